package soft.eac.appmvptemplate.services.location

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

/**
 * Waits for the answer to the location permission request: when granted, the provider looks for
 * the location; otherwise its listeners get CODE_CHECK_PERMISSIONS.
 */
internal class GetLocationListener(
    private val requestCode: Int,
    private val provider: IOnRequestPermissionsResultProvider,
    private val locationProvider: LocationProvider,
    private val quality: LocationProvider.Quality?
) : IOnRequestPermissionsResultListener {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode != this.requestCode) return false
        provider.removeListener(this)
        if (grantResults.isNotEmpty() && provider.checkPermissions(grantResults) == 1f) {
            locationProvider.provideLocation(quality ?: locationProvider.quality)
        } else {
            locationProvider.onLocation(null, LocationProvider.CODE_CHECK_PERMISSIONS)
        }
        return true
    }
}
