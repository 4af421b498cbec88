/*
 * Records every ICamSettingsView call as a command object and forwards it to the attached views.
 * Each method builds its command, lets the command's strategy update the stored queue through
 * beforeApply, and stops there when no view is attached. Otherwise it calls each view and then
 * afterApply. The screen commands use AddToEndSingleStrategy, so the queue keeps the latest of
 * each and replays it to a view that attaches later. The loading, toast and snack commands use
 * SkipStrategy and are never stored, so they reach only views attached at call time.
 */
package info.talvelia.presentation.settings

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ICamSettingsView$$State` : MvpViewState<ICamSettingsView>(), ICamSettingsView {
    override fun showSettings(camera: Camera, isFirst: Boolean) {
        val command = ShowSettingsCommand(camera, isFirst)
        // beforeApply runs before the view check so the command enters the queue even with no view
        // attached. Moving it below the return would lose the state for a view that attaches
        // later.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showSettings(camera, isFirst) }

        // afterApply lets the strategy adjust the queue once the views have the call. It is not
        // reached when no view is attached.
        viewCommands.afterApply(command)
    }

    override fun showScheduleSettings(camera: Camera) {
        val command = ShowScheduleSettingsCommand(camera)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showScheduleSettings(camera) }

        viewCommands.afterApply(command)
    }

    override fun showRecords(selectedCamera: Camera) {
        val command = ShowRecordsCommand(selectedCamera)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showRecords(selectedCamera) }

        viewCommands.afterApply(command)
    }

    override fun showFeedback() {
        val command = ShowFeedbackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showFeedback() }

        viewCommands.afterApply(command)
    }

    override fun showCamSelector(state: Boolean) {
        // Example: showCamSelector(true) then showCamSelector(false) while detached leaves only
        // the false command queued, so a view that attaches gets showCamSelector(false) once.
        val command = ShowCamSelectorCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showCamSelector(state) }

        viewCommands.afterApply(command)
    }

    /**
     * Carries the arguments so the call can be replayed unchanged. apply runs when a view attaches
     * and the command is still queued.
     */
    inner class ShowSettingsCommand(
        val camera: Camera,
        val isFirst: Boolean
    ) : ViewCommand<ICamSettingsView>(
        "showSettings",
        AddToEndSingleStrategy::class.java
    ) {
        /**
         * Called on replay with the stored camera and isFirst, so a view attached later gets the
         * same flag as the original call.
         */
        override fun apply(view: ICamSettingsView) {
            view.showSettings(camera, isFirst)
        }
    }

    inner class ShowScheduleSettingsCommand(
        val camera: Camera
    ) : ViewCommand<ICamSettingsView>(
        "showScheduleSettings",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showScheduleSettings(camera)
        }
    }

    inner class ShowRecordsCommand(
        val selectedCamera: Camera
    ) : ViewCommand<ICamSettingsView>(
        "showRecords",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showRecords(selectedCamera)
        }
    }

    inner class ShowFeedbackCommand : ViewCommand<ICamSettingsView>(
        "showFeedback",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showFeedback()
        }
    }

    inner class ShowCamSelectorCommand(
        val state: Boolean
    ) : ViewCommand<ICamSettingsView>(
        "showCamSelector",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showCamSelector(state)
        }
    }

    override fun onCamsComplete(cams: List<Camera>) {
        val command = OnCamsCompleteCommand(cams)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.onCamsComplete(cams) }

        viewCommands.afterApply(command)
    }

    inner class OnCamsCompleteCommand(
        val cams: List<Camera>
    ) : ViewCommand<ICamSettingsView>(
        "onCamsComplete",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.onCamsComplete(cams)
        }
    }

    override fun onCamsUpdated() {
        // Under AddToEndSingleStrategy only the latest onCamsUpdated command stays queued, so
        // several updates while detached replay as a single call on attach.
        val command = OnCamsUpdatedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.onCamsUpdated() }

        viewCommands.afterApply(command)
    }

    inner class OnCamsUpdatedCommand : ViewCommand<ICamSettingsView>(
        "onCamsUpdated",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.onCamsUpdated()
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showLoadingProgress(show) }

        viewCommands.afterApply(command)
    }

    /**
     * The text goes only to views attached right now; see the SkipStrategy commands below.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(command)
    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showToast(messageId) }

        viewCommands.afterApply(command)
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showSnack(message, action) }

        viewCommands.afterApply(command)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showSnack(messageId, action) }

        viewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy the command is never queued. A view that attaches after this call never
     * sees it, and with no view attached the call is lost.
     */
    inner class ShowLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<ICamSettingsView>(
        "showLoadingProgress",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showLoadingProgress(show)
        }
    }

    inner class ShowToastCommand(
        val message: String
    ) : ViewCommand<ICamSettingsView>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showToast(message)
        }
    }

    /**
     * Shares the tag showToast with ShowToastCommand; its own class keeps the Int overload apart
     * from the String one.
     */
    inner class ShowToast1Command(
        val messageId: Int
    ) : ViewCommand<ICamSettingsView>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showToast(messageId)
        }
    }

    inner class ShowSnackCommand(
        val message: String,
        val action: Action?
    ) : ViewCommand<ICamSettingsView>(
        "showSnack",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showSnack(message, action)
        }
    }

    /**
     * Resource-id overload of showSnack. Like ShowSnackCommand it carries the optional action,
     * which may be null.
     */
    inner class ShowSnack1Command(
        val messageId: Int,
        val action: Action?
    ) : ViewCommand<ICamSettingsView>(
        "showSnack",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICamSettingsView) {
            view.showSnack(messageId, action)
        }
    }
}
