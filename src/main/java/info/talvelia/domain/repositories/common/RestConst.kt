/*
 * Shared REST constants: an ok status string, header names, multipart part names and two long
 * numeric settings.
 */
package info.talvelia.domain.repositories.common

object RestConst {
    const val STATUS_OK = "ok"

    const val HEADER_ACCESS_TOKEN = "token"

    const val REST_MULTIPART_NAME_LOG = "log"

    const val HEADER_X_PACKAGE = "X-package"

    const val REST_MULTIPART_NAME_SCREENSHOT = "screenshot"

    const val COUNT_TIES: Long = 30

    const val CONNECTION_TIMEOUT : Long = 40
}
