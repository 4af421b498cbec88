/*
 * Loads the contact details once, when the first view attaches, and pushes them to the view state,
 * with a progress indicator around the request.
 */
package info.talvelia.presentation.settings.feedback

import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.common.logger.Log
import info.talvelia.domain.models.data.ContactDetails
import info.talvelia.domain.repositories.feedback.IFeedbackRepository
import info.talvelia.presentation.common.ABasePresenter
import javax.inject.Inject
import moxy.InjectViewState
import soft.eac.appmvptemplate.common.rx.SubRX

@InjectViewState
class FeedbackPresenter @Inject constructor(
    private val feedbackRepository: IFeedbackRepository
) : ABasePresenter<IFeedbackView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        refreshContactDetails()
    }

    private fun refreshContactDetails() {
        viewState.showLoadingProgress(true)
        // The progress is hidden for both outcomes. An error is logged and, while a view is
        // attached, handed to retry with this method as the action. Details are pushed only when
        // non-null and there is no error.
        feedbackRepository.getContactDetails().subscribe(
            SubRX { details: ContactDetails?, error: Throwable? ->
                viewState.showLoadingProgress(false)
                when {
                    error != null -> {
                        Log.e(javaClass.simpleName, error.getErrorMessage(), error)
                        if (isAttached()) {
                            retry { refreshContactDetails() }
                        }
                    }

                    details != null -> {
                        viewState.initContactDetails(details)
                    }
                }
            }
        )
    }
}
