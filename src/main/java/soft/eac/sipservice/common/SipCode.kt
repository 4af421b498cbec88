/*
 * Pairs named SIP response cases with their numeric status codes.
 */
package soft.eac.sipservice.common

/**
 * Sip codes
 */
enum class SipCode(val code: Int) {
    SIP_CODE_BUSY(486),
    SIP_CODE_TERMINATED(487)
}
