/*
 * Adapts the Linphone core to the app's ABaseSipClient contract, turning the app's session ids,
 * device types and settings into calls on a single core. The core is built lazily on first use
 * from the configured accounts. start() asks for permissions, then registers the accounts, enables
 * codecs and begins a repeating registration refresh, retrying if setup fails. Each native call is
 * stored in a map under a random UUID string, and that string is the session id handed to the
 * session and to callers. Per-call methods look the call up by that id, and many fall back to the
 * core's current call, while the core listener reports registration, incoming calls and call
 * completion back to the session.
 */
package soft.eac.siplinphone

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.view.TextureView
import java.util.UUID
import org.linphone.core.Account
import org.linphone.core.AudioDevice
import org.linphone.core.Conference
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.Factory
import org.linphone.core.LogLevel
import org.linphone.core.MediaDirection
import org.linphone.core.MediaEncryption
import org.linphone.core.Reason
import org.linphone.core.RegistrationState
import org.linphone.core.TransportType
import soft.eac.sipservice.ISession
import soft.eac.sipservice.SipManager
import soft.eac.sipservice.client.ABaseSipClient
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.client.CallStat
import soft.eac.sipservice.client.Config
import soft.eac.sipservice.client.ISipLogger
import soft.eac.sipservice.client.VideoDefinition
import soft.eac.sipservice.common.EncryptionMedia
import soft.eac.sipservice.common.SipCode

class LinphoneSipClient : ABaseSipClient() {

    companion object {
        /**
         * These names are compared with the core's video device ids; the static picture is used
         * when camera permission is missing and is skipped when switching cameras.
         */
        private const val CAMERA_FRONT_FACING = "FrontFacingCamera"
        private const val CAMERA_BACK_FACING = "BackFacingCamera"
        private const val CAMERA_STATIC_PICTURE = "StaticImage: Static picture"

        private const val USER_AGENT = "GLL"
        private const val LIBRARY_VERSION = "3.9.5"

        /**
         * Types with no branch fall to Unknown, so a round trip through both maps keeps only the
         * twelve listed types.
         */
        fun map(type: Call.AudioDevice.Type): AudioDevice.Type = when (type) {
            Call.AudioDevice.Type.MICROPHONE -> AudioDevice.Type.Microphone
            Call.AudioDevice.Type.EARPIECE -> AudioDevice.Type.Earpiece
            Call.AudioDevice.Type.SPEAKER -> AudioDevice.Type.Speaker
            Call.AudioDevice.Type.BLUETOOTH -> AudioDevice.Type.Bluetooth
            Call.AudioDevice.Type.BLUETOOTH_2ADP -> AudioDevice.Type.BluetoothA2DP
            Call.AudioDevice.Type.TELEPHONY -> AudioDevice.Type.Telephony
            Call.AudioDevice.Type.AUX_LINE -> AudioDevice.Type.AuxLine
            Call.AudioDevice.Type.GENERIC_USB -> AudioDevice.Type.GenericUsb
            Call.AudioDevice.Type.HEADSET -> AudioDevice.Type.Headset
            Call.AudioDevice.Type.HEADPHONES -> AudioDevice.Type.Headphones
            Call.AudioDevice.Type.HEARING_AID -> AudioDevice.Type.HearingAid
            Call.AudioDevice.Type.HDMI -> AudioDevice.Type.Hdmi
            else -> AudioDevice.Type.Unknown
        }

        fun map(device: AudioDevice.Type): Call.AudioDevice.Type = when (device) {
            AudioDevice.Type.Microphone -> Call.AudioDevice.Type.MICROPHONE
            AudioDevice.Type.Earpiece -> Call.AudioDevice.Type.EARPIECE
            AudioDevice.Type.Speaker -> Call.AudioDevice.Type.SPEAKER
            AudioDevice.Type.Bluetooth -> Call.AudioDevice.Type.BLUETOOTH
            AudioDevice.Type.BluetoothA2DP -> Call.AudioDevice.Type.BLUETOOTH_2ADP
            AudioDevice.Type.Telephony -> Call.AudioDevice.Type.TELEPHONY
            AudioDevice.Type.AuxLine -> Call.AudioDevice.Type.AUX_LINE
            AudioDevice.Type.GenericUsb -> Call.AudioDevice.Type.GENERIC_USB
            AudioDevice.Type.Headset -> Call.AudioDevice.Type.HEADSET
            AudioDevice.Type.Headphones -> Call.AudioDevice.Type.HEADPHONES
            AudioDevice.Type.HearingAid -> Call.AudioDevice.Type.HEARING_AID
            AudioDevice.Type.Hdmi -> Call.AudioDevice.Type.HDMI
            else -> Call.AudioDevice.Type.UNKNOWN
        }

        /**
         * The capability flags are read from the native device, and the native object itself is
         * passed last so it travels with the app-level value.
         */
        fun map(device: AudioDevice): Call.AudioDevice = device.run {
            Call.AudioDevice(
                id,
                driverName,
                deviceName,
                map(type),
                hasCapability(AudioDevice.Capabilities.CapabilityRecord),
                hasCapability(AudioDevice.Capabilities.CapabilityPlay),
                device
            )
        }
    }

