/*
 * Thrown when a wait runs out of time; the message is optional.
 */
package soft.eac.videoservice.exception

class WaitTimeoutException(message: String? = null) : Exception(message)
