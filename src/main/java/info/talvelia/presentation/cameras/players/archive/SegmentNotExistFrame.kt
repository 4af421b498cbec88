/*
 * Shows a frame for a time that has no archive segment. The show method blurs the supplied bitmap
 * in place with RenderScript, displays it, and prints the requested time, formatted in a GMT
 * offset zone, above a fixed string resource. The isBlur flag keeps the bitmap from being blurred
 * again while the frame stays shown, and a call with isShow false clears it. Click listeners set
 * on this view go to the tvToNextSegment text view instead.
 */
package info.talvelia.presentation.cameras.players.archive

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import info.talvelia.R
import info.talvelia.databinding.SegmentNotExistFrameBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import soft.eac.appmvptemplate.views.ABaseView

/**
 * Blurred frame shown when there is no archive segment for the requested time
 */
class SegmentNotExistFrame
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ABaseView(SegmentNotExistFrameBinding::class.java, context, attrs, defStyle), ISegmentNotExistView {
    override fun getViewBinding() = super.getViewBinding() as SegmentNotExistFrameBinding

    // Set once a bitmap has been blurred; while it is true, later bitmaps are displayed exactly as
    // passed.
    private var isBlur = false

    init {
        visibility = View.GONE
    }

    private val binding: SegmentNotExistFrameBinding
        get() = getViewBinding()

    override fun setOnClickListener(l: OnClickListener?) {
        binding.tvToNextSegment.setOnClickListener(l)
    }

    // Day, full month name and time, joined by a literal word; the time zone is reassigned on
    // every show call.
    private val formatTimeNotSegment = SimpleDateFormat("dd MMMM в HH:mm:ss", Locale.getDefault())

    override fun show(isShow: Boolean, time: Long, bitmap: Bitmap, timeZone: Int) {
        if (!isBlur) {
            val rs = RenderScript.create(context)
            val input = Allocation.createFromBitmap(rs, bitmap)
            val script = ScriptIntrinsicBlur.create(rs, input.element)

            script.setInput(input)
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            script.setRadius(25f)
            // Blur in place and write the result back into the bitmap
            script.forEach(input)
            input.copyTo(bitmap)
            script.destroy()
            input.destroy()
            rs.destroy()
            isBlur = true
        }
        // The blur above has already run for this call, and clearing the flag here lets the next
        // bitmap be blurred.
        if (!isShow)
            isBlur = false

        binding.ivPreviewBlur.setImageBitmap(bitmap)

        // A negative offset already carries its minus sign, so 3 gives GMT+3 and -5 gives GMT-5.
        formatTimeNotSegment.timeZone = TimeZone.getTimeZone(if (timeZone < 0) "GMT$timeZone" else "GMT+$timeZone")
        val text = """
            ${formatTimeNotSegment.format(Date(time))}
            ${resources.getString(R.string.not_segment_this_time)}
            """.trimIndent()
        binding.tvTime.text = text
        visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
