/*
 * Checks and requests runtime permissions, by request code or with a callback told whether they
 * were accepted, and keeps the result listeners.
 */
package soft.eac.appmvptemplate.common

interface IOnRequestPermissionsResultProvider {
    /**
     * The share of granted results, 1f when all are granted.
     */
    fun checkPermissions(permissions: IntArray): Float
    fun checkPermissions(permissions: Array<out String>): Float
    /**
     * PermissionsListener pairs with this form: it handles only results that carry its own request
     * code, and then removes itself.
     */
    fun runRequestPermissions(permissions: Array<out String>, requestCode: Int): Boolean
    fun runRequestPermissions(permissions: Array<out String>, callback: (accepted: Boolean) -> Unit): Boolean
    fun getOnRequestPermissionsResultListeners(): List<IOnRequestPermissionsResultListener>
    fun addListener(l: IOnRequestPermissionsResultListener): Boolean
    fun removeListener(l: IOnRequestPermissionsResultListener): Boolean
    fun clearOnRequestPermissionsResultListeners()
}
