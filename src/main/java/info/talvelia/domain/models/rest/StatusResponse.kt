/*
 * Holds a single status string in a non-nullable property.
 */
package info.talvelia.domain.models.rest

data class StatusResponse(
    var status: String
)
