/*
 * Loads the camera list for a settings screen, optionally reorders it through StorageUtils.sort,
 * and hands it to the view once loading succeeds. Failed loads are retried every second until they
 * succeed or the presenter scope is cancelled. Once the list is shown, a separate coroutine fills
 * in missing notification settings on the intercom cameras, mutating the same Camera objects the
 * view already received.
 */
package info.talvelia.presentation.settings

import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.extensions.withRetry
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.common.ABasePresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.presenterScope
import javax.inject.Inject

@InjectViewState
class CamSettingsPresenter @Inject constructor(
    private val cameraRepository: ICameraRepository,
) : ABasePresenter<ICamSettingsView>() {

    /**
     * Read only inside loadCams, so it must be set before the first view attaches to affect the
     * initial load.
     */
    var isIntercomSort = false
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            loadCams()
        }
    }

    private suspend fun loadCams(): Unit = try {
        viewState.showLoadingProgress(true)
        var cams = cameraRepository.getCameras()
        if (isIntercomSort) {
            // Sorting yields list items; the cameras of the camera items are kept, in a mutable list.
            cams = StorageUtils.sort(cams.toMutableList()).filterIsInstance<CameraListItem.ItemCamera>().map { it.camera }.toMutableList()
        }
        val camIds = cams.filter { it.isIntercom }

        prepareNotify(camIds)

        viewState.showLoadingProgress(false)
        viewState.onCamsComplete(cams)
    } catch (e: CancellationException) {
        // Rethrown so that cancelling presenterScope ends the retry loop instead of counting as a
        // failed load.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        // Keep retrying until the cameras are loaded, pausing between attempts
        delay(1000)
        loadCams()
    }

    /**
     * Runs in its own coroutine, so loadCams shows the list without waiting for these loads.
     */
    private fun prepareNotify(cams: List<Camera>): Job = presenterScope.launch {
        if (cams.isEmpty()) return@launch
        for (cam in cams) {
            prepareNotify(cam)
        }
    }

    private suspend fun prepareNotify(cam: Camera) {
        val camId = cam.camId?.toIntOrNull() ?: return
        if (cam.camNotify != null) return
        withRetry(3) {
            cam.camNotify = cameraRepository.loadNotifySettings(camId)
        }
    }
}
