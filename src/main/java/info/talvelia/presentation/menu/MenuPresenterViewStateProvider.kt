package info.talvelia.presentation.menu

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by name, so the generated naming is kept.
class `MenuPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Returns a new view state on each call. The presenter's viewState calls go through it.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IMenuView$$State`()
    }
}
