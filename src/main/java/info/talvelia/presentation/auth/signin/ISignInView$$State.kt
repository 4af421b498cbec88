/*
 * Moxy view-state proxy for ISignInView. Each view method wraps its arguments in a ViewCommand and
 * passes it to viewCommands.beforeApply. It then calls every attached view directly and finishes
 * with afterApply. With no view attached it returns after beforeApply, so the command's strategy
 * alone decides whether the call is replayed later. AddToEndSingle commands keep only the newest
 * command of their class for replay. Skip commands are never stored, so toasts, snacks, progress
 * and terms navigation sent while detached are lost.
 */
package info.talvelia.presentation.auth.signin

import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Presenters call these overrides in place of the view. Attached views live in views and queued
 * commands in viewCommands, both inherited from MvpViewState.
 */
open class `ISignInView$$State` : MvpViewState<ISignInView>(), ISignInView {
    /**
     * Stores the last enable flag so a view attached later receives it through apply.
     */
    inner class EnableBtnSignInCommand(
        val value: Boolean,
    ) : ViewCommand<ISignInView>("enableBtnSignIn", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.enableBtnSignIn(value)
        }
    }

    override fun enableBtnSignIn(value: Boolean) {
        val command =
            EnableBtnSignInCommand(
                value,
            )
        // beforeApply comes before the view check so the strategy sees the command even while
        // detached. The early return then skips both the live call and afterApply.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        // Calls each view directly instead of going through command.apply; every attached view
        // gets the same value.
        views.forEach {
            it.enableBtnSignIn(value)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A later call of this command class replaces an earlier queued one, so a reattached view sees
     * only the newest errorMessage, null included.
     */
    inner class SetErrorValidLoginCommand(
        val errorMessage: Int?,
    ) : ViewCommand<ISignInView>("setErrorValidLogin", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.setErrorValidLogin(errorMessage)
        }
    }

    override fun setErrorValidLogin(errorMessage: Int?) {
        val command =
            SetErrorValidLoginCommand(
                errorMessage,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.setErrorValidLogin(errorMessage)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A separate class from the login error command, so login and password errors never replace
     * each other in the queue.
     */
    inner class SetErrorValidPasswordCommand(
        val errorMessage: Int?,
    ) : ViewCommand<ISignInView>("setErrorValidPassword", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.setErrorValidPassword(errorMessage)
        }
    }

    override fun setErrorValidPassword(errorMessage: Int?) {
        val command =
            SetErrorValidPasswordCommand(
                errorMessage,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.setErrorValidPassword(errorMessage)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Although it carries no arguments, AddToEndSingle still stores it, so hiding the keyboard is
     * repeated when a view reattaches.
     */
    inner class DoHideKeyboardCommand : ViewCommand<ISignInView>("doHideKeyboard", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.doHideKeyboard()
        }
    }

    override fun doHideKeyboard() {
        val command = DoHideKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.doHideKeyboard()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued like the other AddToEndSingle commands and replayed to a view that attaches later.
     */
    inner class GoToMainScreenCommand : ViewCommand<ISignInView>("goToMainScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.goToMainScreen()
        }
    }

    override fun goToMainScreen() {
        val command = GoToMainScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.goToMainScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy matches the annotation on goToTermsView, so this command is never queued.
     */
    inner class GoToTermsViewCommand : ViewCommand<ISignInView>("goToTermsView", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.goToTermsView()
        }
    }

    override fun goToTermsView() {
        val command = GoToTermsViewCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.goToTermsView()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy, a view attached after this call gets no progress state from the queue.
     */
    inner class ShowLoadingProgressCommand(
        val show: Boolean,
    ) : ViewCommand<ISignInView>("showLoadingProgress", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.showLoadingProgress(show)
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        val command =
            ShowLoadingProgressCommand(
                show,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showLoadingProgress(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Serves the String overload of showToast; the message is forwarded unchanged.
     */
    inner class ShowToastCommand(
        val message: String,
    ) : ViewCommand<ISignInView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val command =
            ShowToastCommand(
                message,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Serves the Int overload. It shares the showToast tag with ShowToastCommand but is its own
     * class.
     */
    inner class ShowToast1Command(
        val messageId: Int,
    ) : ViewCommand<ISignInView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.showToast(messageId)
        }
    }

    override fun showToast(messageId: Int) {
        val command =
            ShowToast1Command(
                messageId,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showToast(messageId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The action may be null and is passed to each view as is.
     */
    inner class ShowSnackCommand(
        val message: String,
        val action: Action?,
    ) : ViewCommand<ISignInView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.showSnack(message, action)
        }
    }

    override fun showSnack(
        message: String,
        action: Action?,
    ) {
        val command =
            ShowSnackCommand(
                message,
                action,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showSnack(message, action)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Int-resource counterpart of ShowSnackCommand, also under SkipStrategy.
     */
    inner class ShowSnack1Command(
        val messageId: Int,
        val action: Action?,
    ) : ViewCommand<ISignInView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ISignInView) {
            view.showSnack(messageId, action)
        }
    }

    override fun showSnack(
        messageId: Int,
        action: Action?,
    ) {
        val command =
            ShowSnack1Command(
                messageId,
                action,
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showSnack(messageId, action)
        }
        viewCommands.afterApply(command)
    }
}
