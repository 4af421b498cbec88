/*
 * Declares the Retrofit GET call for support contacts, sending the operator short name as a
 * request header and returning an Observable.
 */
package info.talvelia.domain.repositories.feedback.rest

import info.talvelia.domain.models.data.ContactDetails

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Header

interface IFeedbackRestApiService{

    @GET("feedback/support-contacts")
    fun getContactDetails(@Header("operator_short_name") operatorShortName: String): Observable<ContactDetails>
}
