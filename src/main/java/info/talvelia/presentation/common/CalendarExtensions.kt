/*
 * Builds Material date and time pickers. Both date pickers use the same constraints, built fresh
 * on each call, which accept only dates up to the current moment, so future days cannot be picked.
 * The time picker is preset from a Calendar and uses a 24-hour clock.
 */
package info.talvelia.presentation.common

import androidx.core.util.Pair

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import info.talvelia.R

import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Date

object CalendarExtensions {
    /**
     * dateInMillis is preselected; a null title leaves the picker's default title.
     */
    fun datePicker(dateInMillis: Long, title: String? = null): MaterialDatePicker<Long> {
        return MaterialDatePicker
            .Builder
            .datePicker()
            .setTitleText(title)
            .setCalendarConstraints(
                builderWithRangeUntilToday().build()
            )
            .setSelection(dateInMillis)
            .setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar)
            .build()
    }

    /**
     * No range is preselected; the chosen range comes back as a Pair of start and end millis.
     */
    fun datePickerWithRange(title: String? = null): MaterialDatePicker<Pair<Long, Long>> {
        return MaterialDatePicker
            .Builder
            .dateRangePicker()
            .setTitleText(title)
            .setCalendarConstraints(
                builderWithRangeUntilToday().build()
            )
            .setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar)
            .build()
    }

    /**
     * For example, a calendar set to 14:05 opens the picker at hour 14 and minute 5.
     */
    fun timePicker(calendar: Calendar): MaterialTimePicker {
        return MaterialTimePicker
            .Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(calendar.get(HOUR_OF_DAY))
            .setMinute(calendar.get(MINUTE))
            .build()
    }

    /**
     * Same as calling datePicker(l, null), without a title.
     */
    fun datePicker(l: Long): MaterialDatePicker<Long> {
        return datePicker(l, null)
    }

    /**
     * The current time is read when the constraints are built, so a picker kept open past midnight
     * still ends at the day it was built; allOf with one validator behaves like that validator
     * alone.
     */
    private fun builderWithRangeUntilToday(): CalendarConstraints.Builder {
        return CalendarConstraints.Builder().apply {
            setValidator(CompositeDateValidator.allOf(
                listOf(
                    DateValidatorPointBackward.before(Date().time)
                )
            ))
        }
    }
}
