/*
 * Loads a camera and its archive timeline for the view and serves the camera to the player.
 * setCamId fetches the camera in a coroutine, then getArchiveSegments pushes the timeline and the
 * camera to the view. Only after that succeeds does getMoveDetectionSegments add motion segments.
 * currentCamera, read by the player through ICameraProvider, fetches the camera again once it is
 * an hour old. A synchronized flag lets one caller do that fetch while the others wait.
 */
package info.talvelia.presentation.cameras.detail.archive

import android.os.SystemClock

import info.talvelia.R
import info.talvelia.common.logger.Log
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.map2Timeline
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.cameras.detail.common.ICameraProvider
import info.talvelia.presentation.common.ABasePresenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.util.Date

import javax.inject.Inject

import moxy.InjectViewState
import moxy.presenterScope

@InjectViewState
class ArchiveCameraPresenter @Inject constructor(
    val cameraRepository: ICameraRepository,
) : ABasePresenter<IArchiveCameraView>(), ICameraProvider {

    companion object {
        /**
         * время актуальности временной подписи для камеры в запросе - час
         */
        private const val liveTimeCameraSignature: Long = 3600000
    }

    @Volatile
    private var camera: Camera? = null
    /**
     * Set under synchronized(this) by the caller that takes on a refresh; other callers of
     * currentCamera sleep while it is true.
     */
    @Volatile
    private var flagRefreshCamera = false
    /**
     * Epoch milliseconds of the last successful camera load; it stays 0 until setCamId succeeds.
     */
    @Volatile
    private var refreshCameraTime = 0L

    /**
     * A failed load is only logged. camera stays null and getArchiveSegments is never reached, so
     * the view gets no timeline.
     */
    fun setCamId(camId: String) = presenterScope.launch {
        try {
            camera = cameraRepository.getCameraFromServer(camId)
            refreshCameraTime = Date().time
            getArchiveSegments()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Error when load camera info", e)
        }
    }

    fun getArchiveSegments() {
        // With no camera loaded, the method returns before subscribing.
        val disposable = cameraRepository.getArchiveSegments(camera?.camId ?: return)
            .subscribe({
                // A null timeline list becomes empty, and a missing time zone becomes 0.
                viewState.setTimeline(it.timelines.map2Timeline().orEmpty(), camera?.timeZone ?: 0)
                viewState.setCamera(camera)
                getMoveDetectionSegments()
            }, {
                Log.e(this.javaClass.simpleName, "Error when het archive segments", it)
                viewState.showToast(R.string.archive_request_error)
                // A segment failure ends the screen, unlike a motion failure.
                viewState.close()
            })
        add(disposable)
    }

    override val currentCamera: Camera? get() {
        camera?.camId?.let {
            // The check and the set happen in one step under the lock, so only one caller starts a
            // refresh. Example: the camera loaded at time t; at t+3,600,000 the first caller sets
            // the flag, and a caller at the same moment sees it already set and skips the fetch.
            val refresh = synchronized(this) {
                if (!flagRefreshCamera && Date().time - refreshCameraTime >= liveTimeCameraSignature) {
                    flagRefreshCamera = true
                    true
                } else false
            }
            if (refresh) {
                try {
                    // runBlocking holds the calling thread until the IO-dispatched fetch finishes.
                    camera = runBlocking(Dispatchers.IO) {
                        cameraRepository.getCameraFromServer(it)
                    }
                    refreshCameraTime = Date().time
                    flagRefreshCamera = false
                } catch (e: Exception) {
                    // The flag is cleared on failure too, so waiting callers stop polling.
                    // refreshCameraTime is left unchanged, so the next call tries the fetch again.
                    flagRefreshCamera = false
                    Log.e(javaClass.simpleName, "Error when load camera info", e)
                }
            }
            // Callers that did not start the refresh check every 500 ms and then return the
            // updated camera.
            while (flagRefreshCamera)
                SystemClock.sleep(500)
            return camera
        }
        return null
    }

    private fun getMoveDetectionSegments() {
        // The current time in seconds.
        val l = Date(System.currentTimeMillis()).time / 1000
        // The window spans 43,200 seconds (12 hours) on each side. Example: l = 1,000,000 queries
        // 956,800 to 1,043,200.
        val disposable = cameraRepository.getMoveDetectionSegments(camera?.camId ?: return, l - 60 * 60 * 12, l + 60 * 60 * 12)
            .subscribe({ it ->
                viewState.setTimelineMoveDetection(it.motions.map2Timeline().orEmpty())
            }, {
                Log.e(this.javaClass.simpleName, "Error when load moveDetection segments", it)
                // Only a snackbar is shown; the screen stays open with the archive timeline
                // already in place.
                viewState.showSnack(R.string.archive_request_error)
            })
        add(disposable)
    }
}
