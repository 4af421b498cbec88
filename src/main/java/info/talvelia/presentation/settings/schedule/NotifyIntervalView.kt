/*
 * Puts an IntervalView under a title and a switch. The switch state is stored in isChecked, passed
 * to visible together with the inner interval view, and reported through onChangeChecked.
 * onChangeInterval is forwarded to the inner view, so outside code decides whether each picked
 * time is accepted. The title and the initial checked state come from XML attributes read once in
 * init. loadSchedules pushes a stored Interval into the inner view and keeps it in interval.
 */
package info.talvelia.presentation.settings.schedule

import android.content.Context
import android.util.AttributeSet

import info.talvelia.R
import info.talvelia.databinding.NotifyIntervalViewBinding
import info.talvelia.domain.models.data.Interval
import info.talvelia.domain.models.data.NotifySchedule

import java.util.Date

import soft.eac.appmvptemplate.views.ABaseView

class NotifyIntervalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : ABaseView(NotifyIntervalViewBinding::class.java, context, attrs, defStyleAttr) {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    private val binding get() = viewBinding as NotifyIntervalViewBinding

    var title : String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var isChecked : Boolean = false
        set(value) {
            field = value
            binding.swChecked.isChecked = value
            visible(binding.intervalView, value)
        }

    var onChangeChecked : ((Boolean) -> Unit)? = null

    var onChangeInterval : ((Date, Date) -> Boolean)? = null
    set(value) {
        // Only the inner view acts on this callback; the field here just backs the getter.
        binding.intervalView.onChangeInterval = value
        field = value
    }

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NotifyIntervalView, defStyleAttr, 0)
        title = array.getString(R.styleable.NotifyIntervalView_title)
        // Assigning through the setter syncs the switch and the inner view before the listener
        // exists, so the XML value never triggers onChangeChecked.
        isChecked = array.getBoolean(R.styleable.NotifyIntervalView_checked, false)
        // The TypedArray must be recycled after reading, and nothing is read from it after this
        // point.
        array.recycle()

        binding.swChecked.setOnCheckedChangeListener { _, checked ->
            isChecked = checked
            onChangeChecked?.invoke(checked)
        }
    }

    /**
     * Holds the last Interval passed to loadSchedules.
     */
    var interval: Interval? = null

    fun loadSchedules(interval: Interval) {
        // When the new start is later than the current end, the end is first raised to the start,
        // as IntervalView.Builder does, so the inner view never swaps them; interval is stored only
        // after both are applied.
        val start = NotifySchedule.toDate(interval.startTime)
        if (start > binding.intervalView.endTime) binding.intervalView.endTime = start
        binding.intervalView.startTime = start
        binding.intervalView.endTime = NotifySchedule.toDate(interval.endTime)
        this.interval = interval
    }

}
