/*
 * Turns server timeline items into timeline-view entries that carry a stream, converting start and
 * duration from seconds to milliseconds.
 */
package info.talvelia.domain.models.data

import com.rallerel.eac.timelineview.TimeLineData
import info.talvelia.domain.models.rest.TimelineItem

class TimeLineDataStream(begin: Long, interval: Long) : TimeLineData(begin, interval) {
    var stream: String? = null
}

// Converts seconds from the server into milliseconds
fun List<TimelineItem>?.map2Timeline(): List<TimeLineDataStream>? =
    this?.map {
        // For example, start 90 and duration 5 become begin 90000 and interval 5000. A null list
        // returns null.
        TimeLineDataStream(it.start * 1000L, it.duration * 1000L).apply {
            this.stream = it.stream
        }
    }
