/*
 * Fetches support contact details for one fixed operator name and applies the project's standardIO
 * extension to the resulting Observable before returning it.
 */
package info.talvelia.domain.repositories.feedback

import info.talvelia.common.extensions.standardIO
import info.talvelia.domain.models.data.ContactDetails
import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi

import io.reactivex.rxjava3.core.Observable

class FeedbackRepository(private val api: IFeedbackRestApi): IFeedbackRepository{
    companion object {
        /**
         * Sent as the operator_short_name header on every request.
         */
        private const val OPERATOR_SHORT_NAME = "oooprovzor"
    }

    override fun getContactDetails(): Observable<ContactDetails> {
        return api.getContactDetails(OPERATOR_SHORT_NAME).standardIO()
    }
}
