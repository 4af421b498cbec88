/*
 * Forwards contact-detail requests to the service interface from the base class's getApi(). It
 * passes the operator short name through unchanged and returns the service's Observable as is.
 */
package info.talvelia.domain.repositories.feedback.rest

import info.talvelia.domain.models.data.ContactDetails

import io.reactivex.rxjava3.core.Observable

import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class FeedbackRestApi(
    restClient: IRestClient
): ABaseRestApi<IFeedbackRestApiService>(restClient), IFeedbackRestApi {

    override fun getContactDetails(operatorShortName: String): Observable<ContactDetails> {
        return getApi().getContactDetails(operatorShortName)
    }
}
