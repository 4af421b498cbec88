package soft.eac.appmvptemplate.common

/**
 * Returns true when it has consumed the result.
 */
fun interface IOnRequestPermissionsResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
}
