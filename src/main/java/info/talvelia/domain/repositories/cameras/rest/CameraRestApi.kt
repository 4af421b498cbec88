/*
 * Implements ICameraRestApi by forwarding each call to the `api` service inherited from
 * ABaseRestApi, which is built from the given IRestClient. Most methods pass results through
 * unchanged. orderArchive turns two Dates into formatted strings. The notification-schedule,
 * self-notify, intercom-call and openIntercom methods reduce the server reply to a Boolean that is
 * true only when the status text equals "ok". The self-notify and intercom-call methods build and
 * read raw Gson JsonObjects, encoding flags as the strings "1" and "0".
 */
package info.talvelia.domain.repositories.cameras.rest

import com.google.gson.JsonObject
import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.CamNotifySchedule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class CameraRestApi(restClient: IRestClient) : ABaseRestApi<ICameraRestApiService>(restClient),
    ICameraRestApi {
    /**
     * The pattern gives day.month.year then 24-hour hour:minute, so seconds and milliseconds of
     * the Dates are dropped. It formats in the default time zone, and Locale.US keeps the output
     * independent of the device language. One instance is shared by every orderArchive call.
     */
    private val webDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)

    override suspend fun getCameras() = api.getCameras()

    override suspend fun getCameraById(camId: String?) = api.getCameraById(camId)

    override suspend fun loadCamera(cameraId: String?) = api.loadCamera(cameraId)

    override fun getArchiveSegments(camId: String?) = api.getArchiveSegments(camId)

    override fun getMoveDetectionSegments(
        camId: String?,
        fromTime: Long,
        toTime: Long
    ) = api.getMoveDetectionSegments(
        camId,
        fromTime,
        toTime
    )

    override fun refreshCameraSignature(streamName: String) = api.refreshCameraSignature(streamName)

    override fun orderArchive(
        streamId: Int,
        start: Date,
        end: Date
    ) = api.orderArchive(
        streamId, mapOf(
            Pair("dt_start", webDateFormat.format(start)),
            Pair("dt_end", webDateFormat.format(end))
        )
    )

    override suspend fun loadNotifySettings(cameraId: Int) = api.getNotifySettings(cameraId)

    override suspend fun setNotifySettings(
        cameraId: Int,
        params: CamNotify?
    ) {
        // The CamNotify returned by the PUT is discarded, so a caller wanting the stored settings
        // has to call loadNotifySettings afterwards.
        api.setNotifySettings(cameraId, params)
    }

    override suspend fun loadNotifySchedule(cameraId: Int) = api.loadNotifySchedule(cameraId)

    override suspend fun setNotifySchedule(cameraId: Int, schedule: CamNotifySchedule?) =
        api.setNotifySchedule(cameraId, schedule).status == "ok"

    /**
     * This is true only when the reply has an "enabled" primitive whose string form is "1". A
     * missing field yields null through the safe call and so gives false, and "0" or any other
     * text also gives false.
     */
    override suspend fun loadSelfNotify(cameraId: Int) =
        api.loadSelfNotify(cameraId).getAsJsonPrimitive("enabled")?.asString == "1"

    override suspend fun setSelfNotify(cameraId: Int, state: Boolean) =
        api.setSelfNotify(cameraId, JsonObject().apply {
            addProperty("enabled", if (state) "1" else "0")
        }).getAsJsonPrimitive("status")?.asString == "ok"

    override suspend fun loadSelfIntercomCall(cameraId: Int) =
        api.loadSelfIntercomCall(cameraId).getAsJsonPrimitive("notify_about_intercom_calls")?.asString == "1"

    override suspend fun setSelfIntercomCall(cameraId: Int, state: Boolean) =
        api.setSelfIntercomCall(cameraId, JsonObject().apply {
            addProperty("notify_about_intercom_calls", if (state) "1" else "0")
        }).status == "ok"

    override suspend fun openIntercom(cameraId: Int, intercomUuid: String?) =
        api.openIntercom(cameraId, intercomUuid).status == "ok"

    override suspend fun loadDownloads() = api.loadDownloads()
}
