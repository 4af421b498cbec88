/*
 * Gives Moxy a new IScheduleSettingsView$$State as the view state for ScheduleSettingsPresenter.
 */
package info.talvelia.presentation.settings.schedule

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Стандартный ViewStateProvider. */
class `ScheduleSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `IScheduleSettingsView$$State`()
	}
}
