/*
 * Carries an HTTP status and a server code; when built from a cause, both are zero.
 */
package info.talvelia.domain.repositories.common.exceptions

class RequestException : Exception {
    val httpCode: Int
    val serverCode: Int

    constructor(httpCode: Int, serverCode: Int) {
        this.httpCode = httpCode
        this.serverCode = serverCode
    }

    constructor(cause: Throwable) : super(cause) {
        httpCode = 0
        serverCode = 0
    }
}
