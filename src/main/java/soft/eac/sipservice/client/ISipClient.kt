/*
 * ISipClient declares the contract of a SIP client bound to an Android Context. start takes the
 * account configs and an ISession. After that, calls are created per Config and then addressed by
 * a sessionId string for answering, rejecting, hanging up, muting, video and audio-device control.
 * Several media preferences are read through callbacks rather than return values, and their
 * setters take plain values.
 */
package soft.eac.sipservice.client

import android.content.Context
import android.view.TextureView
import soft.eac.sipservice.ISession
import soft.eac.sipservice.common.EncryptionMedia
import soft.eac.sipservice.common.SipCode

interface ISipClient {
    fun context(): Context
    fun string(stringId: Int): String
    fun setLogger(logger: ISipLogger?)
    fun session(): ISession
    fun getEncryptionMedia(): EncryptionMedia
    fun setEncryptionMedia(value: EncryptionMedia)
    fun isRequireEncryption(): Boolean
    fun setRequireEncryption(value: Boolean)
    /**
     * The configs passed here are the account list that configs() and call() work with.
     */
    fun start(context: Context, configs: List<Config>, session: ISession)
    fun checkCameraGranted(): Boolean
    fun hasStartPermissions(block: (Boolean) -> Unit)
    fun startPermissions(): List<String>
    fun stop()
    fun isActive(): Boolean
    fun isOnline(): Boolean
    fun configs(): List<Config>
    /**
     * The result is nullable, so callers must handle the case where no Call is produced.
     */
    fun call(address: String, config: Config): Call?
    fun nativeCall(sessionId: String, useCurrent: Boolean): Any?
    fun callStat(sessionId: String): CallStat?
    fun header(sessionId: String, key: String): String?
    fun reject(sessionId: String, code: SipCode)
    fun hangUp(sessionId: String)
    fun answer(sessionId: String)
    fun createAccount(config: Config): Boolean
    fun isMutedMicrophone(sessionId: String): Boolean?
    fun muteMicrophone(sessionId: String, state: Boolean, onResult: ((Boolean?) -> Unit)? = null)
    fun toggleMuteMicrophone(sessionId: String, onResult: ((Boolean?) -> Unit)? = null)
    fun isVideoEnabled(sessionId: String): Boolean
    /**
     * This getter and the four after it deliver their value to block instead of returning it.
     */
    fun preferredFrameRate(block: (Float) -> Unit)
    fun preferredVideoDefinition(block: (VideoDefinition) -> Unit)
    fun isAudioAdaptiveEnabled(block: (Boolean) -> Unit)
    fun isVideoAdaptiveEnabled(block: (Boolean) -> Unit)
    fun isAdaptiveRateControlEnabled(block: (Boolean) -> Unit)
    fun setPreferredFrameRate(value: Float)
    fun setPreferredVideoDefinition(value: VideoDefinition)
    fun setAudioAdaptiveEnabled(value: Boolean)
    fun setVideoAdaptiveEnabled(value: Boolean)
    fun setAdaptiveRateControlEnabled(value: Boolean)
    /**
     * Self and remote definitions are nullable per session.
     */
    fun selfVideoDefinition(sessionId: String): VideoDefinition?
    fun remoteVideoDefinition(sessionId: String): VideoDefinition?
    fun setPreviewWindowId(windowId: TextureView?)
    fun setVideoWindowId(sessionId: String, windowId: TextureView?)
    fun switchCamera(sessionId: String)
    /**
     * Input and output devices are chosen per session by AudioDevice.Type, and each setter reports
     * success as a Boolean.
     */
    fun getAudioDevices(): List<Call.AudioDevice>
    fun getInputAudioDevice(sessionId: String): Call.AudioDevice?
    fun getOutputAudioDevice(sessionId: String): Call.AudioDevice?
    fun setInputAudioDevice(sessionId: String, type: Call.AudioDevice.Type): Boolean
    fun setOutputAudioDevice(sessionId: String, type: Call.AudioDevice.Type): Boolean
}
