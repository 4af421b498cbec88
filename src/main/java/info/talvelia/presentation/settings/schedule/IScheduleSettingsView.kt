/*
 * Adds a demo-mode callback to the settings view contract, kept for replay under
 * AddToEndSingleStrategy.
 */
package info.talvelia.presentation.settings.schedule

import info.talvelia.presentation.settings.ISettingsView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface IScheduleSettingsView: ISettingsView {
    fun onDemoModeState()
}
