/*
 * Sits between the presenter and any attached ICamSettingsFragment views. Each method wraps its
 * call in a command and passes it to viewCommands.beforeApply, where the strategy stores or drops
 * it. If no view is attached the method stops there; otherwise it calls every view and then
 * afterApply. The nested command classes keep the arguments so apply can replay the call when a
 * view attaches later. checkIntercomPermissions and onSuccess use AddToEndSingleStrategy, so only
 * the latest of each is kept. Progress, toast and snack use SkipStrategy and are lost while no
 * view is attached.
 */
package info.talvelia.presentation.settings.settings

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

public class `ICamSettingsFragment$$State` : MvpViewState<ICamSettingsFragment>(), ICamSettingsFragment {
    override fun checkIntercomPermissions() {
        val viewCommand = CheckIntercomPermissionsCommand()
        viewCommands.beforeApply(viewCommand)

        // Returning here skips afterApply; the command is kept only if beforeApply's strategy
        // stored it.
        if (hasNotView()) return

        for (view in views) {
            view.checkIntercomPermissions()
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun onSuccess(camera: Camera) {
        val viewCommand = OnSuccessCommand(camera)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.onSuccess(camera)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showLoadingProgress(show: Boolean) {
        val viewCommand = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showLoadingProgress(show)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showToast(message: String) {
        val viewCommand = ShowToastCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showToast(messageId: Int) {
        // A separate ShowToast1Command class separates the Int overload from the String one,
        // though both share the tag showToast.
        val viewCommand = ShowToast1Command(messageId)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showToast(messageId)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showSnack(message: String, action: Action?) {
        // action may be null and is passed to each view unchanged.
        val viewCommand = ShowSnackCommand(message, action)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(message, action)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val viewCommand = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(messageId, action)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Carries no arguments; under AddToEndSingleStrategy a repeated request leaves a single queued
     * copy.
     */
    public inner class CheckIntercomPermissionsCommand : ViewCommand<ICamSettingsFragment>("checkIntercomPermissions", AddToEndSingleStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.checkIntercomPermissions()
        }
    }

    /**
     * Keeps the camera so onSuccess can be replayed with it; a newer onSuccess replaces any
     * earlier queued one.
     */
    public inner class OnSuccessCommand(public val camera: Camera) : ViewCommand<ICamSettingsFragment>("onSuccess", AddToEndSingleStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.onSuccess(camera)
        }
    }

    /**
     * With SkipStrategy this is never stored, so a view that attaches later sees no earlier
     * progress change.
     */
    public inner class ShowLoadingProgressCommand(public val show: Boolean) : ViewCommand<ICamSettingsFragment>("showLoadingProgress", SkipStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.showLoadingProgress(show)
        }
    }

    public inner class ShowToastCommand(public val message: String) : ViewCommand<ICamSettingsFragment>("showToast", SkipStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.showToast(message)
        }
    }

    public inner class ShowToast1Command(public val messageId: Int) : ViewCommand<ICamSettingsFragment>("showToast", SkipStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.showToast(messageId)
        }
    }

    public inner class ShowSnackCommand(public val message: String, public val action: Action?) : ViewCommand<ICamSettingsFragment>("showSnack", SkipStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.showSnack(message, action)
        }
    }

    /**
     * Shares the tag showSnack with ShowSnackCommand but carries a resource id instead of text.
     */
    public inner class ShowSnack1Command(public val messageId: Int, public val action: Action?) : ViewCommand<ICamSettingsFragment>("showSnack", SkipStrategy::class.java) {
        override public fun apply(mvpView: ICamSettingsFragment) {
            mvpView.showSnack(messageId, action)
        }
    }
}
