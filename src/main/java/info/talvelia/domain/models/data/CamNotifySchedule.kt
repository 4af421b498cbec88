package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

data class CamNotifySchedule(
    @SerializedName("data") private var schedules: List<NotifySchedule>?
) {
    /**
     * Replaces a missing list with an empty one and keeps it, so callers never get null.
     */
    fun getSchedules(): List<NotifySchedule> {
        if (schedules == null) schedules = emptyList()
        return schedules!!
    }
}
