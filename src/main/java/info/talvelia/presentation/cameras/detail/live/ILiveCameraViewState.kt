/*
 * Moxy view state that sits between the presenter and the attached live camera views. Each
 * interface method wraps its arguments in a ViewCommand, lets the command queue apply that
 * command's strategy in beforeApply, forwards the call to every attached view, then calls
 * afterApply. With no view attached the method returns after beforeApply, so a view attached later
 * gets only what the strategy left in the queue. The inner command classes hold the arguments and
 * repeat the call in apply during that replay; for ILiveCameraView's own methods their strategies
 * follow the interface annotations.
 */
package info.talvelia.presentation.cameras.detail.live

import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.actions.Action

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `ILiveCameraView$$State` : MvpViewState<ILiveCameraView>(), ILiveCameraView {
    /**
     * With AddToEndSingle, a newer setCamera replaces any queued one, so a reattached view gets
     * only the latest camera, null included.
     */
    override fun setCamera(camera: Camera?) {
        val command = SetCameraCommand(camera)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply; the command stays queued and replays when a view
        // attaches.
        if (hasNotView()) return

        // More than one view can be attached, and each gets the same call in turn.
        for (view in views) {
            view.setCamera(camera)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the camera reference passed in, and replay hands that same reference to the view.
     */
    inner class SetCameraCommand(val camera: Camera?) :
        ViewCommand<ILiveCameraView>("setCamera", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.setCamera(camera)
        }
    }

    /**
     * Example: enableArchive(true) then enableArchive(false) while no view is attached leaves a
     * single queued command, so the view attaches with the archive disabled.
     */
    override fun enableArchive(enable: Boolean) {
        val command = EnableArchiveCommand(enable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.enableArchive(enable)
        }

        viewCommands.afterApply(command)
    }

    inner class EnableArchiveCommand(val enable: Boolean) :
        ViewCommand<ILiveCameraView>("enableArchive", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.enableArchive(enable)
        }
    }

    /**
     * Follows the same latest-only rule as enableArchive but is replaced only by commands of its
     * own type, so the two flags never displace each other.
     */
    override fun enableCamList(enable: Boolean) {
        val command = EnableCamListCommand(enable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.enableCamList(enable)
        }

        viewCommands.afterApply(command)
    }

    inner class EnableCamListCommand(val enable: Boolean) :
        ViewCommand<ILiveCameraView>("enableCamList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.enableCamList(enable)
        }
    }

    /**
     * One-execution: with no view attached, the command waits in the queue, fires once on attach
     * and is then dropped. With a view attached, afterApply removes it at once, so a later
     * reattach does not open the archive again.
     */
    override fun launchArchive(camId: String) {
        val command = LaunchArchiveCommand(camId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.launchArchive(camId)
        }

        viewCommands.afterApply(command)
    }

    inner class LaunchArchiveCommand(val camId: String) :
        ViewCommand<ILiveCameraView>("launchArchive", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.launchArchive(camId)
        }
    }

    /**
     * Same once-only handling as launchArchive, carrying the whole Camera instead of its id.
     */
    override fun launchEvents(camera: Camera) {
        val command = LaunchEventsCommand(camera)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.launchEvents(camera)
        }

        viewCommands.afterApply(command)
    }

    inner class LaunchEventsCommand(val camera: Camera) :
        ViewCommand<ILiveCameraView>("launchEvents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.launchEvents(camera)
        }
    }

    /**
     * Another once-only navigation command, queued and removed the same way as launchEvents.
     */
    override fun launchSettings(camera: Camera) {
        val command = LaunchSettingsCommand(camera)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.launchSettings(camera)
        }

        viewCommands.afterApply(command)
    }

    inner class LaunchSettingsCommand(val camera: Camera) :
        ViewCommand<ILiveCameraView>("launchSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.launchSettings(camera)
        }
    }

    /**
     * All three arguments travel in one command, so a newer call replaces the banner's visibility,
     * text and archive flag together.
     */
    override fun showBannerArchiveTrial(show: Boolean, message: String, archive: Boolean) {
        val command = ShowBannerArchiveTrialCommand(show, message, archive)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBannerArchiveTrial(show, message, archive)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBannerArchiveTrialCommand(
        val show: Boolean,
        val message: String,
        val archive: Boolean
    ) :
        ViewCommand<ILiveCameraView>("showBannerArchiveTrial", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showBannerArchiveTrial(show, message, archive)
        }
    }

    /**
     * Takes no arguments, and repeated calls still leave just one queued instance.
     */
    override fun disableArchiveButton() {
        val command = DisableArchiveButtonCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.disableArchiveButton()
        }

        viewCommands.afterApply(command)
    }

    inner class DisableArchiveButtonCommand() :
        ViewCommand<ILiveCameraView>("disableArchiveButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.disableArchiveButton()
        }
    }

    /**
     * Latest-only like the other enable calls; the queued value is the one a reattached view
     * applies.
     */
    override fun enableCamSettings(enable: Boolean) {
        val command = EnableCamSettingsCommand(enable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.enableCamSettings(enable)
        }

        viewCommands.afterApply(command)
    }

    inner class EnableCamSettingsCommand(val enable: Boolean) :
        ViewCommand<ILiveCameraView>("enableCamSettings", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.enableCamSettings(enable)
        }
    }

    /**
     * The newest value replaces any earlier queued setSelfNotify before replay.
     */
    override fun setSelfNotify(enable: Boolean) {
        val command = SetSelfNotifyCommand(enable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSelfNotify(enable)
        }

        viewCommands.afterApply(command)
    }

    inner class SetSelfNotifyCommand(val enable: Boolean) :
        ViewCommand<ILiveCameraView>("setSelfNotify", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.setSelfNotify(enable)
        }
    }

    /**
     * Inherited from the list view; a newer data set replaces the queued one, so replay never
     * pushes stale lists in sequence.
     */
    override fun setData(dataSet: List<Camera>) {
        val command = SetDataCommand(dataSet)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setData(dataSet)
        }

        viewCommands.afterApply(command)
    }

    inner class SetDataCommand(val dataSet: List<Camera>) :
        ViewCommand<ILiveCameraView>("setData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.setData(dataSet)
        }
    }

    /**
     * SkipStrategy never queues the command, so a progress change made while no view is attached
     * is not replayed on attach.
     */
    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLoadingProgress(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ILiveCameraView>("showLoadingProgress", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showLoadingProgress(show)
        }
    }

    /**
     * Toasts also use SkipStrategy: a toast sent while no view is attached is dropped, not shown
     * later.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand(val message: String) :
        ViewCommand<ILiveCameraView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showToast(message)
        }
    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showToast(messageId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The 1 suffix separates this resource-id overload's class from the string one, while both
     * report the tag showToast.
     */
    inner class ShowToast1Command(val messageId: Int) :
        ViewCommand<ILiveCameraView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showToast(messageId)
        }
    }

    /**
     * A snackbar and its optional action are delivered only to views attached at the moment of the
     * call.
     */
    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(message, action)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSnackCommand(val message: String, val action: Action?) :
        ViewCommand<ILiveCameraView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showSnack(message, action)
        }
    }

    /**
     * Resource-id form of showSnack, with the same drop-when-detached behaviour.
     */
    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(messageId, action)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSnack1Command(val messageId: Int, val action: Action?) :
        ViewCommand<ILiveCameraView>("showSnack", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showSnack(messageId, action)
        }
    }

    /**
     * Inherited from the door-opening view; the dialog reaches only views attached now and is
     * never replayed.
     */
    override fun showDoorOpeningInfoDialog(unlock: Boolean) {
        val command = ShowDoorOpeningInfoDialogCommand(unlock)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDoorOpeningInfoDialog(unlock)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowDoorOpeningInfoDialogCommand(val unlock: Boolean) :
        ViewCommand<ILiveCameraView>("showDoorOpeningInfoDialog", SkipStrategy::class.java) {
        override fun apply(view: ILiveCameraView) {
            view.showDoorOpeningInfoDialog(unlock)
        }
    }
}
