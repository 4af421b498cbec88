// Stand-in for the Linphone SDK (org.linphone.core), which is not served here: a plain SIP core
// with only the classes and members that LinphoneSipClient calls. It carries no media and talks to
// no server. Its core starts and delivers its events on the main looper, as the SDK's iteration does; an account registers (Ok) when auth
// info with a password was added for its domain, and fails otherwise; calls change state through
// accept, decline, terminate and update, and each change reaches the core's listeners.
// For a run that drives the app, Factory.instance().lastCore is the last core created, and
// Core.receiveCall(from) raises an incoming call from the given address.
package org.linphone.core

import android.content.Context
import android.os.Handler
import android.os.Looper

enum class LogLevel { Debug, Trace, Message, Warning, Error, Fatal }
enum class MediaDirection { Invalid, Inactive, SendOnly, RecvOnly, SendRecv }
enum class MediaEncryption { None, SRTP, ZRTP, DTLS }
enum class Reason { None, Busy, Declined }
enum class RegistrationState { None, Progress, Ok, Cleared, Failed }
enum class TransportType { Udp, Tcp, Tls, Dtls }

class LoggingService internal constructor() {
    var logLevel: LogLevel = LogLevel.Message
    private val listeners = mutableListOf<(LoggingService, String, LogLevel, String) -> Unit>()

    fun addListener(listener: (LoggingService, String, LogLevel, String) -> Unit) {
        listeners.add(listener)
    }

    internal fun log(domain: String, level: LogLevel, message: String) {
        if (level.ordinal >= logLevel.ordinal) listeners.forEach { it(this, domain, level, message) }
    }
}

class Factory private constructor() {
    companion object {
        private val instance = Factory()

        @JvmStatic
        fun instance() = instance
    }

    private var domain = "linphone"
    val loggingService = LoggingService()

    /** The last core created (stand-in only). */
    var lastCore: Core? = null
        private set

    fun setLoggerDomain(domain: String) {
        this.domain = domain
    }

    /**
     * Empty here, so nothing reaches logcat, whereas the SDK's call switches logcat output on or
     * off.
     */
    fun enableLogcatLogs(enable: Boolean) {}

    internal fun log(level: LogLevel, message: String) = loggingService.log(domain, level, message)

    /**
     * Both config paths are ignored, whereas the SDK loads the core's settings from those files.
     */
    fun createCore(configPath: String?, factoryConfigPath: String?, context: Context): Core =
        Core(context).also { lastCore = it }

    /**
     * Parses "sip:user@host[:port]".
     */
    fun createAddress(address: String): Address? {
        // Only text starting with sip: or sips: parses, so a "Name <sip:user@host>" form gives
        // null and URI parameters such as transport are dropped; the SDK's parser accepts both.
        val m = Regex("^sips?:(?:([^@]+)@)?([^:;>]+)(?::(\\d+))?").find(address.trim()) ?: return null
        return Address(m.groupValues[1].ifEmpty { null }, m.groupValues[2], m.groupValues[3].toIntOrNull() ?: 0)
    }

    /**
     * userid, ha1 and realm are dropped, so auth info with only an ha1 never registers here,
     * whereas the SDK takes an ha1 in place of a password.
     */
    fun createAuthInfo(
        username: String, userid: String?, passwd: String?, ha1: String?, realm: String?, domain: String?
    ) = AuthInfo(username, passwd, domain)
}

class AuthInfo internal constructor(val username: String, val password: String?, val domain: String?)

class Address internal constructor(var username: String?, var domain: String?, val port: Int) {
    var displayName: String? = null
    var transport: TransportType = TransportType.Udp
    internal val headers = mutableMapOf<String, String>()
    private val params = mutableMapOf<String, String>()

    fun setHeader(key: String, value: String) {
        headers[key] = value
    }

    fun setParam(key: String, value: String) {
        params[key] = value
    }

    fun asStringUriOnly() = "sip:${username?.let { "$it@" } ?: ""}$domain${if (port > 0) ":$port" else ""}"
}

class NatPolicy internal constructor() {
    var isStunEnabled = false
    var isIceEnabled = false
    var stunServer: String? = null
    var stunServerUsername: String? = null
}

class AccountParams internal constructor() {
    var identityAddress: Address? = null
    var serverAddress: Address? = null
    var isRegisterEnabled = false
    var natPolicy: NatPolicy? = null
}

