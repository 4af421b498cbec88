/*
 * Declares a single view callback that receives a Camera on success, with the latest call kept for
 * replay to later views.
 */
package info.talvelia.presentation.settings

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.IView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ISettingsView: IView {

    fun onSuccess(camera: Camera)
}
