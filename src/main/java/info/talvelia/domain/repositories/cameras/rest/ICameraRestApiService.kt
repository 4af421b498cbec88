/*
 * Retrofit service describing the camera backend's HTTP endpoints. Retrofit generates its
 * implementation, substituting @Path arguments into the URL templates, adding @Query and @Header
 * values, and serializing @Body objects with the configured converter. Paths are relative and
 * resolve against the Retrofit base URL. Suspend methods return the decoded body and throw on a
 * non-2xx reply, while the Maybe and Observable methods require an RxJava call adapter.
 */
package info.talvelia.domain.repositories.cameras.rest

import com.google.gson.JsonObject
import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.CamNotifySchedule
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.domain.models.rest.MotionsModel
import info.talvelia.domain.models.rest.NimbleTimeline
import info.talvelia.domain.models.rest.RefreshSignResponse
import info.talvelia.domain.models.rest.StatusResponse
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ICameraRestApiService {
    @GET("cameras")
    suspend fun getCameras(): List<Camera>

    @GET("cameras/{id_camera}")
    suspend fun getCameraById(@Path("id_camera") camId: String?): Camera

    @GET("cameras/{id_camera}")
    suspend fun loadCamera(@Path("id_camera") cameraId: String?): Camera

    @GET("cameras/{id_camera}/timelines/archive")
    fun getArchiveSegments(@Path("id_camera") camId: String?): Maybe<NimbleTimeline>

    /**
     * The time range goes in HTTP headers named from and to as the decimal text of the Longs, not
     * in the query string.
     */
    @GET("cameras/{id_camera}/timelines/motion")
    fun getMoveDetectionSegments(
        @Path("id_camera") camId: String?,
        @Header("from") fromTime: Long,
        @Header("to") toTime: Long
    ): Maybe<MotionsModel>

    @GET("cameras/refreshsignature")
    fun refreshCameraSignature(@Query("stream_name") streamName: String): Observable<RefreshSignResponse>

    @POST("download/stream/{id_stream}")
    fun orderArchive(@Path("id_stream") streamId: Int, @Body map: Map<String, @JvmSuppressWildcards Any>): Observable<RecordFile>

    @GET("notifications/{id_camera}/settings")
    suspend fun getNotifySettings(@Path("id_camera") cameraId: Int): CamNotify

    @PUT("notifications/{id_camera}/settings")
    suspend fun setNotifySettings(@Path("id_camera") cameraId: Int, @Body params: CamNotify?): CamNotify

    @GET("notifications/{id_camera}/schedule")
    suspend fun loadNotifySchedule(@Path("id_camera") cameraId: Int): CamNotifySchedule

    @PUT("notifications/{id_camera}/schedule")
    suspend fun setNotifySchedule(@Path("id_camera") cameraId: Int, @Body schedule: CamNotifySchedule?): StatusResponse

    /**
     * The reply is a raw JsonObject rather than a model, and CameraRestApi reads only its
     * "enabled" field.
     */
    @GET("notifications/{id_camera}/silenced")
    suspend fun loadSelfNotify(@Path("id_camera") cameraId: Int): JsonObject

    @PUT("notifications/{id_camera}/silenced")
    suspend fun setSelfNotify(@Path("id_camera") cameraId: Int, @Body query: JsonObject): JsonObject

    @GET("notifications/{id_camera}/intercom-calls")
    suspend fun loadSelfIntercomCall(@Path("id_camera") cameraId: Int): JsonObject

    /**
     * The request body is a raw JsonObject, but the reply maps to StatusResponse, unlike
     * setSelfNotify, whose reply stays a JsonObject.
     */
    @PUT("notifications/{id_camera}/intercom-calls")
    suspend fun setSelfIntercomCall(@Path("id_camera") cameraId: Int, @Body query: JsonObject): StatusResponse

    /**
     * Both the camera id and the intercom UUID are filled into path segments, and Retrofit
     * URL-encodes the UUID string.
     */
    @POST("cameras/{id_camera}/intercoms/{intercom_uuid}/open")
    suspend fun openIntercom(@Path("id_camera") cameraId: Int, @Path("intercom_uuid") intercomUuid: String?): StatusResponse

    @GET("downloads")
    suspend fun loadDownloads(): List<RecordFile>
}
