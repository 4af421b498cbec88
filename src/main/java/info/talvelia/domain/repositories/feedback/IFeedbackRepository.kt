/*
 * Contract for getting support contact details as an RxJava Observable.
 */
package info.talvelia.domain.repositories.feedback

import info.talvelia.domain.models.data.ContactDetails

import io.reactivex.rxjava3.core.Observable

interface IFeedbackRepository{
    fun getContactDetails(): Observable<ContactDetails>
}
