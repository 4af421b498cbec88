package info.talvelia.presentation.events

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by its class name
class `EventListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new state, so presenters never share commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IEventListView$$State`()
    }
}
