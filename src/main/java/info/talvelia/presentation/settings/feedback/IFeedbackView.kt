/*
 * Both calls are kept by AddToEndSingle, so a newly attached view gets the latest progress state
 * and details.
 */
package info.talvelia.presentation.settings.feedback

import info.talvelia.domain.models.data.ContactDetails
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

@AddToEndSingle
interface IFeedbackView: MvpView {

    fun showLoadingProgress(show: Boolean)

    fun initContactDetails(details: ContactDetails)
}
