/*
 * Declares two GET calls to the same events endpoint. Every paging and filter argument goes as a
 * request header, not a query parameter, and the second overload adds the camera id header.
 */
package info.talvelia.domain.repositories.events.rest

import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.rest.ResponsePage

import retrofit2.http.GET
import retrofit2.http.Header

interface IEventsRestApiService {

    @GET("events/intercoms")
    suspend fun getEvents(
        @Header("page") page: Int,
        @Header("count") count: Int,
        @Header("end_date") endDate: String?
    ): ResponsePage<CamEvent>

    @GET("events/intercoms")
    suspend fun getEvents(
        @Header("id_camera") cameraId: Long,
        @Header("page") page: Int,
        @Header("count") count: Int,
        @Header("end_date") endDate: String?
    ): ResponsePage<CamEvent>
}
