package soft.eac.appmvptemplate.common

import android.content.Intent

/**
 * Returns true when it has consumed the result.
 */
fun interface IOnActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