class Account internal constructor(val params: AccountParams) {
    var state: RegistrationState = RegistrationState.None
        internal set
}

class VideoDefinition internal constructor(var width: Int, var height: Int, val name: String? = null) {
    fun setDefinition(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}

class PayloadType internal constructor(val mimeType: String) {
    private var enabled = true
    fun enable(value: Boolean): Int {
        enabled = value
        return 0
    }

    fun enabled() = enabled
}

class AudioDevice internal constructor(val id: String, val deviceName: String, val type: Type, val capabilities: Int) {
    enum class Type {
        Unknown, Microphone, Earpiece, Speaker, Bluetooth, BluetoothA2DP, Telephony, AuxLine, GenericUsb,
        Headset, Headphones, HearingAid, Hdmi
    }

    enum class Capabilities(val mask: Int) { CapabilityRecord(1), CapabilityPlay(2), CapabilityAll(3) }

    val driverName = "stand-in"

    fun hasCapability(capability: Capabilities) = capabilities and capability.mask == capability.mask
}

class Conference internal constructor() {
    enum class Layout { Grid, ActiveSpeaker }

    var microphoneMuted = false

    @JvmName("setMicrophoneMutedValue")
    fun setMicrophoneMuted(value: Boolean) {
        microphoneMuted = value
    }
}

class CallParams internal constructor(from: CallParams?) {
    var isVideoEnabled: Boolean = from?.isVideoEnabled ?: false
    var videoDirection: MediaDirection = from?.videoDirection ?: MediaDirection.SendRecv
    var receivedVideoDefinition: VideoDefinition? = null
    var sentVideoDefinition: VideoDefinition? = null
    internal val headers = mutableMapOf<String, String>()

    fun getCustomHeader(name: String): String? = headers[name]
}

/**
 * All figures are fixed at zero because no media flows, whereas the SDK measures the call's
 * stream.
 */
class CallStats internal constructor() {
    val downloadBandwidth = 0f
    val uploadBandwidth = 0f
    val estimatedDownloadBandwidth = 0f
    val jitterBufferSizeMs = 0f
    val rtcpDownloadBandwidth = 0f
    val rtcpUploadBandwidth = 0f
    val rtpCumPacketLoss = 0
    val rtpDiscarded = 0L
    val rtpHwRecv = 0L
    val rtpPacketRecv = 0L
    val rtpPacketSent = 0L
    val rtpRecv = 0L
    val rtpSent = 0L
}

class Call internal constructor(
    private val core: Core,
    val remoteAddress: Address,
    val toAddress: Address,
    params: CallParams
) {
    enum class State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning,
        Updating, UpdatedByRemote, Error, End, Released
    }

    var state: State = State.Idle
        private set
    var params: CallParams = params
        private set
    val remoteParams: CallParams? = CallParams(params).also { it.headers.putAll(remoteAddress.headers) }
    val currentParams: CallParams get() = params
    val videoStats = CallStats()
    var conference: Conference? = null
        internal set
    var microphoneMuted = false
    var outputAudioDevice: AudioDevice? = core.audioDevices.firstOrNull { it.type == AudioDevice.Type.Earpiece }
    var inputAudioDevice: AudioDevice? = core.audioDevices.firstOrNull { it.type == AudioDevice.Type.Microphone }
    var nativeVideoWindowId: Any? = null
    var declineReason: Reason = Reason.None
        private set

    @JvmName("setMicrophoneMutedValue")
    fun setMicrophoneMuted(value: Boolean) {
        microphoneMuted = value
    }

    @JvmName("setOutputAudioDeviceValue")
    fun setOutputAudioDevice(device: AudioDevice) {
        outputAudioDevice = device
    }

    @JvmName("setInputAudioDeviceValue")
    fun setInputAudioDevice(device: AudioDevice) {
        inputAudioDevice = device
    }

    @JvmName("setNativeVideoWindowIdValue")
    fun setNativeVideoWindowId(window: Any?) {
        nativeVideoWindowId = window
    }

    @JvmName("setParamsValue")
    fun setParams(value: CallParams) {
        params = value
    }

    internal fun changeState(value: State, message: String) {
        state = value
        core.notifyCallState(this, value, message)
    }

    private val isEnded get() = state == State.End || state == State.Released || state == State.Error

