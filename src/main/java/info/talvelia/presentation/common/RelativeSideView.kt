/*
 * A view whose height or width is tied to its other measured side by a ratio set in XML. It
 * measures normally first. If percent is not negative, it measures again with the derived side
 * forced to EXACTLY. Changing percent or isVertical while the view is attached requests a new
 * layout.
 */
package info.talvelia.presentation.common

import android.content.Context
import android.util.AttributeSet

import info.talvelia.R

import soft.eac.appmvptemplate.views.ABaseView

open class RelativeSideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView(null, context, attrs, defStyleAttr) {
    var percent = 1F
        set(value) {
            field = value
            if (isAttachedToWindow)
                requestLayout()
        }

    var isVertical = true
        set(value) {
            field = value
            if (isAttachedToWindow)
                requestLayout()
        }

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.RelativeSideView, defStyleAttr, 0
        )

        try {
            // The default of -1 turns the ratio off, so onMeasure keeps the normal result.
            percent = a.getFloat(R.styleable.RelativeSideView_RSV_percent, -1f)
            // A side value of 0 means vertical, where height follows width. Any other value makes
            // width follow height.
            isVertical = a.getInt(R.styleable.RelativeSideView_RSV_side, 0).let { it == 0 }
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (percent < 0) return

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)

        val w = measuredWidth
        val h = measuredHeight

        if (isVertical) {
            val widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(w, widthSpecMode)
            // For example, a width of 400 with percent 0.75 gives a height of exactly 300.
            val heightMeasureSpec_ = MeasureSpec.makeMeasureSpec((w * percent).toInt(), MeasureSpec.EXACTLY)

            super.onMeasure(widthMeasureSpec_, heightMeasureSpec_)
        } else {
            // For example, a height of 200 with percent 1.5 gives a width of exactly 300.
            val w_ = (h * percent).toInt()
            val widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(w_, MeasureSpec.EXACTLY)
            val heightMeasureSpec_ = MeasureSpec.makeMeasureSpec(h, heightSpecMode)

            super.onMeasure(widthMeasureSpec_, heightMeasureSpec_)
        }
    }
}
