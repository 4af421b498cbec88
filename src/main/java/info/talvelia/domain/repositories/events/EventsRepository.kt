/*
 * Loads one page of camera events and attaches to each event the matching camera object from the
 * camera repository's full list.
 */
package info.talvelia.domain.repositories.events

import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.rest.ResponsePage
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.events.rest.EventsRestApi
import java.util.Date
import javax.inject.Inject

class EventsRepository @Inject constructor(
    private val api: EventsRestApi,
    private val cameraRepository: ICameraRepository
) {
    suspend fun getEvents(
        cameraId: Long = 0,
        page: Int = 1,
        count: Int = 20,
        endDate: Date? = null
    ): ResponsePage<CamEvent> {
        // The camera list is fetched again on every call, before the events are requested.
        val cameras = cameraRepository.getCameras()
        // A cameraId of 0 (the default) selects the overload without a camera id, and any other
        // value filters by that camera.
        val eventsResponse =
            if (cameraId == 0L) api.getEvents(page, count, endDate) else api.getEvents(
                cameraId,
                page,
                count,
                endDate
            )
        // A null data list returns the page unchanged. An event whose Int cameraId, say 7, matches
        // no camera id 7L keeps its camera field as it was, and the break makes the first match
        // win.
        eventsResponse.data?.forEach { event ->
            for (camera in cameras) {
                if (camera.id == event.cameraId.toLong()) {
                    event.camera = camera
                    break
                }
            }
        }
        return eventsResponse
    }
}
