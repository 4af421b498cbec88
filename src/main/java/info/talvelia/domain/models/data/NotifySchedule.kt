/*
 * Holds one weekday's notification schedule as read by Gson: the day, its time intervals and an
 * integer disabled flag that is exposed as a Boolean. The companion maps each day to a localized
 * name and converts between "HH:mm" strings and Date values through one shared formatter.
 */
package info.talvelia.domain.models.data

import android.content.Context
import com.google.gson.annotations.SerializedName
import info.talvelia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class NotifySchedule(
    @SerializedName("weekday") val day: Day,
    private var intervals: MutableList<Interval>?,
    private var disabled: Int
) {

    /**
     * When intervals is null, creates an empty list and stores it, so items added to the returned
     * list stay on this schedule.
     */
    fun getIntervals() =
        intervals ?: mutableListOf<Interval>().apply {
            intervals = this
        }

    fun setIntervals(value: MutableList<Interval>): MutableList<Interval> {
        this.intervals = value
        return value
    }

    /**
     * Only the stored value 1 reads as disabled and any other value reads as enabled; the setter
     * writes only 1 or 0.
     */
    var isDisabled: Boolean
        get() = disabled == 1
        set(state) {
            disabled = if (state) 1 else 0
        }

    enum class Day {
        @SerializedName("monday") Monday,
        @SerializedName("tuesday") Tuesday,
        @SerializedName("wednesday") Wednesday,
        @SerializedName("thursday") Thursday,
        @SerializedName("friday") Friday,
        @SerializedName("saturday") Saturday,
        @SerializedName("sunday") Sunday
    }

    companion object {
        const val DEFAULT_TIME = "00:00"
        /**
         * With HH:mm and Locale.US, "07:30" parses to 07:30 on the epoch day in the default time
         * zone.
         */
        private val format = SimpleDateFormat("HH:mm", Locale.US)

        fun getValue(day: Day, context: Context) = when (day) {
            Day.Monday -> context.getString(R.string.monday)
            Day.Tuesday -> context.getString(R.string.tuesday)
            Day.Wednesday -> context.getString(R.string.wednesday)
            Day.Thursday -> context.getString(R.string.thursday)
            Day.Friday -> context.getString(R.string.friday)
            Day.Saturday -> context.getString(R.string.saturday)
            Day.Sunday -> context.getString(R.string.sunday)
        }

        // Falls back to midnight when the string is missing
        fun toDate(value: String?): Date = value?.let { format.parse(it) } ?: checkNotNull(format.parse(DEFAULT_TIME))

        fun format(date: Date): String = format.format(date)
    }
}
