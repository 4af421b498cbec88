/*
 * Loads and saves a camera's notification settings, notification schedule and self intercom-call
 * flag through the camera repository, and reports progress, results and error toasts to the view.
 * Every operation launches a coroutine in presenterScope. All but one hand their work to withRetry
 * with an action and an error handler; loadSelfIntercomCallSettings uses safeRequest instead.
 * Loaded values are written into the Camera's camNotify object in place, so schedule loading and
 * saving rely on camNotify having been filled first, usually by loadNotifySettings. When a caller
 * passes a callback, it replaces viewState.onSuccess.
 */
package info.talvelia.presentation.settings

import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.common.extensions.repositoryException
import info.talvelia.domain.extensions.withRetry
import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.common.ABasePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.presenterScope

/**
 * Subclasses get the shared loading and saving flows, and the protected self-call and self-notify
 * savers, for their own settings view type.
 */
abstract class ASettingsPresenter<View : ISettingsView>(
        @JvmField internal val cameraRepository: ICameraRepository,
) : ABasePresenter<View>() {

    /**
     * Pairs the parsed numeric camera id with the camera's own notify object, not a copy, so
     * writing the schedule through Params also updates the camera.
     */
    data class Params(
            val cameraId: Int, val notify: CamNotify,
    )

    fun loadNotifySettings(camera: Camera, onSuccess: ((Camera) -> Unit)? = null) = presenterScope.launch {
        val camId = camera.camId ?: return@launch
        /**
         * A camId of "12" becomes 12, while null or "abc" ends the coroutine with no progress
         * indicator and no message.
         */
        val id = camId.toIntOrNull() ?: return@launch
        // Cached settings are reported right away, then refreshed from the repository and reported
        // again
        if (camera.camNotify != null) {
            // When onSuccess is set, invoke returns Unit, which is non-null, so the view call is
            // skipped; only a null callback reaches viewState.onSuccess.
            onSuccess?.invoke(camera) ?: viewState.onSuccess(camera)
        }
        viewState.showLoadingProgress(true)
        withRetry(
                action = {
                    camera.camNotify = cameraRepository.loadNotifySettings(id)
                    viewState.showLoadingProgress(false)
                    onSuccess?.invoke(camera) ?: viewState.onSuccess(camera)
                },
                errorHandler = {
                    viewState.showLoadingProgress(false)
                    viewState.showToast(it.repositoryException().getErrorMessage())
                }
        )
    }

    fun loadSelfIntercomCallSettings(camera: Camera, onSuccess: ((Camera) -> Unit)? = null): Job = safeRequest {
        val camId = camera.camId ?: return@safeRequest
        val id = camId.toIntOrNull() ?: return@safeRequest
        viewState.showLoadingProgress(true)
        // The safe call also skips the repository request when camNotify is null, yet success is
        // still reported below.
        camera.camNotify?.setAboutIntercom(cameraRepository.loadSelfIntercomCall(id))
        viewState.showLoadingProgress(false)
        onSuccess?.invoke(camera) ?: viewState.onSuccess(camera)
    }

    fun loadNotifySchedule(camera: Camera, forceLoad: Boolean = false, onSuccess: ((Camera) -> Unit)? = null) = presenterScope.launch {
        val params = getParams(camera) ?: return@launch
        // An already loaded schedule is reused unless forceLoad is set, so a forced reload
        // replaces whatever edits are held in memory.
        if (params.notify.schedule == null || forceLoad) {
            viewState.showLoadingProgress(true)
            withRetry(
                    action = {
                        params.notify.schedule = cameraRepository.loadNotifySchedule(params.cameraId)
                        viewState.showLoadingProgress(false)
                        onSuccess?.invoke(camera) ?: viewState.onSuccess(camera)
                    },
                    errorHandler = {
                        it.printStackTrace()
                        viewState.showLoadingProgress(false)
                        viewState.showToast(it.repositoryException().getErrorMessage())
                    }
            )
        } else {
            onSuccess?.invoke(camera) ?: viewState.onSuccess(camera)
        }
    }

    /**
     * The result callback gets null on success and the thrown error on failure; no progress or
     * toast is shown here, so the caller must report the outcome.
     */
    fun saveNotifySettings(params: Params, onResult: ((Throwable?) -> Unit)? = null) = presenterScope.launch {
        withRetry(
                action = {
                    cameraRepository.setNotifySettings(params.cameraId, params.notify)
                    onResult?.invoke(null)
                },
                errorHandler = {
                    onResult?.invoke(it)
                }
        )
    }

    /**
     * Protected helper for subclasses; an unparseable camId returns without calling onResult at
     * all.
     */
    protected fun saveSelfIntercomCallSettings(camera: Camera, state: Boolean, onResult: ((Throwable?) -> Unit)? = null) =
            presenterScope.launch {
                val camId = camera.camId?.toIntOrNull() ?: return@launch
                withRetry(
                        action = {
                            cameraRepository.setSelfIntercomCall(camId, state)
                            onResult?.invoke(null)
                        },
                        errorHandler = {
                            it.printStackTrace()
                            onResult?.invoke(it)
                        }
                )
            }

    protected fun saveSelfNotifySettings(camera: Camera, state: Boolean, onResult: ((Throwable?) -> Unit)? = null) =
            presenterScope.launch {
                val camId = camera.camId?.toIntOrNull() ?: return@launch
                withRetry(
                        action = {
                            cameraRepository.setSelfNotify(camId, state)
                            onResult?.invoke(null)
                        },
                        errorHandler = {
                            it.printStackTrace()
                            onResult?.invoke(it)
                        }
                )
            }

    /**
     * Unlike the other savers, missing input is reported through onResult instead of being dropped
     * silently.
     */
    fun saveNotifySchedule(camera: Camera, onResult: ((Throwable?) -> Unit)? = null) = presenterScope.launch {
        val camId = camera.camId?.toIntOrNull()
        val schedule = camera.camNotify?.schedule
        if (camId == null || schedule == null) {
            onResult?.invoke(IllegalStateException("Не верные параметры"))
            return@launch
        }
        withRetry(
                action = {
                    cameraRepository.setNotifySchedule(camId, schedule)
                    onResult?.invoke(null)
                },
                errorHandler = {
                    it.printStackTrace()
                    onResult?.invoke(it)
                }
        )
    }

    /**
     * Returns null when any of the id, a numeric parse of it, or camNotify is missing.
     */
    protected fun getParams(camera: Camera): Params? {
        val camId = camera.camId ?: return null
        val id = camId.toIntOrNull() ?: return null
        val params = camera.camNotify ?: return null
        return Params(id, params)
    }
}
