/*
 * Declares the calls a camera settings screen receives: opening settings, schedule, records and
 * feedback, toggling a camera selector, and reporting camera list results. The latest call of each
 * is kept for replay.
 */
package info.talvelia.presentation.settings

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.IView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ICamSettingsView : IView {

    fun showFeedback()

    fun showCamSelector(state: Boolean)

    fun showSettings(camera: Camera, isFirst: Boolean = false)

    fun showScheduleSettings(camera: Camera)

    fun showRecords(selectedCamera: Camera)

    fun onCamsComplete(cams: List<Camera>)

    fun onCamsUpdated()
}
