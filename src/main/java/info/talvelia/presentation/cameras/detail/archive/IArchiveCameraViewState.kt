/*
 * Records every call on the archive camera view as a Moxy command and forwards it to the attached
 * views. Each method wraps its arguments in a command and lets the command queue see it before and
 * after delivery. In between, it calls the same method on each attached view. Every command uses
 * SkipStrategy, so nothing is kept for a view that attaches later, and a call made while no view
 * is attached is lost. The inner command classes hold the arguments and replay them through apply
 * when Moxy asks.
 */
package info.talvelia.presentation.cameras.detail.archive

import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.TimeLineDataStream
import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state by this exact class name
class `IArchiveCameraView$$State` : MvpViewState<IArchiveCameraView>(), IArchiveCameraView {
    /**
     * Each override keeps the same order: build the command, call beforeApply, return if no view
     * is attached, deliver to every view, then call afterApply. Dropping either queue call would
     * bypass the strategy's handling of the command.
     */
    override fun setCamera(camera: Camera?) {
        val command = SetCameraCommand(camera)
        viewCommands.beforeApply(command)
        // With no view attached the method returns after beforeApply, and because SkipStrategy
        // stores nothing, this camera never reaches a view.
        if (hasNotView()) {
            return
        }
        // There may be more than one attached view, and each gets the same camera value, which can
        // be null.
        for (view in this.views) {
            view.setCamera(camera)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The time zone travels with the list in one command, so a view always receives both together.
     */
    override fun setTimeline(timeline: List<TimeLineDataStream>, timeZone: Int) {
        val setTimelineCommand = SetTimelineCommand(timeline, timeZone)
        viewCommands.beforeApply(setTimelineCommand)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.setTimeline(timeline, timeZone)
        }
        viewCommands.afterApply(setTimelineCommand)
    }

    /**
     * Motion-detection segments go through their own command, separate from setTimeline, so each
     * list reaches the view on its own.
     */
    override fun setTimelineMoveDetection(timeline: List<TimeLineDataStream>) {
        val setTimelineMoveDetectionCommand = SetTimelineMoveDetectionCommand(timeline)
        viewCommands.beforeApply(setTimelineMoveDetectionCommand)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.setTimelineMoveDetection(timeline)
        }
        viewCommands.afterApply(setTimelineMoveDetectionCommand)
    }

    override fun close() {
        val closeCommand = CloseCommand()
        viewCommands.beforeApply(closeCommand)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.close()
        }
        viewCommands.afterApply(closeCommand)
    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showLoadingProgress(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showToast(messageId)
        }
        viewCommands.afterApply(command)
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showSnack(message, action)
        }
        viewCommands.afterApply(command)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showSnack(messageId, action)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A command exists so Moxy can re-run the call through apply. The string is its tag, and
     * SkipStrategy marks it as not retained.
     */
    inner class SetCameraCommand(val camera: Camera?) : ViewCommand<IArchiveCameraView>(
        "setCamera", SkipStrategy::class.java
    ) {
        override fun apply(view: IArchiveCameraView?) {
            // apply assumes Moxy passes a real view; a null view throws at the !! operator.
            view!!.setCamera(camera)
        }
    }

    inner class SetTimelineCommand(val timeline: List<TimeLineDataStream>, val timeZone: Int) :
        ViewCommand<IArchiveCameraView>(
            "setTimeline", SkipStrategy::class.java
        ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.setTimeline(timeline, timeZone)
        }
    }

    inner class SetTimelineMoveDetectionCommand(val timeline: List<TimeLineDataStream>) :
        ViewCommand<IArchiveCameraView>(
            "setTimelineMoveDetection", SkipStrategy::class.java
        ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.setTimelineMoveDetection(timeline)
        }
    }

    inner class CloseCommand : ViewCommand<IArchiveCameraView>(
        "close", SkipStrategy::class.java
    ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.close()
        }
    }

    inner class ShowLoadingProgressCommand(val show: Boolean) : ViewCommand<IArchiveCameraView>(
        "showLoadingProgress", SkipStrategy::class.java
    ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.showLoadingProgress(show)
        }
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<IArchiveCameraView>(
        "showToast", SkipStrategy::class.java
    ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.showToast(message)
        }
    }

    /**
     * The Int overload of showToast gets its own command class because it carries a resource id,
     * not text. It shares the tag showToast with ShowToastCommand.
     */
    inner class ShowToast1Command(val messageId: Int) : ViewCommand<IArchiveCameraView>(
        "showToast", SkipStrategy::class.java
    ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.showToast(messageId)
        }
    }

    inner class ShowSnackCommand(val message: String, val action: Action?) :
        ViewCommand<IArchiveCameraView>(
            "showSnack", SkipStrategy::class.java
        ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.showSnack(message, action)
        }
    }

    /**
     * This is the resource-id form of showSnack, sharing the showSnack tag with ShowSnackCommand.
     * The action may be null and is passed through unchanged.
     */
    inner class ShowSnack1Command(val messageId: Int, val action: Action?) :
        ViewCommand<IArchiveCameraView>(
            "showSnack", SkipStrategy::class.java
        ) {
        override fun apply(view: IArchiveCameraView?) {
            view!!.showSnack(messageId, action)
        }
    }
}
