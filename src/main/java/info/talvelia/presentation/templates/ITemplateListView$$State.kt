/*
 * Records each view call as a Moxy command before relaying it to every attached view, so the
 * strategy decides what a later-attaching view gets replayed. Each interface method builds its
 * command, hands it to viewCommands.beforeApply, returns early when no view is attached, and
 * otherwise calls the same method on each view before afterApply. setData uses
 * AddToEndSingleStrategy, so only the newest list is kept for replay. Progress, toast and snack
 * commands use SkipStrategy and reach only the views attached at the moment of the call.
 */
package info.talvelia.presentation.templates

import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.common.actions.Action
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ITemplateListView$$State` : MvpViewState<ITemplateListView>(), ITemplateListView {
    override fun setData(list: List<CameraListItem>) {
        val command = SetDataCommand(list)
        // beforeApply runs before the view check, so a setData issued with no view attached is
        // still queued and is delivered when a view attaches.
        viewCommands.beforeApply(command)

        // With no view attached the call stops here and afterApply is not reached.
        if (hasNotView()) return

        views.forEach {
            it.setData(list)
        }
        // afterApply lets the strategy react only after every attached view has handled the call.
        viewCommands.afterApply(command)
    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        // Under SkipStrategy nothing is stored, so a view that attaches later does not learn
        // whether loading is in progress.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoadingProgress(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(messageId: Int) {
        // The resource-id overload gets its own command class, but it shares the "showToast" tag
        // with the string version.
        val command = ShowToast1Command(messageId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(messageId)
        }
        viewCommands.afterApply(command)
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSnack(message, action)
        }
        viewCommands.afterApply(command)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSnack(messageId, action)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the same list reference that was passed to setData, and replays that list to views
     * that attach later.
     */
    inner class SetDataCommand(
            val dataSet: List<CameraListItem>
    ) : ViewCommand<ITemplateListView>(
            "setData",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.setData(dataSet)
        }
    }

    inner class ShowLoadingProgressCommand(
            val show: Boolean
    ) : ViewCommand<ITemplateListView>(
            "showLoadingProgress",
            SkipStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.showLoadingProgress(show)
        }
    }

    inner class ShowToastCommand(
            val message: String
    ) : ViewCommand<ITemplateListView>(
            "showToast",
            SkipStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.showToast(message)
        }
    }

    /**
     * The numeric suffix only separates this class from ShowToastCommand; the strategy and tag are
     * the same.
     */
    inner class ShowToast1Command(
            val messageId: Int
    ) : ViewCommand<ITemplateListView>(
            "showToast",
            SkipStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.showToast(messageId)
        }
    }

    inner class ShowSnackCommand(
            val message: String,
            val action: Action?
    ) : ViewCommand<ITemplateListView>(
            "showSnack",
            SkipStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.showSnack(message, action)
        }
    }

    /**
     * Same pattern as ShowSnackCommand for the resource-id overload; the action may be null and is
     * passed on unchanged.
     */
    inner class ShowSnack1Command(
            val messageId: Int,
            val action: Action?
    ) : ViewCommand<ITemplateListView>(
            "showSnack",
            SkipStrategy::class.java
    ) {
        override fun apply(view: ITemplateListView) {
            view.showSnack(messageId, action)
        }
    }
}
