/*
 * Records every IScheduleSettingsView call and forwards it to each attached view. Each interface
 * method wraps its arguments in an inner ViewCommand and passes it to viewCommands.beforeApply,
 * where the command's strategy decides whether to keep it. If any views are attached, the method
 * then calls the same method on each of them and reports back through afterApply. Commands under
 * AddToEndSingleStrategy (demo mode, success) stay queued, so a view that attaches later is
 * replayed the latest one. Commands under SkipStrategy (progress, toasts, snacks) reach only the
 * views present at the time of the call.
 */
package info.talvelia.presentation.settings.schedule

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.actions.Action

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `IScheduleSettingsView$$State` : MvpViewState<IScheduleSettingsView>(), IScheduleSettingsView {

    /**
     * Under AddToEndSingleStrategy, a new onDemoModeState command replaces any earlier one in the
     * queue, so at most one is replayed.
     */
    inner class OnDemoModeStateCommand : ViewCommand<IScheduleSettingsView>(
        "onDemoModeState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.onDemoModeState()
        }
    }

    override fun onDemoModeState() {
        val command = OnDemoModeStateCommand()
        viewCommands.beforeApply(command)

        // With no view attached, the command queued by beforeApply is all that remains, and
        // afterApply is not reached.
        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onDemoModeState()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the camera so the call can be replayed later; a newer onSuccess replaces the older
     * command together with its camera.
     */
    inner class OnSuccessCommand constructor(
        val camera: Camera
    ) : ViewCommand<IScheduleSettingsView>(
        "onSuccess",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.onSuccess(camera)
        }
    }

    override fun onSuccess(camera: Camera) {
        val command = OnSuccessCommand(camera)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSuccess(camera)
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy means a progress state is never queued, so a view that attaches later does not
     * see a spinner left over from an earlier call.
     */
    inner class ShowLoadingProgressCommand constructor(
        val show : Boolean
    ) : ViewCommand<IScheduleSettingsView>(
        "showLoadingProgress",
        SkipStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.showLoadingProgress(show)
        }

    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showLoadingProgress(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand constructor(
        val message: String
    ) : ViewCommand<IScheduleSettingsView>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.showToast(message)
        }

    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Carries the Int overload of showToast under the same "showToast" tag as the String form; the
     * 1 only keeps the two class names apart.
     */
    inner class ShowToast1Command constructor(
        val messageId: Int
    ) : ViewCommand<IScheduleSettingsView>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.showToast(messageId)
        }

    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showToast(messageId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The action may be null and is passed on to each view unchanged.
     */
    inner class ShowSnackCommand constructor(
        val message: String,
        val action: Action?
    ) : ViewCommand<IScheduleSettingsView>(
        "showSnack",
        SkipStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.showSnack(message, action)
        }
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showSnack(message, action)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSnack1Command constructor(
        val messageId: Int,
        val action: Action?
    ) : ViewCommand<IScheduleSettingsView>(
        "showSnack",
        SkipStrategy::class.java
    ) {
        override fun apply(view: IScheduleSettingsView) {
            view.showSnack(messageId, action)
        }
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showSnack(messageId, action)
        }

        viewCommands.afterApply(command)
    }

}
