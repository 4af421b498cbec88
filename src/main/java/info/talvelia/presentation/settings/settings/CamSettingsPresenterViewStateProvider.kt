/*
 * Gives the presenter an ICamSettingsFragment$$State, which records view commands and replays them
 * to attached views.
 */
package info.talvelia.presentation.settings.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

public class `CamSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override public fun getViewState(): MvpViewState<out MvpView> {
        return `ICamSettingsFragment$$State`()
    }
}
