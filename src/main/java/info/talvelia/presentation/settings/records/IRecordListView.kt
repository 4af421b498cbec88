/*
 * Record list view contract that adds onComplete, which delivers a camera and its records; through
 * the annotation, Moxy replays only the latest such call to a reattaching view.
 */
package info.talvelia.presentation.settings.records

import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.presentation.common.IDownloadListView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface IRecordListView : IDownloadListView {
    fun onComplete(camera: Camera, records:List<RecordFile>)
}
