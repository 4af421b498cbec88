/*
 * Sits between the presenter and every attached camera list view, turning each call into a command
 * that the command queue sees before and after it runs on the views. The strategy on each command
 * decides what the queue keeps. The latest setData list is kept and replayed onto a view that
 * attaches later. The other calls only reach views attached at that moment. With no view attached,
 * a method returns right after beforeApply, so the views and afterApply are not reached.
 */
package info.talvelia.presentation.cameras.list

import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ICameraListView$$State` : MvpViewState<ICameraListView>(), ICameraListView {

    override fun checkIntercomPermissions() {
        val command = CheckIntercomPermissionsCommand()
        // beforeApply runs before the attached check, so the queue applies the command's strategy
        // even when no view will receive it.
        viewCommands.beforeApply(command)

        // Under the skip strategy, a call made while nothing is attached is dropped, not deferred.
        if (hasNotView()) return

        for (view in views) {
            view.checkIntercomPermissions()
        }

        // Reached only after every attached view has been called.
        viewCommands.afterApply(command)
    }

    /**
     * The skip strategy keeps this command out of the queue, so it is never replayed to a view
     * that attaches later.
     */
    inner class CheckIntercomPermissionsCommand : ViewCommand<ICameraListView> (
        "checkIntercomPermissions",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICameraListView) {
            view.checkIntercomPermissions()
        }
    }

    override fun updateViewModeIcon(isCompact: Boolean) {
        val command = UpdateViewModeIconCommand(isCompact)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.updateViewModeIcon(isCompact)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The flag is held in the command, but since it is skipped, a view attaching later keeps
     * whatever icon it already shows.
     */
    inner class UpdateViewModeIconCommand(val isCompact: Boolean) : ViewCommand<ICameraListView> (
        "updateViewModeIcon",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ICameraListView) {
            view.updateViewModeIcon(isCompact)
        }
    }

    override fun setData(dataSet: List<CameraListItem>) {
        val command = SetDataCommand(dataSet = dataSet)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setData(dataSet)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the newest setData command at the end of the queue. For
     * example, setData(A) then setData(B) while detached leaves only B to replay once a view
     * attaches.
     */
    inner class SetDataCommand(val dataSet: List<CameraListItem>) :
        ViewCommand<ICameraListView>(
            "setData",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.setData(dataSet)
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLoadingProgress(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Progress state is skipped like the rest, so a view attaching mid-load is not told to show
     * the spinner.
     */
    inner class ShowLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ICameraListView>(
            "showLoadingProgress",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.showLoadingProgress(show)
        }
    }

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
        ViewCommand<ICameraListView>(
            "showToast",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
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
     * A second showToast overload: the class name takes a numeric suffix to differ from
     * ShowToastCommand, while the tag stays "showToast".
     */
    inner class ShowToast1Command(val messageId: Int) :
        ViewCommand<ICameraListView>(
            "showToast",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.showToast(messageId)
        }
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(message, action)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The action may be null and is passed through to each view as given.
     */
    inner class ShowSnackCommand(val message: String, val action: Action?) :
        ViewCommand<ICameraListView>(
            "showSnack",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.showSnack(message, action)
        }
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnack(messageId, action)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Resource-id variant of showSnack, with the same tag and strategy as the string variant.
     */
    inner class ShowSnack1Command(val messageId: Int, val action: Action?) :
        ViewCommand<ICameraListView>(
            "showSnack",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.showSnack(messageId, action)
        }
    }

    override fun showDoorOpeningInfoDialog(unlock: Boolean) {
        val command = ShowDoorOpeningInfoDialogCommand(unlock)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDoorOpeningInfoDialog(unlock)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The unlock flag goes unchanged to each attached view's dialog call.
     */
    inner class ShowDoorOpeningInfoDialogCommand(val unlock: Boolean) :
        ViewCommand<ICameraListView>(
            "showDoorOpeningInfoDialog",
            SkipStrategy::class.java
        ) {

        override fun apply(view: ICameraListView) {
            view.showDoorOpeningInfoDialog(unlock)
        }
    }
}
