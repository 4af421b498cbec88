/*
 * Supplies Moxy with an ISignInView$$State, the view state that SignInPresenter works through.
 */
package info.talvelia.presentation.auth.signin

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ISignInView$$State`()
    }
}
