/*
 * Gives Moxy a new IAccountSelectView$$State on each call, to act as this presenter's view state.
 */
package info.talvelia.presentation.accounts

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AccountSelectPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `IAccountSelectView$$State`()
    }
}
