/*
 * Tracks the lifecycle of one SIP call (answered, rejected, completed) and forwards per-call
 * media, video and audio-device operations to an optional ISipClient, keyed by the call id. State
 * lives in two atomic flags plus a nullable rejection code, and completion is derived from either
 * the hang-up flag or the code. answer, reject and complete each check the current state before
 * telling the client. Without a client, the state still changes, but forwarded queries return
 * null.
 */
package soft.eac.sipservice.client

import android.view.TextureView
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.sipservice.common.SipCode

class Call @JvmOverloads constructor(
        val id: String,
        val callerDisplayName: String = "",
        val caller: String = "",
        val calleeDisplayName: String = "",
        val callee: String = "",
        val isVideoEnable: Boolean = false,
        private val sipClient: ISipClient? = null,
        outCall: Boolean = false) {

    // Outgoing calls count as answered from the start
    private val isAnswered = AtomicBoolean(outCall)
    /**
     * Set only by the hang-up path of complete(); a rejection is tracked separately through
     * rejectedCode.
     */
    private val isCompleted = AtomicBoolean()

    /**
     * Non-null once reject() has run, and this alone makes the call count as completed.
     */
    private var rejectedCode: SipCode? = null

    fun isAnswered() = isAnswered.get()

    fun isRejected() = rejectedCode != null

    fun isCompleted() = isRejected() || isCompleted.get()

    /**
     * An outgoing call is active from construction until it is rejected or hung up.
     */
    fun isActive() = isAnswered() && !isCompleted()

    fun answer() : Boolean {
        // getAndSet lets only the first answer() reach the client; it still sets the flag on a
        // completed call, but then returns false.
        if (!isAnswered.getAndSet(true) && !isCompleted()) {
            sipClient?.answer(id)
            return true
        } else {
            return false
        }
    }

    /**
     * An answered, not yet completed call can also be rejected; this completes it through the code
     * without hangUp.
     */
    fun reject(code: SipCode): Boolean {
        if (isCompleted()) return false
        rejectedCode = code
        sipClient?.reject(id, code)
        return true
    }

    fun complete(code: SipCode = SipCode.SIP_CODE_TERMINATED) {
        // Hangs up once for an answered, unrejected call. In every other case, including a second
        // complete(), it falls through to reject with the code, which does nothing once the call
        // is completed.
        if (isAnswered() && !isRejected() && !isCompleted.getAndSet(true)) {
            sipClient?.hangUp(id)
        } else reject(code)
    }

    /**
     * Returns false without a client, whatever isVideoEnable was set to.
     */
    fun isVideoEnabled() = sipClient?.isVideoEnabled(id) ?: false

    fun setVideoWindowId(windowId: TextureView?) = sipClient?.setVideoWindowId(id, windowId)

    fun setOutputAudioDevice(type: AudioDevice.Type) = sipClient?.setOutputAudioDevice(id, type)

    fun getOutputAudioDevice() = sipClient?.getOutputAudioDevice(id)

    fun setInputAudioDevice(type: AudioDevice.Type) = sipClient?.setInputAudioDevice(id, type)

    fun getInputAudioDevice() = sipClient?.getInputAudioDevice(id)

    fun toggleMuteMicrophone() = sipClient?.toggleMuteMicrophone(id)

    fun muteMicrophone(state: Boolean) = sipClient?.muteMicrophone(id, state)

    fun isMutedMicrophone() = sipClient?.isMutedMicrophone(id)

    fun switchCamera() = sipClient?.switchCamera(id)

    fun header(key: String) = sipClient?.header(id, key)

    fun remoteVideoDefinition() = sipClient?.remoteVideoDefinition(id)

    fun selfVideoDefinition() = sipClient?.selfVideoDefinition(id)

    fun callStat() = sipClient?.callStat(id)

    fun nativeCall() = sipClient?.nativeCall(id, true)

    fun checkCameraGranted() = sipClient?.checkCameraGranted()

    override fun toString(): String {
        // Call does not override hashCode, so the identity hash tells apart separate objects with
        // the same id.
        return "Call[${hashCode()}] {id: $id; caller: $caller;}"
    }

    class AudioDevice(
            val id: String,
            val driverName: String,
            val deviceName: String,
            val type: Type,
            val canRecord: Boolean,
            val canPlay: Boolean,
            val origin: Any) {

        enum class Type {
            UNKNOWN, MICROPHONE, EARPIECE, SPEAKER, BLUETOOTH, BLUETOOTH_2ADP, TELEPHONY,
            AUX_LINE, GENERIC_USB, HEADSET, HEADPHONES, HEARING_AID, HDMI
        }
    }
}
