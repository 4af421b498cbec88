/*
 * Menu screen view contract adding a logout confirmation dialog, a snackbar message and a
 * demo-mode state to logout navigation.
 */
package info.talvelia.presentation.menu

import info.talvelia.presentation.auth.logout.ILogoutView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface IMenuView : ILogoutView {

    fun showLogoutDialog(onAgreeClicked: () -> Unit)
    fun showSnack(message: String)

    fun onDemoModeState()

}