    /**
     * Maps the session id given out to callers onto the native call; every read and write goes
     * through synchronized(calls).
     */
    private val calls = mutableMapOf<String, org.linphone.core.Call>()

    /**
     * Each call gets a fresh UUID, so adding the same native call twice would give it two keys;
     * the new key is returned.
     */
    private fun add(call: org.linphone.core.Call) = UUID.randomUUID().toString().also { key ->
        synchronized(calls) { calls[key] = call }
    }

    private fun remove(key: String) = synchronized(calls) { calls.remove(key) }

    /**
     * Does a linear reverse lookup by equality and returns the first matching key, or null for a
     * null or untracked call.
     */
    private fun key(call: org.linphone.core.Call?): String? =
        if (call != null) synchronized(calls) {
            calls.entries.firstOrNull { it.value == call }?.key
        } else null

    /**
     * An unknown key throws inside the try so the error is reported through onError. The fallback
     * is then the core's current call when useCurrent is true, otherwise null; hangUp passes false
     * and does nothing for a stale id, while the audio-device setters pass true and act on
     * whatever call is current.
     */
    private fun getCall(key: String, useCurrent: Boolean): org.linphone.core.Call? = try {
        synchronized(calls) { calls[key] } ?: throw IllegalStateException("Native call \"$key\" not found")
    } catch (e: Throwable) {
        onError(e)
        if (useCurrent) core.currentCall else null
    }

