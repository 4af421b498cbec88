/*
 * Holds a signature string, which stays null when the field is absent.
 */
package info.talvelia.domain.models.rest

data class RefreshSignResponse(
    var signature: String? = null
)