    fun accept(): Int {
        if (state != State.IncomingReceived) return -1
        changeState(State.Connected, "Connected")
        changeState(State.StreamsRunning, "Streams running")
        return 0
    }

    /**
     * Nothing here reaches UpdatedByRemote, so this always returns -1 and changes nothing, whereas
     * the SDK accepts the peer's update and resumes the streams.
     */
    fun acceptUpdate(params: CallParams?): Int = if (state == State.UpdatedByRemote) 0 else -1

    fun update(params: CallParams?): Int {
        if (state != State.StreamsRunning) return -1
        params?.let { this.params = it }
        changeState(State.Updating, "Updating")
        changeState(State.StreamsRunning, "Streams running")
        return 0
    }

    fun decline(reason: Reason): Int {
        if (state != State.IncomingReceived) return -1
        declineReason = reason
        end("Call declined")
        return 0
    }

    fun terminate(): Int {
        if (isEnded) return -1
        end("Call terminated")
        return 0
    }

    private fun end(message: String) {
        changeState(State.End, message)
        changeState(State.Released, "Call released")
        core.remove(this)
    }
}

interface CoreListener {
    fun onNetworkReachable(core: Core, reachable: Boolean)
    fun onAudioDeviceChanged(core: Core, device: AudioDevice)
    fun onAudioDevicesListUpdated(core: Core)
    fun onAccountRegistrationStateChanged(core: Core, account: Account, state: RegistrationState?, message: String)
    fun onCallStateChanged(core: Core, call: Call, state: Call.State?, message: String)
}

open class CoreListenerStub : CoreListener {
    override fun onNetworkReachable(core: Core, reachable: Boolean) {}
    override fun onAudioDeviceChanged(core: Core, device: AudioDevice) {}
    override fun onAudioDevicesListUpdated(core: Core) {}
    override fun onAccountRegistrationStateChanged(core: Core, account: Account, state: RegistrationState?, message: String) {}
    override fun onCallStateChanged(core: Core, call: Call, state: Call.State?, message: String) {}
}