    /**
     * A list set on SipManager replaces the default pair of audio and camera permissions.
     */
    override fun startPermissions() = SipManager.startPermissions ?: listOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    )

    /**
     * The check runs synchronously and the callback is invoked before this returns.
     */
    override fun hasStartPermissions(block: (Boolean) -> Unit) = block(isGranted(startPermissions()))

    override fun start(context: Context, configs: List<Config>, session: ISession) {
        super.start(context, configs, session)
        internalStart(context, configs, session)
    }

    private fun internalStart(context: Context, configs: List<Config>, session: ISession) {
        val permissions = startPermissions()
        // Startup goes on even when permissions are denied, and only the ones still not granted
        // are reported. If start(configs) returns false, the whole flow, permission request
        // included, is retried with the same arguments.
        session().requestPermissions(permissions) { granted ->
            if (!granted) SipManager.onPermissionsDenied(permissions.filter { !isGranted(it) })
            if (!start(configs)) retry({ internalStart(context, configs, session) })
        }
    }

    /**
     * Because core is lazy, calling stop before any start builds the core first. The listener is
     * removed after the core stops, so this client gets no more registration or call events.
     */
    override fun stop() {
        super.stop()
        core.stop()
        core.removeListener(listener)
        activeListener()?.onStoped()
    }

    /**
     * With "alice@h" the username is alice and the domain is h; with plain "alice" the domain
     * becomes serverHost:serverPort, for example "h:5060". Anything after a second "@" is dropped.
     */
    override fun call(address: String, config: Config): Call {
        val split = address.split("@")
        val username = if (split.size == 1) address else split[0]
        val domain = if (split.size == 1) config.serverHost + ":" + config.serverPort else split[1]
        try {
            core.currentCall?.outputAudioDevice
            // The account whose identity matches this config's user and domain becomes the
            // default, so the invite goes out from it; with no match the default account stays as
            // it was.
            core.accountList.firstOrNull { acc ->
                acc.params.identityAddress?.username == config.userName && acc.params.identityAddress?.domain == config.domain()
            }?.also { core.defaultAccount = it }
            val remoteAddress = core.interpretUrl("sip:$username@$domain", false)
                ?: throw IllegalStateException("Address undefined")
            // Headers and params must be set on the address before the invite is sent to go out
            // with it.
            config.headers?.forEach { remoteAddress.setHeader(it.key, it.value) }
            config.params?.forEach { remoteAddress.setParam(it.key, it.value) }
            // An enabled preview, which setPreviewWindowId turns on, makes the call start with
            // two-way video; otherwise the core's default params are used.
            val call = when {
                core.isVideoPreviewEnabled -> core.inviteAddressWithParams(
                    remoteAddress,
                    core.createCallParams(null)!!.apply {
                        isVideoEnabled = true
                        videoDirection = MediaDirection.SendRecv
                    }
                )!!
                else -> core.inviteAddress(remoteAddress)
            } ?: throw IllegalStateException("Call undefined")
            // The native call is registered here, so the returned id works with every per-call
            // method until the listener sees the call end.
            return Call(
                id = add(call),
                caller = config.userName,
                callerDisplayName = "${config.userName}@$domain",
                callee = address,
                calleeDisplayName = "$username@$domain",
                isVideoEnable = call.params.isVideoEnabled,
                sipClient = this,
                outCall = true
            )
        } catch (e: Throwable) {
            // The error is reported and also rethrown, so the caller has to handle it too.
            onError(e)
            throw e
        }
    }

    override fun answer(sessionId: String) {
        getCall(sessionId, false)?.apply {
            // The call is accepted before the output device is chosen; if none of the three types
            // exists, the output is left as it is.
            accept()
            // Prefer earpiece, then headphones, then speaker
            core.audioDevices.let { devices ->
                devices.firstOrNull { it.type == AudioDevice.Type.Earpiece }
                    ?: devices.firstOrNull { it.type == AudioDevice.Type.Headphones }
                    ?: devices.firstOrNull { it.type == AudioDevice.Type.Speaker }
            }?.also { setOutputAudioDevice(it) }
            // Two seconds after answering, the voice-call stream volume is set to a fixed index
            // with no flags, so no volume UI is shown.
            handler.postDelayed({ audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0) }, 2000L)
            // Params built from this call are used to accept a pending update on it.
            core.createCallParams(this)?.apply { acceptUpdate(this) }
        }
    }

    /**
     * Only SIP_CODE_BUSY maps to Busy; every other code declines with Declined.
     */
    override fun reject(sessionId: String, code: SipCode) {
        getCall(sessionId, false)?.decline(
            if (code == SipCode.SIP_CODE_BUSY) Reason.Busy else Reason.Declined
        )
    }

    override fun hangUp(sessionId: String) {
        getCall(sessionId, false)?.terminate()
    }

    /**
     * The first core device of the mapped type is used, so with two headsets only the first listed
     * is ever chosen.
     */
    override fun setOutputAudioDevice(sessionId: String, type: Call.AudioDevice.Type): Boolean {
        val call = getCall(sessionId, true) ?: return false
        val device = map(type)
        // Without a device of that type nothing changes and false is returned.
        call.setOutputAudioDevice(core.audioDevices.firstOrNull { it.type == device } ?: return false)
        return true
    }

    /**
     * Returns null when no call resolves or the call has no output device.
     */
    override fun getOutputAudioDevice(sessionId: String): Call.AudioDevice? =
        getCall(sessionId, true)?.outputAudioDevice?.let { map(it) }

    override fun setInputAudioDevice(sessionId: String, type: Call.AudioDevice.Type): Boolean {
        val call = getCall(sessionId, true) ?: return false
        val device = map(type)
        call.setInputAudioDevice(core.audioDevices.firstOrNull { it.type == device } ?: return false)
        return true
    }

    override fun getInputAudioDevice(sessionId: String): Call.AudioDevice? =
        getCall(sessionId, true)?.inputAudioDevice?.let { map(it) }

    override fun getAudioDevices() = core.audioDevices.mapNotNull { map(it) }

    /**
     * Runs only with camera permission, otherwise the user gets a toast and the denial is
     * reported. A null window turns the preview off, which makes later outgoing calls audio-only.
     */
    override fun setPreviewWindowId(windowId: TextureView?) {
        val permissions = listOf(Manifest.permission.CAMERA)
        whenProvidedPermissions(permissions, {
            toast(string(R.string.no_permission_camera))
            SipManager.onPermissionsDenied(permissions)
        }) {
            core.setNativePreviewWindowId(windowId)
            core.isVideoPreviewEnabled = windowId != null
        }
    }

    /**
     * The core-wide window is set even when no call resolves. For a call, video is switched on or
     * off to match whether a window was given, and update(null) renegotiates the call.
     */
    override fun setVideoWindowId(sessionId: String, windowId: TextureView?) {
        val video = windowId != null
        core.nativeVideoWindowId = windowId
        getCall(sessionId, true)?.apply {
            setNativeVideoWindowId(windowId)
            core.createCallParams(this)!!.apply {
                isVideoEnabled = video
                setParams(this)
            }
            update(null)
        }
    }

    /**
     * Any value other than the three listed turns media encryption off; the getter below maps back
     * the same way.
     */
    override fun setEncryptionMedia(value: EncryptionMedia) {
        core.mediaEncryption = when (value) {
            EncryptionMedia.DTLS -> MediaEncryption.DTLS
            EncryptionMedia.SRTP -> MediaEncryption.SRTP
            EncryptionMedia.ZRTP -> MediaEncryption.ZRTP
            else -> MediaEncryption.None
        }
    }

    override fun setRequireEncryption(value: Boolean) {
        core.isMediaEncryptionMandatory = value
    }

    override fun getEncryptionMedia(): EncryptionMedia = when (core.mediaEncryption) {
        MediaEncryption.DTLS -> EncryptionMedia.DTLS
        MediaEncryption.SRTP -> EncryptionMedia.SRTP
        MediaEncryption.ZRTP -> EncryptionMedia.ZRTP
        else -> EncryptionMedia.None
    }

    override fun isRequireEncryption(): Boolean = core.isMediaEncryptionMandatory

    /**
     * The right side of the elvis runs only when remoteParams is null, so the error is reported
     * only then and the result is false; no resolvable call also gives false.
     */
    override fun isVideoEnabled(sessionId: String): Boolean = getCall(sessionId, true)?.let { call ->
        call.remoteParams?.isVideoEnabled ?: false.apply {
            onError(IllegalStateException("Remote parameters not found for native call \"$sessionId\""))
        }
    } ?: false

    override fun toggleMuteMicrophone(sessionId: String, onResult: ((Boolean?) -> Unit)?) {
        // A null mute state means no call: onResult gets false and nothing changes, and the
        // trailing Unit covers a null onResult. Otherwise the current state is inverted and passed
        // on.
        muteMicrophone(sessionId, isMutedMicrophone(sessionId)?.not() ?: return onResult?.invoke(false) ?: Unit, onResult)
    }

    /**
     * Without a call, false is returned at once and no permission is requested.
     */
    override fun muteMicrophone(sessionId: String, state: Boolean, onResult: ((Boolean?) -> Unit)?) {
        val call = getCall(sessionId, true)
        if (call == null) {
            onResult?.invoke(false)
            return
        }
        val permissions = listOf(Manifest.permission.RECORD_AUDIO)
        whenProvidedPermissions(permissions, {
            toast(string(R.string.no_permission_record_audio))
            SipManager.onPermissionsDenied(permissions)
            onResult?.invoke(false)
        }) {
            // A call in a conference is muted through the conference, so the whole local
            // microphone there follows the flag.
            call.conference?.setMicrophoneMuted(state) ?: call.setMicrophoneMuted(state)
            onResult?.invoke(true)
        }
    }

    /**
     * Returns null when no call resolves, which toggleMuteMicrophone uses to detect a missing
     * call.
     */
    override fun isMutedMicrophone(sessionId: String) = getCall(sessionId, true)?.let { call ->
        call.conference?.microphoneMuted ?: call.microphoneMuted
    }

    /**
     * The first device that is neither the current one nor the static picture is chosen, so with
     * one front and one back camera each call alternates between them. With no such device, the
     * error is reported and nothing changes; without a call only the core device changes.
     */
    override fun switchCamera(sessionId: String) {
        val call = getCall(sessionId, true)
        val permissions = listOf(Manifest.permission.CAMERA)
        whenProvidedPermissions(permissions, {
            toast(string(R.string.no_permission_camera))
            SipManager.onPermissionsDenied(permissions)
        }) {
            val current = core.videoDevice
            val newCamera = core.videoDevicesList.firstOrNull { it != current && it != CAMERA_STATIC_PICTURE }
                ?: return@whenProvidedPermissions onError(IllegalStateException("Another camera not found"))
            core.videoDevice = newCamera
            call?.update(null)
        }
    }

    /**
     * The current call is not used as a fallback, so a stale id gives null.
     */
    override fun header(sessionId: String, key: String): String? =
        getCall(sessionId, false)?.remoteParams?.getCustomHeader(key)

    /**
     * Null when the call has no current params or no received definition yet.
     */
    override fun remoteVideoDefinition(sessionId: String): VideoDefinition? =
        getCall(sessionId, true)?.currentParams?.receivedVideoDefinition?.let { v ->
            VideoDefinition(v.width, v.height, v.name)
        }

    override fun selfVideoDefinition(sessionId: String): VideoDefinition? =
        getCall(sessionId, true)?.currentParams?.sentVideoDefinition?.let { v ->
            VideoDefinition(v.width, v.height, v.name)
        }

    /**
     * Figures come from the call's video stats only; null when there are none.
     */
    override fun callStat(sessionId: String): CallStat? = getCall(sessionId, true)?.videoStats?.let { s ->
        CallStat(
            s.downloadBandwidth,
            s.uploadBandwidth,
            s.estimatedDownloadBandwidth,
            s.jitterBufferSizeMs,
            s.rtcpDownloadBandwidth,
            s.rtcpUploadBandwidth,
            s.rtpCumPacketLoss,
            s.rtpDiscarded,
            s.rtpHwRecv,
            s.rtpPacketRecv,
            s.rtpPacketSent,
            s.rtpRecv,
            s.rtpSent
        )
    }

    /**
     * Returns the native call untyped, so callers must cast it themselves.
     */
    override fun nativeCall(sessionId: String, useCurrent: Boolean): Any? = getCall(sessionId, useCurrent)

    /**
     * Video capture follows the camera permission while display is always on. The default camera
     * is used when the permission is granted, otherwise the static picture, and the permission
     * result is returned.
     */
    override fun checkCameraGranted(): Boolean = isGranted(listOf(Manifest.permission.CAMERA)).also {
        core.isVideoCaptureEnabled = it
        core.isVideoDisplayEnabled = true
        val vd = if (it) map(SipManager.defaultCameraType) else CAMERA_STATIC_PICTURE
        logD("videoDevice: $vd")
        core.videoDevice = vd
    }

    override fun setAdaptiveRateControlEnabled(value: Boolean) {
        core.isAdaptiveRateControlEnabled = value
    }

    override fun setAudioAdaptiveEnabled(value: Boolean) {
        core.isAudioAdaptiveJittcompEnabled = value
    }

    override fun setVideoAdaptiveEnabled(value: Boolean) {
        core.isVideoAdaptiveJittcompEnabled = value
    }

    override fun setPreferredFrameRate(value: Float) {
        core.setPreferredFramerate(value)
    }

    override fun setPreferredVideoDefinition(value: VideoDefinition) {
        // The core's definition object is changed and then assigned back, since the setter is what
        // applies the new size to the core.
        core.preferredVideoDefinition.apply { setDefinition(value.width, value.height) }.also { v ->
            core.preferredVideoDefinition = v
        }
    }

    override fun isAdaptiveRateControlEnabled(block: (Boolean) -> Unit) =
        block(core.isAdaptiveRateControlEnabled)

    override fun isAudioAdaptiveEnabled(block: (Boolean) -> Unit) =
        block(core.isAudioAdaptiveJittcompEnabled)

    override fun isVideoAdaptiveEnabled(block: (Boolean) -> Unit) =
        block(core.isVideoAdaptiveJittcompEnabled)

    override fun preferredFrameRate(block: (Float) -> Unit) =
        block(core.preferredFramerate)

    /**
     * Only width and height are passed back; the name is left out.
     */
    override fun preferredVideoDefinition(block: (VideoDefinition) -> Unit) =
        block(core.preferredVideoDefinition.run { VideoDefinition(width, height) })

    /**
     * Read on every core log message, so a logger set after the core is built still gets the later
     * output.
     */
    private var sipLogger: ISipLogger? = null

    override fun setLogger(logger: ISipLogger?) {
        sipLogger = logger
    }

    /**
     * Added in start() and removed in stop(); start removes it first so a retry does not register
     * it twice.
     */
    private val listener = object : CoreListenerStub() {
        override fun onNetworkReachable(core: Core, reachable: Boolean) {
            logD("onNetworkReachable => reachable: $reachable")
        }

        override fun onAudioDeviceChanged(core: Core, device: AudioDevice) {
            logD("onAudioDeviceChanged: ${device.id}/${device.driverName}/${device.deviceName}/${device.type}/${device.capabilities}")
        }

        override fun onAudioDevicesListUpdated(core: Core) {
            logD("onAudioDevicesListUpdated")
        }

        override fun onAccountRegistrationStateChanged(
            core: Core,
            account: Account,
            state: RegistrationState?,
            message: String
        ) {
            logD("onAccountRegistrationStateChanged => state: $state; message: $message")
            // Only RegistrationState.Ok counts as online; Progress, Failed and every other state
            // mark the client offline.
            val isOnline = state == RegistrationState.Ok
            onlineFlag().set(isOnline)
            session().onOnline(isOnline)
        }

        override fun onCallStateChanged(
            core: Core,
            call: org.linphone.core.Call,
            state: org.linphone.core.Call.State?,
            message: String
        ) {
            logD("onCallStateChanged => state: $state; message: $message")
            when (state) {
                org.linphone.core.Call.State.IncomingReceived -> onIncomingCall(call)
                // End and Released can both arrive for one call. The first removes the key, so
                // key() finds nothing the second time and onCallComplete fires once per tracked
                // call.
                org.linphone.core.Call.State.End, org.linphone.core.Call.State.Released -> key(call)?.let { key ->
                    session().onCallComplete(key)
                    remove(key)
                }
                else -> Unit
            }
        }

        fun onIncomingCall(call: org.linphone.core.Call) {
            logD("onIncomingCall")
            // Incoming calls get their session id here, before the session is told, so answer and
            // reject can find them.
            val key = add(call)
            session().onIncomingCall(
                Call(
                    id = key,
                    callerDisplayName = call.remoteAddress.displayName ?: "",
                    caller = call.remoteAddress.username ?: "",
                    calleeDisplayName = call.toAddress.displayName ?: "",
                    callee = call.toAddress.username ?: "",
                    isVideoEnable = call.params.isVideoEnabled,
                    sipClient = this@LinphoneSipClient
                )
            )
        }
    }

    /**
     * The persistent variants use the same transport type as their plain ones.
     */
    private fun map(transport: Config.Transport) = when (transport) {
        Config.Transport.UDP -> TransportType.Udp
        Config.Transport.TLS -> TransportType.Tls
        Config.Transport.TCP -> TransportType.Tcp
        Config.Transport.PERS_UDP -> TransportType.Udp
        Config.Transport.PERS_TCP -> TransportType.Tcp
    }

    private fun map(cameraType: SipManager.CameraType) = when (cameraType) {
        SipManager.CameraType.FRONT -> CAMERA_FRONT_FACING
        SipManager.CameraType.BACK -> CAMERA_BACK_FACING
        else -> CAMERA_STATIC_PICTURE
    }

    /**
     * Built on first access, since Factory logging must be set up before createCore; it reads
     * configs() and context() at that moment.
     */
    private val core by lazy {
        val configs = configs()
        Factory.instance().apply {
            setLoggerDomain(this@LinphoneSipClient.javaClass.simpleName)
            // Logcat output is on if any enabled config has a level other than NONE.
            enableLogcatLogs(configs.any { !it.isDisabled && it.logLevel != Config.LogLevel.NONE })
            // The most verbose level among all configs wins
            loggingService.logLevel = configs.minBy { it.logLevel.ordinal }.logLevel.let {
                when (it) {
                    Config.LogLevel.DEBUG -> LogLevel.Debug
                    Config.LogLevel.INFO -> LogLevel.Message
                    Config.LogLevel.WARNING -> LogLevel.Warning
                    Config.LogLevel.ERROR -> LogLevel.Error
                    else -> LogLevel.Fatal
                }
            }
            // Fatal messages are wrapped in an Exception for the logger's error overload; without
            // a logger messages are dropped.
            loggingService.addListener { _, domain, level, message ->
                sipLogger?.apply {
                    when (level) {
                        LogLevel.Debug -> debug(domain, message)
                        LogLevel.Message, LogLevel.Trace -> info(domain, message)
                        LogLevel.Warning -> warning(domain, message)
                        LogLevel.Error -> error(domain, message)
                        LogLevel.Fatal -> error(domain, Exception(message))
                    }
                }
            }
        }.createCore(null, null, context()).apply { disableCallRinging(true) }
    }

    /**
     * Returns true on success or false after reporting the error; false makes internalStart retry.
     */
    private fun start(configs: List<Config>) = try {
        core.run {
            removeListener(listener)
            addListener(listener)
            setDefaultConferenceLayout(Conference.Layout.ActiveSpeaker)
            setUserAgent(USER_AGENT, LIBRARY_VERSION)
            // Accounts are cleared before being recreated, so a retry or restart does not add
            // duplicates.
            clearAccounts()
            configs.forEach { createAccount(it) }
            // Only H264 video and PCMA audio are left enabled; every other codec is switched off.
            videoPayloadTypes.forEach {
                it.enable(it.mimeType == "H264")
                logD("VideoPayload: ${it.mimeType} => ${it.enabled()}")
            }
            audioPayloadTypes.forEach {
                it.enable(it.mimeType == "PCMA")
                logD("AudioPayload: ${it.mimeType} => ${it.enabled()}")
            }
            checkCameraGranted()
            start()
            // Registrations are refreshed every 1000 * 30 = 30000 ms while the client stays
            // active.
            onRefreshRegistration(1000L * 30)
            activeListener()?.onStarted()
            true
        }
    } catch (e: Exception) {
        onError(e)
        false
    }

    /**
     * A disabled config returns false and leaves the core untouched; the auth info is added before
     * the account that uses it.
     */
    override fun createAccount(config: Config) = if (config.isDisabled) false else Factory.instance().run {
        val username = config.userName
        val domain = config.domain()
        val identity = "sip:$username@$domain"
        val identityAddress = createAddress(identity)
                ?: throw IllegalArgumentException("Invalid identity address: $identity")
        identityAddress.displayName = config.displayName
        val info = createAuthInfo(username, null, config.userPass.trim(), null, null, domain)
        core.addAuthInfo(info)
        val accountParams = core.createAccountParams()
        // The outbound domain is used when present, otherwise the identity domain; an address that
        // cannot be parsed throws.
        val serverAddress = config.outboundDomain()?.let { d ->
            Factory.instance().createAddress("sip:$d")
        } ?: createAddress("sip:$domain")
        ?: throw IllegalArgumentException("Invalid server address: $domain")
        serverAddress.transport = map(config.transport)
        accountParams.identityAddress = identityAddress
        accountParams.serverAddress = serverAddress
        accountParams.isRegisterEnabled = true
        // Format: "<stun server>/<stun username>", an "ice" part enables ICE
        config.stunServerHost?.also { hosts ->
            val natPolicy = core.createNatPolicy()
            // For "host/name/ice" the server is host, the username is name and ICE is on;
            // "host/ice" makes "ice" the username and also turns ICE on.
            val s = hosts.split("/")
            natPolicy.isStunEnabled = true
            natPolicy.isIceEnabled = s.any { it.trim().equals("ice", true) }
            natPolicy.stunServer = s.getOrNull(0)?.trim()
            natPolicy.stunServerUsername = s.getOrNull(1)?.trim()
            accountParams.natPolicy = natPolicy
        }
        val account = core.createAccount(accountParams)
        core.addAccount(account)
        true
    }

    // Re-schedules itself while the client is active and refreshes registrations on each tick
    private fun onRefreshRegistration(timeout: Long): Boolean {
        // The next tick is queued before refreshing, and a false result from an inactive client
        // skips the refresh and ends the chain.
        return if (isActive()) {
            handler.postDelayed({
                if (onRefreshRegistration(timeout)) core.refreshRegisters()
            }, timeout)
            true
        } else false
    }

    /**
     * Every error in this client goes to SipManager.onError.
     */
    private fun onError(th: Throwable) {
        SipManager.onError(th)
    }
}
