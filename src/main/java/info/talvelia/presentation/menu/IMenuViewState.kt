/*
 * Moxy view-state proxy for IMenuView: the presenter calls these methods, and each one wraps its
 * arguments in a command object, forwards the call to every attached view, then lets the command
 * queue record it. Every command uses SkipStrategy, so nothing is kept for replay, and a call made
 * while no view is attached is simply dropped. The inner command classes carry the same arguments
 * so the queue can reapply them through apply. launchMainScreen and launchSignInActivity are
 * inherited through ILogoutView rather than declared in IMenuView.
 */
package info.talvelia.presentation.menu

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

// Moxy finds this class by name, so the generated naming is kept.
open class `IMenuView$$State` : MvpViewState<IMenuView>(), IMenuView {

    override fun showLogoutDialog(onAgreeClicked: () -> Unit) {
        val command = ShowLogoutDialogCommand(onAgreeClicked)
        // beforeApply lets the strategy adjust the queue before the call; with SkipStrategy the
        // command is not stored.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply too, so with no view attached the call leaves no trace.
        if (hasNotView()) return

        this.views.forEach { it.showLogoutDialog(onAgreeClicked) }

        viewCommands.afterApply(command)
    }

    /**
     * Keeps the callback so apply can hand the same lambda to a view.
     */
    inner class ShowLogoutDialogCommand(
        val onAgreeClicked: () -> Unit
    ) : ViewCommand<IMenuView>("showLogoutDialog", SkipStrategy::class.java) {

        override fun apply(view: IMenuView) {
            view.showLogoutDialog(onAgreeClicked)
        }
    }

    override fun showSnack(message: String) {
        val command = ShowSnackCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        this.views.forEach { it.showSnack(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowSnackCommand(
            val message: String
    ) : ViewCommand<IMenuView>("showSnack", SkipStrategy::class.java) {

        override fun apply(view: IMenuView) {
            view.showSnack(message)
        }
    }

    override fun onDemoModeState() {
        val command = OnDemoModeStateCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        this.views.forEach { it.onDemoModeState() }

        viewCommands.afterApply(command)
    }

    inner class OnDemoModeStateCommand : ViewCommand<IMenuView>("onDemoModeState", SkipStrategy::class.java) {

        override fun apply(view: IMenuView) {
            view.onDemoModeState()
        }
    }

    override fun launchMainScreen() {
        val command = LaunchMainScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        this.views.forEach { it.launchMainScreen() }

        viewCommands.afterApply(command)
    }

    inner class LaunchMainScreenCommand : ViewCommand<IMenuView>("launchMainScreen", SkipStrategy::class.java) {

        override fun apply(view: IMenuView) {
            view.launchMainScreen()
        }
    }

    override fun launchSignInActivity() {
        val command = LaunchSignInActivityCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        this.views.forEach { it.launchSignInActivity() }

        viewCommands.afterApply(command)
    }

    inner class LaunchSignInActivityCommand : ViewCommand<IMenuView>("launchSignInActivity", SkipStrategy::class.java) {

        override fun apply(view: IMenuView) {
            view.launchSignInActivity()
        }
    }


}
