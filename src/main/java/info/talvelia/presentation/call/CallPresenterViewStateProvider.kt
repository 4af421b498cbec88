/*
 * Hands the presenter a new ICallView$$State whenever its view state is requested.
 */
package info.talvelia.presentation.call

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CallPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ICallView$$State`()
    }
}
