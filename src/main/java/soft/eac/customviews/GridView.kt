/*
 * Places children in rows of equal-width cells: each visible child is measured at exactly the
 * given width divided by countColumns. Rows wrap when the next cell and its margins would pass the
 * right padding edge. onMeasure stores each child's rectangle in views and onLayout applies them,
 * so layout depends on a prior measure pass. The column count comes from the gv_column_count
 * attribute or the countColumns property.
 */
package soft.eac.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class GridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Refilled on every onMeasure with the visible children and their bounds.
     */
    private val views: MutableList<Meta> = ArrayList()

    /**
     * Only positive values are accepted; zero or a negative value keeps the old count. A real
     * change requests a new layout.
     */
    var countColumns: Int = 1
        set(value) {
            if (field != value) {
                if (value > 0) {
                    field = value
                    requestLayout()
                }
            }
        }

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.GridView, defStyleAttr, 0
        )
        try {
            // The setter drops a non-positive attribute value, which leaves the default of 1.
            countColumns = a.getInteger(R.styleable.GridView_gv_column_count, 1)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        views.clear()
        // для AT_MOST value - maximum bounds
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)


        val startLine = paddingLeft
        val endLine = widthSize - paddingRight
        var yPos = paddingTop

        var linePosition = startLine

        var actualWidth = 0
        var actualHeight = 0
        var lineHeight = 0

        val childCount = childCount

        // The cell width uses the whole width, padding included. Example: widthSize 900 and 3
        // columns give 300; with no padding or margins, three cells end at 900 and a fourth would
        // reach 1200, so it wraps.
        val itemWidth = widthSize / countColumns

        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.visibility == View.GONE) continue

            val lp = child.layoutParams as LayoutParams

            val wSize = itemWidth
            val wMode = MeasureSpec.EXACTLY

            val hSize = when (lp.height) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> heightSize - paddingTop - paddingBottom
                // MATCH_PARENT lets the child grow up to the larger of the height and the cell
                // width, minus vertical padding, so a cell may reach the column width even when
                // the given height is smaller.
                ViewGroup.LayoutParams.MATCH_PARENT -> max(heightSize, itemWidth) - paddingTop - paddingBottom
                else -> lp.height
            }

            val hMode = when (lp.height) {
                // 0
                ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.UNSPECIFIED
                // 1 << 31
                ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.AT_MOST
                else -> MeasureSpec.EXACTLY
            }

            child.measure(
                MeasureSpec.makeMeasureSpec(wSize, wMode),
                MeasureSpec.makeMeasureSpec(hSize, hMode)
            )

            val newWidth = linePosition + lp.leftMargin + child.measuredWidth + lp.rightMargin

            // The next row starts below the tallest child of the row just closed.
            if (newWidth > endLine) { // устанавливаемся на новую строку
                linePosition = startLine
                yPos += lineHeight
                lineHeight = 0
            }
            linePosition += lp.leftMargin + child.measuredWidth + lp.rightMargin
            lineHeight = max(lineHeight, lp.topMargin + child.measuredHeight + lp.bottomMargin)

            var rect = Rect(
                linePosition - lp.rightMargin - child.measuredWidth,
                yPos + lp.topMargin,
                linePosition - lp.rightMargin,
                yPos + lp.topMargin + child.measuredHeight
            )
            views.add(Meta(child, lp, rect))
            // Unlike actualHeight, this width leaves out the right padding.
            actualWidth = max(actualWidth, linePosition)
            actualHeight = max(actualHeight, yPos + lp.topMargin + child.measuredHeight + lp.bottomMargin + paddingBottom)
        }
        // EXACTLY keeps the given size, AT_MOST caps the content size at it, and UNSPECIFIED
        // reports the content size.
        setMeasuredDimension(
            when (widthMode) {
                MeasureSpec.UNSPECIFIED -> actualWidth
                MeasureSpec.EXACTLY -> widthSize
                MeasureSpec.AT_MOST -> if (actualWidth > widthSize) widthSize else actualWidth
                else -> actualWidth
            }, when (heightMode) {
                MeasureSpec.UNSPECIFIED -> actualHeight
                MeasureSpec.EXACTLY -> heightSize
                MeasureSpec.AT_MOST -> if (actualHeight > heightSize) heightSize else actualHeight
                else -> actualHeight
            }
        )
    }

    /**
     * Applies the rects stored by the last onMeasure; the bounds passed in are not used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for ((child, lp, rect) in views) {
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * ViewGroup converts params that fail this check through generateLayoutParams(p), which the
     * cast in onMeasure relies on.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Pairs a child with its params and the bounds computed for it in onMeasure.
     */
    data class Meta(
        val view: View,
        val lp: LayoutParams,
        val rect: Rect
    )

    class LayoutParams : MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(width: Int, height: Int) : super(width, height)
    }
}
