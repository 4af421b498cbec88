/*
 * Holds one time range as nullable strings that Gson maps from start_time and end_time.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

data class Interval(
    @SerializedName("start_time")
    var startTime: String?,
    @SerializedName("end_time")
    var endTime: String?
)
