/*
 * Describes one timeline entry; start, duration and stream are all required.
 */
package info.talvelia.domain.models.rest

data class TimelineItem(
    var start: Long,
    var duration: Long,
    var stream: String
)
