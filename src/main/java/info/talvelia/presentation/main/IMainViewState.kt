/*
 * Relays each IMainView call from the presenter to every attached view, wrapping it in a command
 * object that the view-command queue's strategy sees before and after delivery. Every command here
 * uses SkipStrategy, so the queue keeps none of them. A call made while no view is attached
 * returns early and is lost, and a view that attaches later is not told about it. The four screen
 * commands and onCheckSip all follow this same pattern.
 */
package info.talvelia.presentation.main

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

class `IMainView$$State`: MvpViewState<IMainView>(), IMainView {
    override fun launchMainScreen() {
        val command: LaunchMainScreenCommand = LaunchMainScreenCommand()
        // beforeApply lets the command's strategy decide whether to store it for replay to views
        // that attach later; under SkipStrategy nothing is stored.
        viewCommands.beforeApply(command)
        // With no view attached the call ends here, before afterApply, and the command is dropped.
        if (hasNotView()) {
            return
        }
        // Every attached view gets the call, in the order the view state holds them.
        for (view in views) {
            view.launchMainScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun launchTemplatesScreen() {
        val command: LaunchTemplatesScreenCommand = LaunchTemplatesScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.launchTemplatesScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun launchEventsScreen() {
        val command: LaunchEventsScreenCommand = LaunchEventsScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.launchEventsScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun launchMenuScreen() {
        val command: LaunchMenuScreenCommand = LaunchMenuScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.launchMenuScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The string is the command's tag and the class its strategy; apply is what a replay would
     * invoke on a view, which SkipStrategy never asks for.
     */
    inner class LaunchMainScreenCommand: ViewCommand<IMainView>("launchMainScreen", SkipStrategy::class.java) {
        override fun apply(view: IMainView) {
            view.launchMainScreen()
        }
    }

    inner class LaunchTemplatesScreenCommand: ViewCommand<IMainView>("launchTemplatesScreen", SkipStrategy::class.java) {
        override fun apply(view: IMainView) {
            view.launchTemplatesScreen()
        }
    }

    inner class LaunchEventsScreenCommand: ViewCommand<IMainView>("launchEventsScreen", SkipStrategy::class.java) {
        override fun apply(view: IMainView) {
            view.launchEventsScreen()
        }
    }

    inner class LaunchMenuScreenCommand: ViewCommand<IMainView>("launchMenuScreen", SkipStrategy::class.java) {
        override fun apply(view: IMainView) {
            view.launchMenuScreen()
        }
    }

    /**
     * Same relay as the screen commands, for the SIP check inherited from ISipView.
     */
    override fun onCheckSip() {
        val command: OnCheckSipCommand = OnCheckSipCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onCheckSip()
        }
        viewCommands.afterApply(command)
    }

    inner class OnCheckSipCommand: ViewCommand<IMainView>("onCheckSip", SkipStrategy::class.java) {
        override fun apply(view: IMainView) {
            view.onCheckSip()
        }
    }
}
