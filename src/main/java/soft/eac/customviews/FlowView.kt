/*
 * Lays out children left to right in rows, starting a new row whenever the next child and its
 * margins would pass the right edge minus padding. onMeasure measures every visible child, works
 * out its rectangle, stores it in views and counts rows in countLines. onLayout only applies those
 * stored rectangles, so it depends on a measure pass having run first. Children carry
 * FlowView.LayoutParams for margins, which the generate and check overrides supply.
 */
package soft.eac.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Rebuilt on each onMeasure; holds only the visible children, in child order, with the bounds
     * onLayout applies.
     */
    private val views: MutableList<Meta> = ArrayList()

    private fun mode2string(mode: Int): String {
        return when (mode) {
            MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"
            MeasureSpec.EXACTLY -> "EXACTLY"
            MeasureSpec.AT_MOST -> "AT_MOST"
            else -> "UNDEFINED"
        }
    }

    /**
     * Row count from the last measure pass: 0 with no children, otherwise 1 plus one for each
     * wrap. It starts at 1 when any child exists, even if all are GONE.
     */
    var countLines = 0
        private set

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        views.clear()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val startLine = paddingLeft
        // With an UNSPECIFIED width there is no right edge, so Int.MAX_VALUE keeps every child on
        // one row.
        val endLine = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingRight
        var yPos = paddingTop

        var linePosition = startLine

        val childCount = childCount

        countLines = if (childCount > 0) 1 else 0

        var actualHeight = 0
        var actualWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val v: View = getChildAt(i)
            if (v.visibility == View.GONE) continue
            val lp = v.layoutParams as LayoutParams
            // WRAP_CONTENT and MATCH_PARENT both offer the inner width; wMode decides whether it
            // is a cap or an exact size.
            val wSize = when (lp.width) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> widthSize - paddingStart - paddingEnd
                ViewGroup.LayoutParams.MATCH_PARENT -> widthSize - paddingStart - paddingEnd
                else -> lp.width
            }

            val wMode = when (lp.width) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> if (widthMode == MeasureSpec.UNSPECIFIED) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST
                ViewGroup.LayoutParams.MATCH_PARENT -> if (widthMode == MeasureSpec.UNSPECIFIED) MeasureSpec.UNSPECIFIED else MeasureSpec.EXACTLY
                else -> MeasureSpec.EXACTLY
            }

            val hSize = when (lp.height) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> heightSize - paddingTop - paddingBottom
                ViewGroup.LayoutParams.MATCH_PARENT -> heightSize - paddingTop - paddingBottom
                else -> lp.height
            }

            // Heights given as WRAP_CONTENT or MATCH_PARENT are left unconstrained, so each row
            // takes its height from its tallest child.
            val hMode = when (lp.height) {
                // 0
                ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.UNSPECIFIED
                ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.UNSPECIFIED
                else -> MeasureSpec.EXACTLY
            }

            v.measure(
                    MeasureSpec.makeMeasureSpec(if (wMode == MeasureSpec.UNSPECIFIED) 0 else wSize, wMode),
                    MeasureSpec.makeMeasureSpec(hSize, hMode)
            )

            val newWidth = linePosition + lp.leftMargin + v.measuredWidth + lp.rightMargin

            // Example: endLine 300, linePosition 250, margins 4 and 6 and width 50 give 310 > 300,
            // so the child starts a new row at startLine.
            if (newWidth > endLine) {
                linePosition = startLine
                yPos += lineHeight
                lineHeight = 0
                ++countLines
            }
            linePosition += lp.leftMargin + v.measuredWidth + lp.rightMargin
            lineHeight = Math.max(lineHeight, lp.topMargin + v.measuredHeight + lp.bottomMargin)

            // The rect is traced back from the advanced linePosition: from 10, with margins 4 and
            // 6 and width 50, linePosition becomes 70 and the rect spans 14 to 64.
            var rect = Rect(
                    linePosition - lp.rightMargin - v.measuredWidth,
                    yPos + lp.topMargin,
                    linePosition - lp.rightMargin,
                    yPos + lp.topMargin + v.measuredHeight
            )
            views.add(Meta(v, lp, rect))
            actualWidth = Math.max(actualWidth, linePosition + paddingRight)
            // Includes bottom padding, so an UNSPECIFIED or AT_MOST height covers it. actualWidth
            // likewise includes right padding.
            actualHeight = Math.max(actualHeight, yPos + lp.topMargin + v.measuredHeight + lp.bottomMargin + paddingBottom)
        }

        // EXACTLY keeps the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
        // reports the content size.
        setMeasuredDimension(
                when (widthMode) {
                    MeasureSpec.UNSPECIFIED -> actualWidth
                    MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
                    MeasureSpec.AT_MOST -> if (actualWidth > widthSize) widthSize else actualWidth
                    else -> actualWidth
                },
                when (heightMode) {
                    MeasureSpec.UNSPECIFIED -> actualHeight
                    MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                    MeasureSpec.AT_MOST -> if (actualHeight > heightSize) heightSize else actualHeight
                    else -> actualHeight
                }
        )
    }

    /**
     * Rects are parent-relative values from the last onMeasure; l, t, r and b are not used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for ((v, lp, rect) in views) {
            v.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * When a child is added, ViewGroup converts params that fail this check through
     * generateLayoutParams(p). The cast in onMeasure relies on that conversion.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(width: Int, height: Int) : super(width, height)
    }

    /**
     * Pairs a child with its params and the rectangle computed for it in onMeasure.
     */
    data class Meta(
            val view: View,
            val lp: LayoutParams,
            val rect: Rect
    )
}
