/*
 * Wraps a nullable list of timeline items under the key timelines.
 */
package info.talvelia.domain.models.rest

data class NimbleTimeline(
    var timelines: List<TimelineItem>? = null
)
