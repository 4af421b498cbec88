/*
 * Wraps a nullable list of timeline items under the key motions.
 */
package info.talvelia.domain.models.rest

data class MotionsModel(
    var motions: List<TimelineItem>? = null
)
