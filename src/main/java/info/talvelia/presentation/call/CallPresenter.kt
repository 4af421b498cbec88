/*
 * Runs the incoming-call screen: SIP calls and push notifications both become TalveliaCall entries
 * in one shared list, and the view is kept in step through addCall, removeCall and updateView.
 * onIncomingCall drops a call whose session id matches the stored one. While the current call
 * holds a SIP session, it ends any new call and queues that call's camera id as missed; otherwise
 * callProcessing resolves the camera from the caller string and loads its data. When the last
 * listed call completes, the view is hidden and tryNextCall turns the queued ids into missed-call
 * notifications.
 */
package info.talvelia.presentation.call

import info.talvelia.app.App
import info.talvelia.common.notification.NotificationHelper
import info.talvelia.common.statistics.StatAttr
import info.talvelia.common.statistics.StatHelper
import info.talvelia.domain.extensions.withRetry
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.common.exceptions.RetrofitException
import info.talvelia.presentation.common.ABasePresenter
import java.util.ArrayDeque
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import moxy.InjectViewState
import soft.eac.sipservice.SipManager
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.common.SipCode

@InjectViewState
class CallPresenter @Inject constructor(
    internal val cameraRepository: ICameraRepository
) : ABasePresenter<ICallView>() {

    /**
     * The call treated as active, set by pushProcessing and callProcessing and cleared when it
     * completes; a non-null sip here makes onIncomingCall turn new calls away.
     */
    private var currentCall: TalveliaCall? = null
    /**
     * Every add, remove and lookup through the helpers below locks on this list itself.
     */
    private val calls: MutableList<TalveliaCall> = mutableListOf()
    /**
     * Camera ids of calls turned away while busy, held until no call is left and then notified as
     * missed.
     */
    private val missedCals: ArrayDeque<String> = ArrayDeque()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Seconds since the epoch; the UTC time zone changes how calendar fields are read, not
        // timeInMillis.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000L
        StatHelper.send("Факт показа звонилки", StatAttr.create("Время получения на устройстве", utc))
    }

    private fun addCall(call: TalveliaCall) {
        viewState.addCall(call)
        synchronized(calls) {
            calls.add(call)
        }
    }

    private fun removeCall(call: TalveliaCall): Boolean {
        return synchronized(calls) {
            calls.remove(call)
        }
    }

    fun onBackPressed() {
        currentCall?.sip?.complete()
    }

    fun onDestroyActivity() {
        currentCall?.sip?.complete()
    }

    internal fun onAcceptButtonClicked(){
         StatHelper.send("Нажатие кнопок на звонилке: Принять")
    }

    private fun onCancelButtonClicked(){
        StatHelper.send("Нажатие кнопок на звонилке: Отклонить")
    }

    /**
     * Maps the library call back to its entry by SIP id and moves on through tryNextCall only when
     * completing that entry empties the list.
     */
    fun onCallCompleted(call: Call) {
        if (currentCall?.sip == call) {
            currentCall = null
        }
        val c = getCallByCallId(call.id)
        if (c != null && onCallCompleted(c)) {
            tryNextCall()
        }
    }

    /**
     * Returns true only when the list became empty and the view was hidden, which tells callers to
     * run tryNextCall.
     */
    fun onCallCompleted(call: TalveliaCall): Boolean {
        if (currentCall == call) {
            currentCall = null
        }
        // The notification uses cameraId, falling back to the loaded camera's camId and then to an
        // empty id.
        if (call.isShowMessed()) {
            NotificationHelper.onMissed(call.cameraId ?: call.camera?.camId ?: "")
        }
        call.removeAutoCancel()
        removeCall(call)
        viewState.removeCall(call)
        if (calls.isEmpty()) {
            viewState.hide()
            return true
        }
        return false
    }

    fun onIncomingCall(call: Call): Boolean {
        val curSessionId = getSessionId(call)
        // The duplicate check runs only when both ids are non-blank; a repeated session is ignored
        // and reported as false.
        if (curSessionId?.isNotBlank() == true && lastSessionId?.isNotBlank() == true)
            if (lastSessionId == curSessionId) {
                return false
            }

        // While busy with a live SIP call, the new call is ended at once and its camera id is
        // queued as missed, yet true is returned as handled.
        if (currentCall?.sip != null) {
            call.complete()
            getCameraId(call)?.run {
                missedCals.add(this)
            }
            return true
        }

        return callProcessing(call.id, curSessionId)
    }

    /**
     * A push for a camera already listed returns that entry and loads its camera if still missing;
     * a new push becomes current only when no call is current, otherwise it is answered and never
     * added to the list.
     */
    fun pushProcessing(cameraId: String, previewUrl: String? = null, sessionId: String? = null): TalveliaCall {
        val existing = getCallByCameraId(cameraId)
        if (existing != null) {
            if (existing.camera == null)
                // runBlocking holds the caller until loadCamera finishes.
                runBlocking {
                    loadCamera(cameraId, existing)
                }
            return existing
        }

        val result = TalveliaCall(cameraId = cameraId)
        if (currentCall == null) {
            currentCall = result
            addCall(result)
            viewState.setPreviewUrl(previewUrl)
            runBlocking {
                loadCamera(cameraId, result)
            }
        } else {
            result.answer()
        }
        return result
    }

    /**
     * Returns false when the SIP id is already listed or the call or camera id cannot be resolved;
     * a camera already listed by a push gets this SIP call attached instead of a new entry.
     */
    fun callProcessing(callId: String, existedSessionId: String? = null): Boolean {
        if (getCallByCallId(callId) != null)
            return false

        val call: Call
        val cameraId: String
        try {
            call = SipManager.getCall(callId)
                ?: throw IllegalStateException("Сессия с id = $callId не найдена")

            cameraId = getCameraId(call)
                ?: throw IllegalStateException("Невозможно получить камеру по id сессии = ${call.id}")

        } catch (e: IllegalStateException) {
            e.printStackTrace()
            viewState.showToast(e.localizedMessage)
            return false
        }

        val sessionId = existedSessionId ?: getSessionId(call)
        println("EAC: lastSessionId = $sessionId")
        // Stored before the entry is built, so a later call with the same session is dropped by
        // onIncomingCall.
        lastSessionId = sessionId

        val existingCall = getCallByCameraId(cameraId)
        if (existingCall != null) {
            existingCall.sip = call
            updateView(existingCall)
            return true
        }

        val pushCall = TalveliaCall(call)
        currentCall = pushCall
        addCall(pushCall)
        // The camera is loaded only when the new entry lacks a non-blank cameraId or a camera.
        getCameraId(call)?.run {
            if (pushCall.cameraId.isNullOrBlank() || pushCall.camera == null) {
                pushCall.cameraId = this
                runBlocking {
                    loadCamera(this@run, pushCall)
                }
            }
        } ?: viewState.showToast("Сессия звонка не найдена")

        updateView(pushCall)
        return true
    }

    /**
     * Does nothing if the camera, its camId or intercomUuid is missing; camId is parsed as the
     * intercom number, so a non-numeric id throws inside safeRequest.
     */
    fun openDoor(call: TalveliaCall): Job = safeRequest {
        val camera = call.camera
            ?: return@safeRequest
        val cameraId = camera.camId
            ?: return@safeRequest
        val intercomId = cameraId.toInt()
        val unitId = camera.intercomUuid
            ?: return@safeRequest

        onAcceptButtonClicked()
        val isOpen = cameraRepository.openIntercom(intercomId, unitId)
        if (isOpen) {
            call.openDoor()
            updateView(call)
            viewState.showToast("Дверь открыта")
        }
    }

    fun onAnswerCall(call: TalveliaCall) {
        // Speaker output is selected only when answer reports success.
        if (call.answer()) {
            updateView(call)
            call.sip?.setOutputAudioDevice(Call.AudioDevice.Type.SPEAKER)
        }
    }

    /**
     * The entry is looked up again by id, so only a call still in the list is counted and removed.
     */
    fun onRejectPushCall(call: TalveliaCall) {
        call.reject()
        val c = getCall(call.id)
        if (c != null) {
            onCancelButtonClicked()
            if (onCallCompleted(c)) {
                tryNextCall()
            }
        }
    }

    /**
     * Ends the SIP session with the given code, then follows the same removal path as a rejected
     * push.
     */
    fun onRejectCall(call: TalveliaCall, code: SipCode = SipCode.SIP_CODE_TERMINATED) {
        call.sip?.complete(code)
        val c = getCall(call.id)
        if (c != null) {
            onCancelButtonClicked()
            if (onCallCompleted(c)) {
                tryNextCall()
            }
        }
    }

    /**
     * In errorHandler only a RetrofitException with HTTP 404 produces a toast; other errors show
     * nothing here.
     */
    private suspend fun loadCamera(cameraId: String, call: TalveliaCall) = withRetry(
        action = {
            val camera = cameraRepository.loadCamera(cameraId)
            call.run {
                this.camera = camera
                updateView(this)
                viewState.updateCamera(call)
            }
        },
        errorHandler = { e ->
            if (e is RetrofitException) {
                if (e.getHttpCode() == 404) {
                    viewState.showToast("Данные камеры \"$cameraId\" не найдены")
                }
            }
        }
    )

    /**
     * Linear search under the list lock; the first entry accepted by the predicate wins, so
     * duplicate matches resolve to the earliest added.
     */
    private fun getCall(block: (TalveliaCall) -> Boolean): TalveliaCall? {
        synchronized(calls) {
            calls.forEach { call ->
                if (block(call)) {
                    return call
                }
            }
            return null
        }
    }

    /**
     * Matches the stored cameraId, or the loaded camera's camId when cameraId is null.
     */
    private fun getCallByCameraId(cameraId: String) = getCall {
        (it.cameraId ?: it.camera?.camId) == cameraId
    }

    private fun getCallByCallId(callId: String) = getCall {
        it.sip?.id == callId
    }

    private fun getCall(id: Long) = getCall { it.id == id }

    /**
     * Shows the first remaining call if there is one; otherwise every queued missed camera id is
     * notified, oldest first, since add appends and pop takes from the head.
     */
    private fun tryNextCall() {
        val next = calls.firstOrNull()
        if (next != null) {
            viewState.addCall(next)
            updateView(next)
        } else {
            // pop() throws once the queue is empty, which ends the loop
            try {
                while (true)
                    NotificationHelper.onMissed(missedCals.pop())
            } catch (e: Throwable) {
            }
        }
    }

    internal fun updateView(call: TalveliaCall) {
        viewState.updateView(call)
    }

    companion object {
        private const val KEY_LAST_SESSION_ID = "KEY_LAST_SESSION_ID"

        private val notDigits = "[^\\d]+".toRegex()

        /**
         * Caller "12; abc" gives "12"; in debug builds a display name containing digits wins,
         * stripped to those digits, e.g. "Door 7" gives "7".
         */
        private fun getCameraId(call: Call): String? {
            if (App.isDebug()) {
                val givenName = call.callerDisplayName?.replace(notDigits, "")
                if (givenName?.isNotBlank() == true)
                    return givenName
            }
            return call.caller?.split(";")?.get(0)?.trim()
        }

        /**
         * The second semicolon part, trimmed: "12; abc" gives "abc", a caller with no semicolon
         * gives an empty string, and a null caller gives null.
         */
        private fun getSessionId(call: Call): String? {
            return call.caller?.run {
                val splits = this.split(";")
                return@run (if (splits.size > 1) splits[1] else "").trim()
            }
        }

        /**
         * Kept in storage rather than memory; a null or blank value removes the key, and apply
         * runs after either branch.
         */
        var lastSessionId: String?
            get() = App.storage.getString(KEY_LAST_SESSION_ID)
            set(value) = App.storage.run {
                if (value.isNullOrBlank()) remove(KEY_LAST_SESSION_ID)
                else put(KEY_LAST_SESSION_ID, value)
            }
                .apply()
    }
}
