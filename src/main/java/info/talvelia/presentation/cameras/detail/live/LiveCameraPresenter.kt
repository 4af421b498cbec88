/*
 * Drives the live camera screen: on first attach it loads the camera list into the view and starts
 * listening for camera updates on publishSubjectCamera. Selecting a camera goes through setCamId,
 * which fetches it from the server in presenterScope. It stores the result in currentCamera and
 * pushes the camera, archive availability and the self-notify setting to the view. Later actions
 * read currentCamera, so they do nothing or fail until a load succeeds. The other repository calls
 * run through safeRequest, each with its own failure handler.
 */
package info.talvelia.presentation.cameras.detail.live

import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.common.logger.Log
import info.talvelia.common.statistics.StatAttr
import info.talvelia.common.statistics.StatHelper
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.common.ABasePresenter
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.presenterScope

@InjectViewState
class LiveCameraPresenter @Inject constructor(
    private val cameraRepository: ICameraRepository,
    @Named("NAMED_SUBJECT_CAMERA")
    var publishSubjectCamera: PublishSubject<Camera>
) : ABasePresenter<ILiveCameraView>() {
    companion object {
        /**
         * Minimum gap in milliseconds between accepted camera clicks, measured with
         * System.currentTimeMillis.
         */
        private const val CALLTIME_MINIMUM = 1700
    }

    /**
     * Numeric form of the last requested id; the subject listener compares emitted camIds against
     * its decimal string.
     */
    private var camId: Int = 0
    var currentCamera: Camera? = null
        private set
    private var lastCallTime: Long = 0L

    private var items: List<Camera> = mutableListOf()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadCameras()
        subscribedChangeCamera()
    }

    /**
     * Stores the id before the fetch, so the subject listener matches it even if the fetch fails.
     * On success, preLoadCamera runs from onCameraLoaded and again at the end. On failure,
     * currentCamera is null, so the final call's body skips all camera work.
     */
    fun setCamId(camId: String): Job = presenterScope.launch {
        this@LiveCameraPresenter.camId = camId.toInt()

        try {
            currentCamera = cameraRepository.getCameraFromServer(camId)
            onCameraLoaded()
        } catch (e: Exception) {
            Log.e(this::class.java.simpleName, "Error get camera ", e)
            currentCamera = null
            viewState.showSnack(e.getErrorMessage())
            viewState.enableArchive(false)
            viewState.setCamera(null)
        }

        preLoadCamera()
    }

    fun onCameraClicked(camera: Camera) {
        // throttling() runs first and records the time even when the click is then dropped for
        // being the current camera. For example, a click accepted at 0 ms means one at 1000 ms is
        // ignored and one at 1800 ms passes.
        if(!throttling() && camera.camId != null && camera.camId != currentCamera?.camId) {
            setCamId(camera.camId!!)
        }
    }

    fun onCameraLoaded() {
        viewState.setCamera(currentCamera)

        // With no camera, the archive stays enabled by default.
        val isArchiveAccessible = currentCamera?.isArchiveAccessibleCamera() ?: true
        viewState.enableArchive(isArchiveAccessible)

        preLoadCamera()
    }

    fun onArchiveClicked() {
        if (currentCamera != null && currentCamera?.camId != null)
            viewState.launchArchive(currentCamera?.camId!!)
    }

    fun onSettingsClicked() {
        if (currentCamera != null) viewState.launchSettings(currentCamera!!)
    }

    fun onShowEvents(camera: Camera) {
        viewState.launchEvents(camera)
    }

    fun setSelfNotify(state: Boolean) = safeRequest({
        currentCamera?.let {
            cameraRepository.setSelfNotify(it.id.toInt(), state)
        }
    }, {
        viewState.showToast(it.message ?: "Не удалось изменить настройку")
        // Flips the switch back so the view matches the unchanged setting.
        viewState.setSelfNotify(!state)
    })

    // Ignores calls that come within CALLTIME_MINIMUM ms of the last accepted one
    private fun throttling(): Boolean {
        val timestamp = System.currentTimeMillis()
        if(timestamp - lastCallTime < CALLTIME_MINIMUM) {
            return true
        }

        lastCallTime = timestamp
        return false
    }

    private fun loadCameras() = safeRequest({
        viewState.showLoadingProgress(true)
        items = cameraRepository.getCameras()
        viewState.setData(items)
        viewState.showLoadingProgress(false)
    }, {
        viewState.showLoadingProgress(false)
        viewState.showSnack(it.getErrorMessage())
    })

    private fun subscribedChangeCamera() {
        val temp = publishSubjectCamera
            .subscribe {
                // Reacts only to updates for the currently requested camera, reloading it through
                // setCamId.
                if(it.camId != null && it.camId == camId.toString())
                    setCamId(it.camId!!)
            }
        add(temp)
    }

    private fun preLoadCamera() = safeRequest({
        currentCamera?.let {
            viewState.enableCamSettings(it.isMasterCam())
            val selfNotify = cameraRepository.loadSelfNotify(it.id.toInt())
            viewState.setSelfNotify(selfNotify)

            if (!it.isArchiveAccessibleCamera()) {
                viewState.disableArchiveButton()
            }
        }
    }, {
        it.message?.let { msg -> viewState.showToast(msg) }
    })

    fun onDoorClicked(call: (accessGranted: Boolean) -> Unit) = safeRequest({
        // A missing id or intercom uuid throws here, so the failure handler logs it and call is
        // never invoked.
        val camId = currentCamera?.id?.toInt() ?: throw IllegalArgumentException("camera id is not found")
        val intercomUUID = currentCamera?.intercomUuid ?: throw IllegalArgumentException("intercom uuid is not found")

        StatHelper.send("Запрос на открытие домофона с кнопки на экране камеры")
        val accessGranted = cameraRepository.openIntercom(camId, intercomUUID)
        viewState.showDoorOpeningInfoDialog(accessGranted)
        StatHelper.send(
            "Ответ на запрос открытия домофона с кнопки на экране камеры",
            StatAttr.create(
                "Дверь домофона открыта",
                accessGranted
            )
        )

        call(accessGranted)
    }, {
        Log.e(this::class.java.simpleName, it.localizedMessage, it)
    })
}
