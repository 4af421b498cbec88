/*
 * Gives Moxy a new IFeedbackView$$State each time FeedbackPresenter's view state is requested.
 */
package info.talvelia.presentation.settings.feedback

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IFeedbackView$$State`()
    }
}
