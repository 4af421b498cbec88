/*
 * Config is an immutable set of SIP account settings; only isDisabled, headers and params can
 * change after construction. It is created only through Builder, whose build() rejects a blank
 * host, user name or password before calling the private constructor positionally. Identity comes
 * from the string id(), which is built from the transport, domain, port, user name and STUN host.
 * Because of that, equals and hashCode ignore the password, display name, token, log level,
 * outbound settings and the mutable fields.
 */
package soft.eac.sipservice.client

import java.util.Objects

class Config private constructor(
    val serverHost: String,
    val userName: String,
    val userPass: String,
    val displayName: String,
    val deviceToken: String,
    val transport: Transport,
    val localIp: String,
    val serverPort: Int,
    val registerServerTimeout: Int,
    val logLevel: LogLevel,
    val stunServerHost: String?,
    val stunServerPort: Int,
    val outboundServerHost: String?,
    val outboundServerPort: Int,
    var isDisabled: Boolean,
    val isDefault: Boolean

){
    /**
     * These two maps cannot be set through Builder, so they must be assigned after build(). They
     * are not part of id(), so changing them leaves equality and the hash unchanged.
     */
    var headers: Map<String, String>? = null
    var params: Map<String, String>? = null

    /**
     * The port is appended only when it is positive and differs from 5060. For example, host h
     * with port 5080 gives "h:5080", while port 5060 or 0 gives just "h".
     */
    fun domain(): String = "$serverHost${if (serverPort > 0 && serverPort != DEFAULT_SERVER_PORT) ":$serverPort" else ""}"

    /**
     * Returns null when the outbound host is null, empty or whitespace; otherwise it follows the
     * same port rule as domain().
     */
    fun outboundDomain(): String? =
        if (!outboundServerHost.isNullOrBlank()) "$outboundServerHost${if (outboundServerPort > 0 && outboundServerPort != DEFAULT_SERVER_PORT) ":$outboundServerPort" else ""}"
    else null

    /**
     * The port appears twice when it is non-default, once inside domain() and once explicitly. A
     * null STUN host is written as the text "null", so a null host and an empty one give different
     * ids.
     */
    fun id() = "$transport/${domain()}/$serverPort/$userName/$stunServerHost"

    /**
     * Two configs that differ only in fields outside id() compare equal, for example the password
     * or isDisabled. Toggling isDisabled therefore keeps the object's hash stable inside
     * hash-based collections.
     */
    override fun equals(other: Any?) = (other is Config) && other.id() == id()

    override fun hashCode() = Objects.hash(id())

    /**
     * The three required values come in through the constructor, and every other field starts from
     * the defaults listed below.
     */
    class Builder(
        private var serverHost: String,
        private var userName: String,
        private var userPass: String,
    ) {
        private var displayName: String = ""
        private var deviceToken: String = ""
        private var transport: Transport = Transport.TCP
        private var localIp: String = "0.0.0.0"
        private var serverPort: Int = DEFAULT_SERVER_PORT
        private var registerServerTimeout: Int = 90
        private var logLevel: LogLevel = LogLevel.DEBUG
        private var stunServerHost: String? = null
        private var stunServerPort: Int = 3478
        private var outboundServerHost: String? = null
        private var outboundServerPort: Int = DEFAULT_SERVER_PORT
        private var isDisabled: Boolean = false
        private var isDefault: Boolean = false

        fun setServerHost(value: String) = apply { serverHost = value }
        fun setUserName(value: String) = apply { userName = value }
        fun setUserPass(value: String) = apply { userPass = value }
        fun setDisplayName(value: String) = apply { displayName = value }
        fun setDeviceToken(value: String) = apply { deviceToken = value }
        fun setTransport(value: Transport) = apply { transport = value }
        fun setLocalIp(value: String) = apply { localIp = value }
        fun setServerPort(value: Int) = apply { serverPort = value }
        fun setRegisterServerTimeout(value: Int) = apply { registerServerTimeout = value }
        fun setLogLevel(value: LogLevel) = apply { logLevel = value }
        fun setStunServerHost(value: String?) = apply { stunServerHost = value }
        fun setStunServerPort(value: Int) = apply { stunServerPort = value }
        fun setOutboundServerHost(value: String?) = apply { outboundServerHost = value }
        fun setOutboundServerPort(value: Int) = apply { outboundServerPort = value }
        fun setDisabled(value: Boolean) = apply { isDisabled = value }
        fun setDefault(value: Boolean) = apply { isDefault = value }

        // A value counts as blank when it is empty or only whitespace. Ports, the timeout and the
        // IP are not validated, so a negative port still passes.
        fun check(): Boolean =
            serverHost.isNotBlank()
                    && userName.isNotBlank()
                    && userPass.isNotBlank()

        // Throws IllegalStateException when check() fails. The arguments are positional, so their
        // order must match the constructor's parameter list exactly.
        fun build(): Config {
            if (!check()) throw IllegalStateException("Wrong config")
            return Config(
                serverHost,
                userName,
                userPass,
                displayName,
                deviceToken,
                transport,
                localIp,
                serverPort,
                registerServerTimeout,
                logLevel,
                stunServerHost,
                stunServerPort,
                outboundServerHost,
                outboundServerPort,
                isDisabled,
                isDefault
            )
        }

    }

    enum class Transport { UDP, TLS, TCP, PERS_UDP, PERS_TCP }

    enum class LogLevel { NONE, ERROR, WARNING, INFO, DEBUG }

    companion object {
        const val DEFAULT_SERVER_PORT = 5060
    }
}
