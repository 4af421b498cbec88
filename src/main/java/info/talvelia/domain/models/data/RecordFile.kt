/*
 * Models a downloadable recording as read by Gson, which accepts each key in lowercase or
 * uppercase. The status constants name the codes for queued, preparing and complete. fileName
 * builds a display name from the camera name and the start date as dd.MM.yyyy HH:mm, or from the
 * link's last path segment when no start date is set.
 */
package info.talvelia.domain.models.data

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class RecordFile(
    @SerializedName(value = "id_download", alternate = ["ID_DOWNLOAD"]) val id: Int,
    @SerializedName(value = "id_camera", alternate = ["ID_CAMERA"]) val cameraId: Long? = null,
    @SerializedName(value = "camera_name", alternate = ["CAMERA_NAME"]) val cameraName: String,
    @SerializedName(value = "url", alternate = ["URL"]) val url: String?,
    @SerializedName(value = "dt_start_mobile", alternate = ["DT_START_MOBILE"]) val started: Date?,
    @SerializedName(value = "duration_mobile", alternate = ["DURATION_MOBILE"]) val durationInSeconds: Int? = null,
    @SerializedName(value = "filesize", alternate = ["FILESIZE"]) val fileSize: Long,
    @SerializedName(value = "status", alternate = ["STATUS"]) val status: Int,
    @SerializedName("preview_path") var previewUrl: String? = null
) {

    /**
     * Because camera is declared outside the constructor, equals, hashCode and copy ignore it.
     */
    var camera: Camera? = null

    /**
     * Appends a fixed unit label to fileSize exactly as stored, without converting it.
     */
    fun getHumanSize() = "$fileSize Мб"

    val fileName
        get() = RecordFile.getFileName(cameraName, started, url)

    companion object {

        const val STATUS_IN_QUEUE = 0
        const val STATUS_PREPARE = 1
        const val STATUS_COMPLETE = 2

        private val format = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)

        private fun format(data: Date?) = data?.let { format.format(it) }

        // Uses the start date when known, otherwise the last segment of the link
        fun getFileName(
            cameraName: String?,
            data: Date?,
            link: String?
        ): String {
            // A null link, or a link with no path segment, gives an empty string. For example,
            // camera "Gate" with no date and the link ".../clip1" gives "Gate clip1.mp4".
            val lastPathSegment = link?.let { Uri.parse(it)?.lastPathSegment } ?: ""
            return "$cameraName ${format(data) ?: lastPathSegment}.mp4"
        }
    }
}
