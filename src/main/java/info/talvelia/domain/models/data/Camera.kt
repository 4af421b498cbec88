/*
 * Holds one camera as Gson reads it from JSON, with each field accepting either a snake_case or an
 * upper-case key, and lets it be passed between Android components as a Parcelable. The stream
 * getters choose between the RTSP and SLDP URLs and append the matching signature as a query
 * string. hasArchive combines the access flag, the archive depth and the archive URLs. The
 * favorite flag is kept in StorageUtils under the camera id rather than in the object. equals and
 * hashCode compare only the constructor properties, so the state declared in the class body never
 * affects equality.
 */
package info.talvelia.domain.models.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import info.talvelia.common.utils.StorageUtils
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary constructor properties, so selected, camShares, camNotify,
 * publications and records come back with their defaults after a parcel round trip.
 */
@Parcelize
data class Camera(
        @SerializedName(value = "id_camera", alternate = ["ID_CAMERA"])
        var camId: String? = FAKE_ID,
        @SerializedName(value = "short_name", alternate = ["SHORT_NAME"])
        var shortName: String? = null,
        @SerializedName(value = "address", alternate = ["ADDRESS"])
        var address: String? = null,
        var fullAddress: Address? = null,
        @SerializedName(value = "is_master", alternate = ["IS_MASTER"])
        var isMaster: Int = 0,
        /*
        * Access View Record
          use it for isArchiveAccessibleCamera() or hasArchive()
        * */
        @SerializedName(value = "is_access_archive", alternate = ["IS_ACCESS_ARCHIVE"])
        var isArchiveAccessible: Int = 0,
        /**
         * Access to sharing the camera
         */
        @SerializedName(value = "is_access_share", alternate = ["IS_ACCESS_SHARE"])
        var isSharingAccesseble: Int = 0,
        /**
         * store of archive video
         *
         * depth of archive in day
         */
        @SerializedName(value = "archive_video_depth", alternate = ["ARCHIVE_VIDEO_DEPTH"])
        var storedDays: Int = 0,
        /**
         * if archive_depth = 0 not view archive
         */
        @SerializedName(value = "archive_depth", alternate = ["ARCHIVE_DEPTH"])
        var archiveDepth: Int = 0,
        @SerializedName(value = "description", alternate = ["DESCRIPTION"])
        var description: String? = null,
        /**
         * sign the hd-stream
         */
        @SerializedName(value = "signature", alternate = ["SIGNATURE"])
        var signature: String? = null,
        /**
         * sign the sd-stream
         */
        @SerializedName(value = "sub_signature", alternate = ["SUB_SIGNATURE"])
        var subSignature: String? = null,
        @SerializedName(value = "stream_live_rtsp_hd_id", alternate = ["STREAM_LIVE_RTSP_HD_ID"])
        var liveStreamHDId: Int = 0,
        @SerializedName(value = "stream_live_rtsp_sd_id", alternate = ["STREAM_LIVE_RTSP_SD_ID"])
        var liveStreamSDId: Int = 0,
        /**
         * live HD video stream
         */
        @SerializedName(value = "stream_live_rtsp_hd", alternate = ["STREAM_LIVE_RTSP_HD"])
        private var liveStreamHD: String? = null,
        /**
         * live SD video stream
         */
        @SerializedName(value = "stream_live_rtsp_sd", alternate = ["STREAM_LIVE_RTSP_SD"])
        private var liveStreamSD: String? = null,
        @SerializedName(value = "stream_arc_hls_hd_id", alternate = ["STREAM_ARC_HLS_HD_ID"])
        var archiveStreamId: Int = 0,
        /**
         * archive video stream
         */
        @SerializedName(value = "stream_arc_hls_hd", alternate = ["STREAM_ARC_HLS_HD"])
        var archiveStreamHD: String? = null,
        /**
         * archive video stream
         */
        @SerializedName(value = "hls_archive", alternate = ["HLS_ARCHIVE"])
        var archiveStream: String? = null,
        /**
         * link to cam preview image
         */
        @SerializedName(value = "path_preview", alternate = ["PATH_PREVIEW"])
        var previewUrl: String? = null,
        /**
         * seconds to expire the stream
         */
        @SerializedName(value = "valid_secs_signature", alternate = ["VALID_SECS_SIGNATURE"])
        var signLiveTime: Int = 0,
        /*
        * status camera
        * can be SUCCESS, PENDING or ERROR
        */
        @SerializedName(value = "status", alternate = ["STATUS"])
        var status: Int = LiveStatus.SUCCESS.ordinal,
        /**
         * Time zone of the camera
         */
        @SerializedName(value = "timezone", alternate = ["TIMEZONE"])
        var timeZone: Int = 7,
        var ip: String? = null,
        var isDemoCam: Boolean = false,
        @SerializedName(value = "main_stream_name", alternate = ["MAIN_STREAM_NAME"])
        var mainStreamName: String? = null,
        @SerializedName(value = "sub_stream_name", alternate = ["SUB_STREAM_NAME"])
        var subStreamName: String? = null,
        @SerializedName("serial_number")
        var serialNumber: String? = null,
        /**
         * SLDP stream
         */
        @SerializedName(value = "stream_live_sldp_hd", alternate = ["STREAM_LIVE_SLDP_HD"])
        var sldpStreamHD: String? = null,
        /**
         * SLDP stream
         */
        @SerializedName(value = "stream_live_sldp_sd", alternate = ["STREAM_LIVE_SLDP_SD"])
        var sldpStreamSD: String? = null,
        @SerializedName(value = "intercom_uuid")
        var intercomUuid: String? = null
) : Parcelable {
    // The UI-side fields below are not part of equals, hashCode or the parcel, so changing them
    // leaves a camera equal to its earlier copy.
    var selected = false
    // Stays null until addShare is first called, so readers must handle null as well as an empty
    // list.
    var camShares: MutableList<CamShare>? = null
    var camNotify: CamNotify? = null
    var publications: List<PublicationRecord>? = null
    var records: List<RecordFile>? = null

    fun isSharingAccessebleCamera() = isSharingAccesseble == 1
    fun addShare(share: CamShare) {
        // Creates and stores the list only when it is missing; later calls append to the same
        // list.
        val shares = camShares ?: ArrayList<CamShare>().also { camShares = it }

        shares.add(share)
    }

    fun isMasterCam() = isMaster == 1
    fun isArchiveAccessibleCamera() = isArchiveAccessible == 1

    // Status is compared by enum ordinal, so ERROR (0) hides the preview. For example, status 0
    // gives null, while 1 or 2 gives previewUrl, which may itself be null.
    val previewCamera: String?
        get() = if (status == LiveStatus.ERROR.ordinal) {
            null
        } else previewUrl

    // Favorite state is kept in local storage, keyed by camera id
    var isFavorite: Boolean = false
        get() = camId?.let { StorageUtils.getIsFavorite(it) } ?: false
        set(favorite) {
            field = favorite
            camId?.let { StorageUtils.setIsFavorite(it, favorite) }
        }

    val isIntercom: Boolean
        get() = !intercomUuid.isNullOrBlank()

    // Parses camId as a number. "42" gives 42, while null, "abc" and the default FAKE_ID "0" all
    // give 0.
    val id: Long
        get() = camId?.toLongOrNull() ?: 0L

    // In oldMode the RTSP URL is preferred and SLDP is the fallback; otherwise the order is
    // reversed. The result is null only when both URLs are null.
    fun getStreamHD(oldMode: Boolean): String? {
        return if (oldMode) liveStreamHD ?: sldpStreamHD else sldpStreamHD ?: liveStreamHD
    }

    fun getStreamSD(oldMode: Boolean): String? {
        return if (oldMode) liveStreamSD ?: sldpStreamSD else sldpStreamSD ?: liveStreamSD
    }

    fun getStreamHDSigned(oldMode: Boolean = false): String? {
        var streamHD = getStreamHD(oldMode)
        return streamHD?.let { "$streamHD?$signature" }
    }

    // Mirrors the HD variant but signs with subSignature, which is the SD stream's signature.
    fun getStreamSDSigned(oldMode: Boolean = false): String? {
        var streamSD = getStreamSD(oldMode)
        return streamSD?.let { "$streamSD?$subSignature" }
    }

    // Prefers the signed SD stream and falls back to HD only when both SD URLs are null.
    fun getStreamLowPriority(oldMode: Boolean = false) = getStreamSDSigned(oldMode) ?: getStreamHDSigned(oldMode)

    // Lists only a few identifying and UI fields, not the stream URLs or signatures.
    override fun toString(): String {
        return "Camera{" +
                "camId: " + camId +
                "; selected: " + selected +
                "; notify: " + camNotify +
                "; shares: " + camShares +
                "; records: " + records + "" +
                "}"
    }

    // Compares every constructor property in turn, including the private liveStreamHD and
    // liveStreamSD. If a field is added to equals, it must also be added to hashCode to keep the
    // two consistent.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Camera) return false

        // The smart cast from the is check already gives a Camera here, so this alias is only for
        // readability.
        val camera = other
        if (camId != camera.camId) return false
        if (shortName != camera.shortName) return false
        if (address != camera.address) return false
        if (fullAddress != camera.fullAddress) return false
        if (isMaster != camera.isMaster) return false
        if (isArchiveAccessible != camera.isArchiveAccessible) return false
        if (isSharingAccesseble != camera.isSharingAccesseble) return false
        if (storedDays != camera.storedDays) return false
        if (archiveDepth != camera.archiveDepth) return false
        if (description != camera.description) return false
        if (signature != camera.signature) return false
        if (subSignature != camera.subSignature) return false
        if (liveStreamHDId != camera.liveStreamHDId) return false
        if (liveStreamSDId != camera.liveStreamSDId) return false
        if (liveStreamHD != camera.liveStreamHD) return false
        if (liveStreamSD != camera.liveStreamSD) return false
        if (archiveStreamId != camera.archiveStreamId) return false
        if (archiveStreamHD != camera.archiveStreamHD) return false
        if (archiveStream != camera.archiveStream) return false
        if (previewUrl != camera.previewUrl) return false
        if (signLiveTime != camera.signLiveTime) return false
        if (status != camera.status) return false
        if (timeZone != camera.timeZone) return false
        if (ip != camera.ip) return false
        if (isDemoCam != camera.isDemoCam) return false
        if (mainStreamName != camera.mainStreamName) return false
        if (subStreamName != camera.subStreamName) return false
        if (sldpStreamHD != camera.sldpStreamHD) return false
        if (sldpStreamSD != camera.sldpStreamSD) return false
        if (intercomUuid != camera.intercomUuid) return false

        return true
    }

    // Uses the same fields as equals, folded with the usual multiply-by-31 pattern. Null strings
    // contribute 0, and integer fields are added directly.
    override fun hashCode(): Int {
        var result = camId?.hashCode() ?: 0
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (fullAddress?.hashCode() ?: 0)
        result = 31 * result + isMaster
        result = 31 * result + isArchiveAccessible
        result = 31 * result + isSharingAccesseble
        result = 31 * result + storedDays
        result = 31 * result + archiveDepth
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + (subSignature?.hashCode() ?: 0)
        result = 31 * result + liveStreamHDId
        result = 31 * result + liveStreamSDId
        result = 31 * result + (liveStreamHD?.hashCode() ?: 0)
        result = 31 * result + (liveStreamSD?.hashCode() ?: 0)
        result = 31 * result + archiveStreamId
        result = 31 * result + (archiveStreamHD?.hashCode() ?: 0)
        result = 31 * result + (archiveStream?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + signLiveTime
        result = 31 * result + status
        result = 31 * result + timeZone
        result = 31 * result + (ip?.hashCode() ?: 0)
        // Boolean.hashCode gives distinct values for true and false, so isDemoCam still affects
        // the result.
        result = 31 * result + isDemoCam.hashCode()
        result = 31 * result + (mainStreamName?.hashCode() ?: 0)
        result = 31 * result + (subStreamName?.hashCode() ?: 0)
        result = 31 * result + (sldpStreamHD?.hashCode() ?: 0)
        result = 31 * result + (sldpStreamSD?.hashCode() ?: 0)
        result = 31 * result + (intercomUuid?.hashCode() ?: 0)
        return result
    }

    // All three checks must pass, in order. For example, isArchiveAccessible 1, archiveDepth 3,
    // archiveStream "" and archiveStreamHD "u" gives true, while archiveDepth 0 gives false
    // whatever URLs are present.
    fun hasArchive(): Boolean {
        if (!this.isArchiveAccessibleCamera()) {
            return false
        }

        if (this.archiveDepth <= 0) {
            return false
        }

        // An empty string counts the same as null, so at least one archive URL must have content.
        if (!archiveStream.isNullOrEmpty() || !this.archiveStreamHD.isNullOrEmpty()) {
            return true
        }

        return false
    }

    // The status field stores these ordinals (ERROR 0, SUCCESS 1, PENDING 2), so reordering the
    // constants would change how stored and received status values are read.
    enum class LiveStatus {
        ERROR, SUCCESS, PENDING
    }

    companion object {
        /**
         * The default camId. Through id it resolves to 0, and it also serves as the key for the
         * favorite flag in storage.
         */
        const val FAKE_ID = "0"
        /**
         * Has the same value as the literal default of the timeZone constructor parameter.
         */
        const val DEFAULT_TIME_ZONE = 7
    }
}
