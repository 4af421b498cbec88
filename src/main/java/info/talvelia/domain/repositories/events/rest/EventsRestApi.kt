/*
 * Fetches pages of camera events through the service interface from the base class, turning an
 * optional end date into a year-month-day string before the call. Both overloads share one
 * formatter and differ only in whether a camera id is sent.
 */
package info.talvelia.domain.repositories.events.rest

import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.rest.ResponsePage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class EventsRestApi @Inject constructor(
    client: IRestClient
) : ABaseRestApi<IEventsRestApiService>(client) {

    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    suspend fun getEvents(
        page : Int,
        count: Int,
        endDate: Date?): ResponsePage<CamEvent> {
        return getApi().getEvents(page, count, endDate.date2string())
    }

    suspend fun getEvents(
        cameraId: Long,
        page: Int,
        count: Int,
        endDate: Date?): ResponsePage<CamEvent> {
        return getApi().getEvents(cameraId, page, count, endDate.date2string())
    }

    /**
     * A null date stays null, so the end_date header is left out of the request.
     */
    private fun Date?.date2string() : String?  {
        return if (this != null) {
            format.format(this)
        } else {
            null
        }
    }


}
