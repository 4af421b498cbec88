/*
 * Gives Moxy a new ILaunchView state object that passes commands on to attached views.
 */
package info.talvelia.presentation.launch

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LaunchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ILaunchView$$State`()
}
