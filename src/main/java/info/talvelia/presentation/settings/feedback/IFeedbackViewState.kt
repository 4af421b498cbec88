package info.talvelia.presentation.settings.feedback

import info.talvelia.domain.models.data.ContactDetails
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * Both commands use AddToEndSingleStrategy, so the latest of each is kept. A view that attaches
 * after the one-time load, such as after recreation, still gets the progress state and the details.
 */
class `IFeedbackView$$State` : MvpViewState<IFeedbackView>(), IFeedbackView {
    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showLoadingProgress(show) }

        viewCommands.afterApply(command)
    }

    override fun initContactDetails(details: ContactDetails) {
        val command = InitContactDetailsCommand(details)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.initContactDetails(details) }

        viewCommands.afterApply(command)
    }

    inner class ShowLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<IFeedbackView>(
        "showLoadingProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IFeedbackView) {
            view.showLoadingProgress(show)
        }
    }

    inner class InitContactDetailsCommand(
        val details: ContactDetails
    ) : ViewCommand<IFeedbackView>(
        "initContactDetails",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IFeedbackView) {
            view.initContactDetails(details)
        }
    }
}
