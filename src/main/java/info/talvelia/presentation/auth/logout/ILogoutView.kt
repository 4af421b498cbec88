/*
 * Logout navigation callbacks; @Skip keeps them out of Moxy's saved state.
 */
package info.talvelia.presentation.auth.logout

import moxy.MvpView
import moxy.viewstate.strategy.alias.Skip

@Skip
interface ILogoutView : MvpView {
    fun launchSignInActivity()

    fun launchMainScreen()
}
