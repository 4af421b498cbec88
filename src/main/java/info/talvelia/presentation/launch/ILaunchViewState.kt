/*
 * Passes each ILaunchView call on to every attached view. Each call is wrapped in a command object
 * that goes through viewCommands before and after it is applied. Each inner command class keeps
 * the method name and any arguments, so its apply can repeat the call on a given view.
 */
package info.talvelia.presentation.launch

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

class `ILaunchView$$State` : MvpViewState<ILaunchView>(), ILaunchView {
    override fun showMainActivity() {
        val command = ShowMainActivityCommand()
        viewCommands.beforeApply(command)

        // Returning here also skips afterApply, so a call made while no view is attached is
        // dropped under SkipStrategy.
        if (hasNotView()) return

        views.forEach {
            it.showMainActivity()
        }

        viewCommands.afterApply(command)
    }

    override fun showAuthActivity() {
        val command = ShowAuthActivityCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAuthActivity()
        }

        viewCommands.afterApply(command)
    }

    override fun toast(message: String) {
        val command = ToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.toast(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowMainActivityCommand : ViewCommand<ILaunchView>(
        "showMainActivity",
        SkipStrategy::class.java) {
        override fun apply(view: ILaunchView) {
            view.showMainActivity()
        }
    }

    inner class ShowAuthActivityCommand : ViewCommand<ILaunchView>(
        "showAuthActivity",
        SkipStrategy::class.java) {
        override fun apply(view: ILaunchView) {
            view.showAuthActivity()
        }
    }

    /**
     * Holds the message so apply can show the same text again.
     */
    inner class ToastCommand(
        val message: String
    ) : ViewCommand<ILaunchView>(
        "toast",
        SkipStrategy::class.java) {
        override fun apply(view: ILaunchView) {
            view.toast(message)
        }
    }
}
