/*
 * Declares what a presenter can tell the live camera screen, beyond the list and door-opening
 * calls it inherits, with Moxy strategies deciding how each call is kept for replay. Most methods
 * use the interface default, which keeps only the latest call. The launch methods run once, so a
 * view that reattaches does not repeat that navigation.
 */
package info.talvelia.presentation.cameras.detail.live

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.IDoorOpeningView
import info.talvelia.presentation.common.list.IListView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ILiveCameraView : IListView<Camera>, IDoorOpeningView {
    fun setCamera(camera: Camera?)
    fun enableArchive(enable: Boolean)
    fun enableCamList(enable: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun launchArchive(camId: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun launchEvents(camera: Camera)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun launchSettings(camera: Camera)
    fun showBannerArchiveTrial(show: Boolean, message: String, archive: Boolean)
    fun disableArchiveButton()
    fun enableCamSettings(enable: Boolean)
    fun setSelfNotify(enable: Boolean)
}
