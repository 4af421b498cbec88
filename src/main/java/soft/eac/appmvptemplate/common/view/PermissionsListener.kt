/*
 * Handles only its own request code, and only once.
 */
package soft.eac.appmvptemplate.common.view

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

/**
 * Starts the camera once its permission request is granted.
 */
class PermissionsListener(
    private val requestCode: Int,
    private val provider: IOnRequestPermissionsResultProvider,
    private val fragment: CameraFragment
) : IOnRequestPermissionsResultListener {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Any other code returns false, leaving that result unconsumed.
        if (requestCode != this.requestCode) return false
        // Removed before acting, so a later result with the same code is not handled again.
        provider.removeListener(this)
        // An empty grant array, as when the request is interrupted, starts nothing but still
        // counts as consumed; checkPermissions must report 1f, all granted.
        if (grantResults.isNotEmpty() && provider.checkPermissions(grantResults) == 1f) fragment.startCamera()
        return true
    }
}
