/*
 * Turns a switch change for one camera into a saved notification setting. Each setter reads the
 * params through getParams and returns early when they are missing or already hold the requested
 * value. Otherwise it applies the value at once, shows progress and starts the save. On error, the
 * callback flips the value back, shows the error text as a toast and hands the camera to the view
 * through onSuccess.
 */
package info.talvelia.presentation.settings.settings

import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.settings.ASettingsPresenter
import javax.inject.Inject

class CamSettingsPresenter @Inject constructor(
    cameraRepository: ICameraRepository
) : ASettingsPresenter<ICamSettingsFragment>(cameraRepository) {

    /**
     * Returns true only when a save was started. Example: isAboutIntercom is false and state is
     * true, so the value is set, a permission check is requested and true is returned. Passing
     * false instead returns false and sends nothing.
     */
    fun setIntercomCalling(camera: Camera, state: Boolean): Boolean {
        val params = getParams(camera) ?: return false
        if (params.notify.isAboutIntercom == state) return false
        params.notify.setAboutIntercom(state)
        if (state) {
            // The permission check is requested before the save result is known.
            viewState.checkIntercomPermissions()
        }
        viewState.showLoadingProgress(true)
        saveSelfIntercomCallSettings(camera, state) { error ->
            viewState.showLoadingProgress(false)
            if (error != null) {
                // возвращаем исходное значение
                params.notify.setAboutIntercom(!state)
                viewState.showToast(error.getErrorMessage())
                viewState.onSuccess(camera)
            }
        }
        return true
    }

    fun setDetectMotion(camera: Camera, state: Boolean) {
        val params = getParams(camera) ?: return
        if (params.notify.isAboutDetection == state) return
        params.notify.setAboutDetection(state)
        viewState.showLoadingProgress(true)
        // Saves the whole params object through saveNotifySettings, while the other two setters
        // pass the camera and the new state.
        saveNotifySettings(params) { error ->
            viewState.showLoadingProgress(false)
            if (error != null) {
                // возвращаем исходное значение
                params.notify.setAboutDetection(!state)
                viewState.showToast(error.getErrorMessage())
                viewState.onSuccess(camera)
            }
        }
    }

    fun setWayPush(camera: Camera, state: Boolean) {
        val params = getParams(camera) ?: return
        if (params.notify.isSelfByPushOn == state) return
        // This goes through setSelfByPush, and the equality check reads isSelfByPushOn, which
        // initCamera also shows.
        params.notify.setSelfByPush(state)
        viewState.showLoadingProgress(true)
        // If this save fails, the push switch value is reverted in params and the view gets the
        // camera back to show it again.
        saveSelfNotifySettings(camera, state) { error ->
            viewState.showLoadingProgress(false)
            if (error != null) {
                // возвращаем исходное значение
                params.notify.setSelfByPush(!state)
                viewState.showToast(error.getErrorMessage())
                viewState.onSuccess(camera)
            }
        }
    }
}
