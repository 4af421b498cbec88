/*
 * Contract for requesting support contact details for a given operator short name.
 */
package info.talvelia.domain.repositories.feedback.rest

import info.talvelia.domain.models.data.ContactDetails

import io.reactivex.rxjava3.core.Observable

interface IFeedbackRestApi{

    fun getContactDetails(operatorShortName: String) : Observable<ContactDetails>
}
