package soft.eac.sipservice.client

/**
 * Receives the SIP client's log lines, by domain.
 */
interface ISipLogger {
    fun debug(domain: String, message: String)
    fun info(domain: String, message: String)
    fun warning(domain: String, message: String)
    fun error(domain: String, message: String)
    fun error(domain: String, exception: Throwable)
}
