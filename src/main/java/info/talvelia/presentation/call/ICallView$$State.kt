/*
 * Mirrors every ICallView call into a command object and forwards it to the views currently
 * attached. Each method builds its matching inner ViewCommand and passes it to
 * viewCommands.beforeApply. It then returns early if no view is attached, or calls the same method
 * on each attached view and finishes with viewCommands.afterApply. Every command uses
 * SkipStrategy, so a call made while no view is attached is dropped rather than queued for a view
 * that attaches later.
 */
package info.talvelia.presentation.call

import info.talvelia.presentation.common.actions.Action

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

/**
 * Presenters call this object instead of a real view, and it fans each call out to all attached
 * ICallView instances.
 */
class `ICallView$$State` : MvpViewState<ICallView>(), ICallView {

    /**
     * Captures the call so apply can replay addCall on one view; the tag "addCall" names the
     * command in the view state's command list.
     */
    inner class AddCallCommand(val call: TalveliaCall) : ViewCommand<ICallView>("addCall", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.addCall(call)
        }
    }

    /**
     * beforeApply runs before the attached-view check, so the command reaches the strategy even
     * when no view exists.
     */
    override fun addCall(call: TalveliaCall) {
        var viewCommand = AddCallCommand(call)
        viewCommands.beforeApply(viewCommand)

        // With no attached view the method stops here, so afterApply is never reached for this
        // command.
        if (hasNotView()) return

        // Calls each attached view directly rather than through AddCallCommand.apply.
        views.forEach { it.addCall(call) }

        viewCommands.afterApply(viewCommand)
    }

    inner class UpdateViewCommand(val call: TalveliaCall) : ViewCommand<ICallView>("updateView", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.updateView(call)
        }
    }

    /**
     * Follows the same beforeApply, view check, forward and afterApply order as addCall.
     */
    override fun updateView(call: TalveliaCall) {
        var viewCommand = UpdateViewCommand(call)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.updateView(call) }

        viewCommands.afterApply(viewCommand)
    }

    inner class RemoveCallCommand(val call: TalveliaCall) : ViewCommand<ICallView>("removeCall", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.removeCall(call)
        }
    }

    override fun removeCall(call: TalveliaCall) {
        var viewCommand = RemoveCallCommand(call)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.removeCall(call) }

        viewCommands.afterApply(viewCommand)
    }

    inner class SetPreviewUrlCommand(val link: String?) : ViewCommand<ICallView>("setPreviewUrl", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.setPreviewUrl(link)
        }
    }

    /**
     * link may be null and is passed through unchanged to every view.
     */
    override fun setPreviewUrl(link: String?) {
        var viewCommand = SetPreviewUrlCommand(link)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.setPreviewUrl(link) }

        viewCommands.afterApply(viewCommand)
    }

    inner class UpdateCameraCommand(val call: TalveliaCall) : ViewCommand<ICallView>("updateCamera", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.updateCamera(call)
        }
    }

    override fun updateCamera(call: TalveliaCall) {
        var viewCommand = UpdateCameraCommand(call)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.updateCamera(call) }

        viewCommands.afterApply(viewCommand)
    }

    inner class HideCommand : ViewCommand<ICallView>("hide", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.hide()
        }
    }

    /**
     * Takes no arguments, so a fresh HideCommand is built on each call.
     */
    override fun hide() {
        var viewCommand = HideCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.hide() }

        viewCommands.afterApply(viewCommand)
    }

    inner class ShowLoadingProgressCommand(val show: Boolean) : ViewCommand<ICallView>("showLoadingProgress", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.showLoadingProgress(show)
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        var viewCommand = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showLoadingProgress(show) }

        viewCommands.afterApply(viewCommand)
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<ICallView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        var viewCommand = ShowToastCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The "1" suffix separates this Int overload from ShowToastCommand, yet both carry the same
     * tag "showToast".
     */
    inner class ShowToast1Command(val messageId: Int) : ViewCommand<ICallView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.showToast(messageId)
        }
    }

    /**
     * showToast and showSnack are not declared in ICallView itself, so they come from the IView
     * supertype.
     */
    override fun showToast(messageId: Int) {
        var viewCommand = ShowToast1Command(messageId)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showToast(messageId) }

        viewCommands.afterApply(viewCommand)
    }

    inner class ShowSnackCommand(val message: String, val action: Action?) : ViewCommand<ICallView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.showSnack(message, action)
        }
    }

    override fun showSnack(message: String, action: Action?) {
        var viewCommand = ShowSnackCommand(message, action)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showSnack(message, action) }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Shares the tag "showSnack" with ShowSnackCommand and differs only in taking a resource id
     * instead of text.
     */
    inner class ShowSnack1Command(val messageId: Int, val action: Action?) : ViewCommand<ICallView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ICallView) {
            view.showSnack(messageId, action)
        }
    }

    /**
     * action may be null and is forwarded as is with the message id.
     */
    override fun showSnack(messageId: Int, action: Action?) {
        var viewCommand = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showSnack(messageId, action) }

        viewCommands.afterApply(viewCommand)
    }
}
