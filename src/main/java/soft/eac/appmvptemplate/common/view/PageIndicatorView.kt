/*
 * Each dot gets a square cell four radii wide, so the width grows with dotCount: at density 2 the
 * radius is 8px, five dots measure 160 by 32px, and the dot centres fall at 16, 48, 80 and so on.
 */
package soft.eac.appmvptemplate.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dotCount dots; the one at currentPosition is filled.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val radius = 4f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    var dotCount: Int = 0
        set(value) {
            // The count sets the measured width, so it needs a relayout as well as a redraw;
            // currentPosition only needs a redraw.
            field = value
            requestLayout()
            invalidate()
        }

    var currentPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((dotCount * radius * 4).toInt(), widthMeasureSpec),
            resolveSize((radius * 4).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until dotCount) {
            // A currentPosition outside 0 until dotCount leaves every dot hollow.
            paint.style = if (i == currentPosition) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(radius * 2 + i * radius * 4, height / 2f, radius, paint)
        }
    }
}
