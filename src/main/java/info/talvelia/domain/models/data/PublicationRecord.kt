/*
 * Describes one published recording event as read by Gson, with its camera, link, start date,
 * duration and preview path.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PublicationRecord(
    @SerializedName("id_event") val eventId: Long,
    @SerializedName("id_camera") val cameraId: Long,
    @SerializedName("short_name") val cameraName: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("dt_start") val startDate: Date,
    @SerializedName("duration") val duration: Long,
    @SerializedName("preview_path") var previewUrl: String? = null
) {

    /**
     * Because camera is declared outside the constructor, equals, hashCode and copy ignore it.
     */
    var camera: Camera? = null

}
