/*
 * Supplies a new ICamSettingsView$$State instance as the view state for CamSettingsPresenter.
 */
package info.talvelia.presentation.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CamSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ICamSettingsView$$State`()
}
