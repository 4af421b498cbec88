/*
 * Declares what the archive camera screen can be told to do: show a camera, show a timeline with
 * its time zone, show motion-detection segments on the timeline, and close.
 */
package info.talvelia.presentation.cameras.detail.archive

import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.TimeLineDataStream
import info.talvelia.presentation.common.IView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface IArchiveCameraView : IView {
    fun setCamera(camera: Camera?)
    fun setTimeline(timeline: List<TimeLineDataStream>, timeZone: Int)
    fun setTimelineMoveDetection(timeline: List<TimeLineDataStream>)
    fun close()
}
