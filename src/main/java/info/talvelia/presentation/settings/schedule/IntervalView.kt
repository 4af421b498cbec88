/*
 * Shows a start time and an end time of day in two text fields and lets the user change either one
 * through a time picker. A picked time is first offered to onChangeInterval together with the
 * other bound. The field and property are updated only when that callback returns true, so with no
 * callback set every pick is dropped. Each property setter redraws its field and calls
 * correctInterval, which swaps the times when the start is later than the end. Builder creates the
 * view from a given pair, ordering its assignments so that a valid pair does not trigger that
 * swap.
 */
package info.talvelia.presentation.settings.schedule

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import info.talvelia.R
import info.talvelia.databinding.IntervalViewBinding
import info.talvelia.domain.models.data.NotifySchedule
import info.talvelia.presentation.common.CalendarExtensions

import java.util.Calendar
import java.util.Date

import soft.eac.appmvptemplate.views.ABaseView

class IntervalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ABaseView(IntervalViewBinding::class.java, context, attrs, defStyleAttr) {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    private val binding get() = viewBinding as IntervalViewBinding

    /**
     * Receives the proposed (start, end) pair and returns whether to accept it; while null, no
     * pick is applied.
     */
    var onChangeInterval:  (( Date, Date) -> Boolean)? = null

    /**
     * Property initializers bypass the setter, so neither the field nor correctInterval runs here;
     * init fills both fields instead.
     */
    var startTime : Date = NotifySchedule.toDate("09:00")
    set(value) {
        field = value
        setTimeUI(binding.etStart, value)
        correctInterval()
    }

    var endTime : Date = NotifySchedule.toDate("23:00")
        set(value) {
            field = value
            setTimeUI(binding.etEnd, value)
            correctInterval()
        }

    init {
        binding.etStart.setOnClickListener {
            openTimePicker(startTime) { time ->
                val changed = onChangeInterval?.invoke(time, endTime) ?: false
                if (changed) {
                    setTimeUI(binding.etStart, time)
                    startTime = time
                }
            }
        }

        binding.etEnd.setOnClickListener {
            openTimePicker(endTime) { time ->
                val changed = onChangeInterval?.invoke(startTime, time) ?: false
                if (changed) {
                    setTimeUI(binding.etEnd, time)
                    endTime = time
                }
            }
        }

        setTimeUI(binding.etStart, startTime)
        setTimeUI(binding.etEnd, endTime)
    }

    private fun openTimePicker(date: Date, onComplete: (Date)-> Unit) {
        // Requires the view's context to be an AppCompatActivity itself; any other context throws
        // before a picker is shown.
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager ?: throw IllegalStateException("fragment manager is not found")
        val calendar = Calendar.getInstance()
        // The calendar is preset to the current value and only its hour and minute are
        // overwritten, so the rest of the original Date carries over into the result.
        calendar.time = date

        val picker = CalendarExtensions.timePicker(calendar)
        picker.addOnPositiveButtonClickListener {
            calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
            calendar.set(Calendar.MINUTE, picker.minute)
            onComplete.invoke(calendar.time)
        }
        picker.show(fragmentManager, picker.toString())
    }

    private fun setTimeUI(view: EditText, date: Date) {
        view.setText(NotifySchedule.format(date))
    }

    // Swaps start and end when the start is later than the end
    private fun correctInterval() {
        // Example: start set to 10:00 while end is 09:00. Assigning endTime = 10:00 reruns this
        // check, which finds no swap needed, and assigning startTime = 09:00 does the same. The
        // result is 09:00–10:00 with a toast.
        if (startTime > endTime) {
            val endTime0 = endTime
            endTime = startTime
            startTime = endTime0

            setTimeUI(binding.etStart, startTime)
            setTimeUI(binding.etEnd, endTime)

            toast(R.string.interval_was_corrected)
        }
    }

    class Builder (private val context: Context) {
        private var times: Pair<Date, Date>? = null

        fun setTimes(startTime: Date, endTime: Date): Builder {
            times = Pair(startTime, endTime)
            return this
        }

        fun build() : IntervalView {
            // With no times set, the defaults 09:00–23:00 are kept.
            return IntervalView(context).apply {
                times?.let {
                    // When the start is later than the default 23:00 end, the end is first raised
                    // to the start, so the start is not swapped against the default end.
                    if (it.first > endTime) endTime = it.first
                    startTime = it.first
                    // If the pair itself is reversed, e.g. (22:00, 08:00), this assignment still
                    // swaps the times to 08:00–22:00 and shows the correction toast.
                    endTime = it.second
                }
            }
        }
    }
}
