/*
 * View contract for the camera settings screen. It adds checkIntercomPermissions to ISettingsView,
 * and its commands default to AddToEndSingleStrategy.
 */
package info.talvelia.presentation.settings.settings

import info.talvelia.presentation.settings.ISettingsView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ICamSettingsFragment : ISettingsView {
    fun checkIntercomPermissions()
}
