/*
 * Holds one camera event parsed from JSON by Gson. Boolean getters compare the numeric event type
 * with the constants in the companion object. The related Camera is attached separately after
 * parsing.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CamEvent(
    @SerializedName("id_event") val id: Long,
    @SerializedName("id_event_type") val typeId: Int,
    @SerializedName("event_type") val typeName: String,
    @SerializedName("id_account") val accountId: Int,
    @SerializedName("id_camera") val cameraId: Int,
    @SerializedName("start_date") val startDate: Date,
    @SerializedName("duration") val duration: Long,
    @SerializedName("preview_path") val previewUrl: String?,
    @SerializedName("created_at") val createDate: Date,
    @SerializedName("short_name") val shortName: String,
    @SerializedName("address") val address: String
) {

    /**
     * Declared outside the constructor, so the generated equals, hashCode, toString and copy
     * ignore it; it stays null until assigned.
     */
    var camera: Camera? = null

    val isMissedCall: Boolean
        get() = typeId == TYPE_MISSED_CALL

    val isOpenDoor: Boolean
        get() = typeId == TYPE_OPEN_DOOR

    /**
     * Only a disconnect counts as a system event; an online event is reported by isOnline instead.
     */
    val isSystem: Boolean
        get() = typeId == TYPE_CAMERA_DISCONNECTED

    val isOnline: Boolean
        get() = typeId == TYPE_CAMERA_ONLINE

    val isMotionDetection: Boolean
        get() = typeId == TYPE_MOTION_DETECTION

    companion object {

        const val TYPE_MOTION_DETECTION = 1
        const val TYPE_CAMERA_DISCONNECTED = 2
        const val TYPE_CAMERA_ONLINE = 3
        /**
         * No getter tests this type.
         */
        const val TYPE_PAY_EVENT = 4
        const val TYPE_OPEN_DOOR = 6
        const val TYPE_MISSED_CALL = 7
    }
}
