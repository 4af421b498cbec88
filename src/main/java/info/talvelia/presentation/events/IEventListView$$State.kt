/*
 * Records and replays view calls for the event list screen. Every method wraps its arguments in a
 * command and passes it to viewCommands before touching any view. It forwards the call to views
 * only if at least one is attached; otherwise the stored command is what a later-attached view
 * receives. All commands use AddToEndSingleStrategy, so for each kind only the latest call is
 * kept, at the end of the queue.
 */
package info.talvelia.presentation.events

import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.rest.ResponsePage
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `IEventListView$$State` : MvpViewState<IEventListView>(), IEventListView {
    override fun wait(state: Boolean) {
        val command = WaitCommand(state)
        // Recording comes before the view check so the call is kept even when no view is attached.
        viewCommands.beforeApply(command)

        // With no view, afterApply is skipped and the recorded command waits for replay.
        if (hasNotView())
            return

        // Each attached view gets the same call, so several views stay in step.
        views.forEach { it.wait(state) }

        viewCommands.afterApply(command)
    }

    override fun onCamsComplete(list: MutableList<Camera>) {
        val command = OnCamsCompleteCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach { it.onCamsComplete(list) }

        viewCommands.afterApply(command)
    }

    override fun onPageComplete(page: ResponsePage<CamEvent>) {
        val command = OnPageCompleteCommand(page)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach { it.onPageComplete(page) }

        viewCommands.afterApply(command)
    }

    /**
     * A share link is also kept and replayed, so a re-attached view receives the last link again.
     */
    override fun onShare(link: String) {
        val command = OnShareCommand(link)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach { it.onShare(link) }

        viewCommands.afterApply(command)
    }

    /**
     * A null message is recorded and forwarded as it is.
     */
    override fun onMessage(message: String?) {
        val command = OnMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach { it.onMessage(message) }

        viewCommands.afterApply(command)
    }

    override fun onHidden(event: CamEvent) {
        val command = OnHiddenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach { it.onHidden(event) }

        viewCommands.afterApply(command)
    }

    /**
     * Replays a busy flag; since only the latest is kept, a view attaching after wait(false) sees
     * false, not true.
     */
    inner class WaitCommand(val state: Boolean) : ViewCommand<IEventListView>("wait", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.wait(state)
        }
    }

    inner class OnCamsCompleteCommand(val cams: MutableList<Camera>) : ViewCommand<IEventListView>("onCamsComplete", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.onCamsComplete(cams)
        }
    }

    inner class OnPageCompleteCommand(val page: ResponsePage<CamEvent>) : ViewCommand<IEventListView>("onPageComplete", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.onPageComplete(page)
        }
    }

    inner class OnShareCommand(val link: String) : ViewCommand<IEventListView>("onShare", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.onShare(link)
        }
    }

    inner class OnMessageCommand(val message: String?) : ViewCommand<IEventListView>("onMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.onMessage(message)
        }
    }

    /**
     * Like the other command classes here, it re-invokes the matching view method with its stored
     * argument, under the given tag.
     */
    inner class OnHiddenCommand(val event: CamEvent) : ViewCommand<IEventListView>("onHidden", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IEventListView) {
            view.onHidden(event)
        }
    }
}
