/*
 * Implements IAccountSelectView as a Moxy view state. Each view method wraps its arguments in a
 * command and passes it to viewCommands, so the command's strategy can decide whether to keep it.
 * It then forwards the call to every attached view. Kept commands are replayed to views that
 * attach later. Every command except setData uses SkipStrategy, so title, refresh, progress,
 * toast, snack and navigation calls are lost when no view is attached at that moment.
 */
package info.talvelia.presentation.accounts

import info.talvelia.presentation.common.actions.Action

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `IAccountSelectView$$State` : MvpViewState<IAccountSelectView>(), IAccountSelectView {
    override fun updateAccountsTitle(title: String) {
        val command = UpdateAccountsTitleCommand(title)
        // beforeApply comes before the view check so the strategy can store the command even while
        // no view is attached.
        viewCommands.beforeApply(command)
        // With no view, the call ends here and afterApply is not run.
        if (hasNotView()) return
        for (i in views) {
            i.updateAccountsTitle(title)
        }
        // afterApply lets the strategy drop or keep the command now that it has reached the views.
        viewCommands.afterApply(command)

    }

    override fun update() {
        val command = UpdateCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.update()
        }
        viewCommands.afterApply(command)

    }

    /**
     * Under AddToEndSingleStrategy only the latest setData command is kept. A view that attaches
     * later, for example after recreation, gets that list replayed.
     */
    override fun setData(dataSet: List<AccountListItem>) {
        val command = SetDataCommand(dataSet)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.setData(dataSet)
        }
        viewCommands.afterApply(command)

    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.showLoadingProgress(show)
        }
        viewCommands.afterApply(command)

    }

    /**
     * The String and Int overloads use separate command classes that share the tag showToast.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.showToast(message)
        }
        viewCommands.afterApply(command)

    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.showToast(messageId)
        }
        viewCommands.afterApply(command)

    }

    /**
     * Both showSnack overloads share one tag. The action may be null and is passed on unchanged.
     */
    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.showSnack(message, action)
        }
        viewCommands.afterApply(command)

    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.showSnack(messageId, action)
        }
        viewCommands.afterApply(command)

    }

    /**
     * Under SkipStrategy a launch issued while no view is attached reaches no view and is not
     * stored for later.
     */
    override fun launchMainScreen() {
        val command = LaunchMainScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.launchMainScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun launchSignInActivity() {
        val command = LaunchSignInActivityCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (i in views) {
            i.launchSignInActivity()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores its call's arguments, and apply repeats the same view method with them
     * when the strategy replays it.
     */
    inner class UpdateAccountsTitleCommand(val title: String) :
            ViewCommand<IAccountSelectView>("updateAccountsTitle", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.updateAccountsTitle(title)
    }

    inner class UpdateCommand : ViewCommand<IAccountSelectView>("update", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.update()
    }

    /**
     * Only this command's strategy keeps it in the queue, which makes the account list the one
     * piece of state a newly attached view receives.
     */
    inner class SetDataCommand(val dataSet: List<AccountListItem>) :
            ViewCommand<IAccountSelectView>("setData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.setData(dataSet)
    }

    inner class ShowLoadingProgressCommand(val show: Boolean) :
            ViewCommand<IAccountSelectView>("showLoadingProgress", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.showLoadingProgress(show)
    }

    inner class ShowToastCommand(val message: String) :
            ViewCommand<IAccountSelectView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.showToast(message)
    }

    /**
     * The 1 suffix only separates the Int overload's class from the String one.
     */
    inner class ShowToast1Command(val messageId: Int) :
            ViewCommand<IAccountSelectView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.showToast(messageId)
    }

    inner class ShowSnackCommand(val message: String, val action: Action?) :
            ViewCommand<IAccountSelectView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.showSnack(message, action)
    }

    inner class ShowSnack1Command(val messageId: Int, val action: Action?) :
            ViewCommand<IAccountSelectView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.showSnack(messageId, action)
    }

    inner class LaunchMainScreenCommand :
            ViewCommand<IAccountSelectView>("launchMainScreen", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.launchMainScreen()
    }

    inner class LaunchSignInActivityCommand :
            ViewCommand<IAccountSelectView>("launchSignInActivity", SkipStrategy::class.java) {
        override fun apply(view: IAccountSelectView) = view.launchSignInActivity()
    }
}