class Core internal constructor(val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<CoreListener>()
    private val authInfos = mutableListOf<AuthInfo>()
    private val accounts = mutableListOf<Account>()
    private val calls = mutableListOf<Call>()
    private val factory get() = Factory.instance()

    var isStarted = false
        private set

    val accountList: Array<Account> get() = accounts.toTypedArray()
    var defaultAccount: Account? = null
    val currentCall: Call? get() = calls.lastOrNull()

    /**
     * A fixed set, and no code here calls onAudioDevicesListUpdated or onAudioDeviceChanged,
     * whereas the SDK lists and tracks the device's own audio hardware.
     */
    val audioDevices: Array<AudioDevice> = arrayOf(
        AudioDevice("earpiece", "Earpiece", AudioDevice.Type.Earpiece, 2),
        AudioDevice("speaker", "Speaker", AudioDevice.Type.Speaker, 2),
        AudioDevice("microphone", "Microphone", AudioDevice.Type.Microphone, 1)
    )
    val videoDevicesList: Array<String> = arrayOf("FrontFacingCamera", "BackFacingCamera", "StaticImage: Static picture")
    var videoDevice: String = videoDevicesList[0]
    val videoPayloadTypes: Array<PayloadType> = arrayOf(PayloadType("VP8"), PayloadType("H264"))
    val audioPayloadTypes: Array<PayloadType> = arrayOf(PayloadType("opus"), PayloadType("PCMU"), PayloadType("PCMA"))

    var isVideoPreviewEnabled = false
    var isVideoCaptureEnabled = false
    var isVideoDisplayEnabled = false
    var isAdaptiveRateControlEnabled = true
    var isAudioAdaptiveJittcompEnabled = true
    var isVideoAdaptiveJittcompEnabled = true
    var mediaEncryption: MediaEncryption = MediaEncryption.None
    var isMediaEncryptionMandatory = false
    var preferredFramerate = 0f
        private set
    var preferredVideoDefinition = VideoDefinition(640, 480, "vga")
    var nativeVideoWindowId: Any? = null
    var nativePreviewWindowId: Any? = null
        private set
    var isCallRingingDisabled = false
        private set
    var userAgent: String? = null
        private set

    fun addListener(listener: CoreListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: CoreListener) {
        listeners.remove(listener)
    }

    fun setNativePreviewWindowId(window: Any?) {
        nativePreviewWindowId = window
    }

    fun setPreferredFramerate(value: Float) {
        preferredFramerate = value
    }

    fun disableCallRinging(value: Boolean) {
        isCallRingingDisabled = value
    }

    fun setDefaultConferenceLayout(layout: Conference.Layout) {}

    fun setUserAgent(name: String, version: String) {
        userAgent = "$name/$version"
    }

    fun addAuthInfo(info: AuthInfo) {
        authInfos.add(info)
    }

    fun createAccountParams() = AccountParams()

    fun createNatPolicy() = NatPolicy()

    fun createAccount(params: AccountParams) = Account(params)

    fun addAccount(account: Account): Int {
        accounts.add(account)
        if (defaultAccount == null) defaultAccount = account
        if (isStarted) register(account)
        return 0
    }

    fun clearAccounts() {
        accounts.clear()
        defaultAccount = null
    }

    fun start(): Int {
        isStarted = true
        factory.log(LogLevel.Message, "Core started")
        post { listeners.toList().forEach { it.onNetworkReachable(this, true) } }
        accounts.forEach { register(it) }
        return 0
    }

    fun stop() {
        calls.toList().forEach { it.terminate() }
        isStarted = false
        factory.log(LogLevel.Message, "Core stopped")
    }

    fun refreshRegisters() {
        if (isStarted) accounts.forEach { register(it) }
    }

    /**
     * No REGISTER is sent and no Progress state is reported: Ok needs only a stored auth info with
     * the identity's username and domain and a non-empty password, and Failed results otherwise,
     * whereas the SDK reports Progress and then the server's answer.
     */
    private fun register(account: Account) {
        if (!account.params.isRegisterEnabled) return
        val identity = account.params.identityAddress
        val granted = authInfos.any { info ->
            info.username == identity?.username && info.domain == identity?.domain && !info.password.isNullOrEmpty()
        }
        val state = if (granted) RegistrationState.Ok else RegistrationState.Failed
        post {
            account.state = state
            val message = if (granted) "Registration successful" else "Unauthorized"
            factory.log(if (granted) LogLevel.Message else LogLevel.Warning, "${identity?.asStringUriOnly()}: $message")
            listeners.toList().forEach { it.onAccountRegistrationStateChanged(this, account, state, message) }
        }
    }

    /**
     * The prefix flag is ignored and a bare "user" gives null, whereas the SDK completes such a
     * name with the default account's domain.
     */
    fun interpretUrl(url: String, applyInternationalPrefix: Boolean): Address? = factory.createAddress(url)

    fun createCallParams(call: Call?): CallParams? = CallParams(call?.params)

    fun inviteAddress(address: Address): Call? = inviteAddressWithParams(address, CallParams(null))

    fun inviteAddressWithParams(address: Address, params: CallParams): Call? {
        if (!isStarted) return null
        val self = defaultAccount?.params?.identityAddress ?: return null
        val call = Call(this, address, self, params)
        calls.add(call)
        call.changeState(Call.State.OutgoingInit, "Starting outgoing call")
        // The call stays in OutgoingProgress until it is terminated because no peer answers here,
        // whereas in the SDK it moves on as the callee responds.
        call.changeState(Call.State.OutgoingProgress, "Outgoing call in progress")
        return call
    }

    /**
     * Raises an incoming call from the given address ("sip:user@host") to the default account
     * (stand-in only).
     */
    fun receiveCall(from: String, videoEnabled: Boolean = true): Call {
        check(isStarted) { "Core is not started" }
        val remote = factory.createAddress(from) ?: throw IllegalArgumentException("Invalid address: $from")
        val self = defaultAccount?.params?.identityAddress ?: throw IllegalStateException("No account")
        val call = Call(this, remote, self, CallParams(null).apply { isVideoEnabled = videoEnabled })
        calls.add(call)
        post { call.changeState(Call.State.IncomingReceived, "Incoming call") }
        return call
    }

    internal fun remove(call: Call) {
        calls.remove(call)
    }

    internal fun notifyCallState(call: Call, state: Call.State, message: String) {
        factory.log(LogLevel.Message, "Call ${call.remoteAddress.asStringUriOnly()}: $state")
        listeners.toList().forEach { it.onCallStateChanged(this, call, state, message) }
    }

    private fun post(block: () -> Unit) {
        handler.post(block)
    }
}
