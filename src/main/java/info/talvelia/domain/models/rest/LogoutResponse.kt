/*
 * Holds a logout result with one nullable string field, clear.
 */
package info.talvelia.domain.models.rest

data class LogoutResponse(
    var clear: String? = null
)
