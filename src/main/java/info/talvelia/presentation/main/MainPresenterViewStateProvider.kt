/*
 * Gives Moxy a new IMainView$$State as the view state for MainPresenter.
 */
package info.talvelia.presentation.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        `IMainView$$State`()
}
