/*
 * Thrown when an operation isn't supported; the message is optional.
 */
package soft.eac.videoservice.exception

class UnsupportedException(message: String? = null) : Exception(message)
