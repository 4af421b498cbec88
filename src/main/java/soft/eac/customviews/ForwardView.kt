/*
 * Forwards touches on this frame to another view. A touch listener copies each event, optionally
 * scales its coordinates, adds xFix and yFix, and dispatches the copy to the target. The three
 * settings are read from ForwardView attributes and can be changed later.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class ForwardView @JvmOverloads constructor(
        context: Context
        , attrs: AttributeSet? = null
        , defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var forwardView: View? = null
    var xFix: Int = 0
    var yFix: Int = 0
    var isScaling: Boolean = false

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ForwardView)
        try {
            this.xFix = attributes.getDimensionPixelSize(R.styleable.ForwardView_xFix, 0)
            this.yFix = attributes.getDimensionPixelSize(R.styleable.ForwardView_yFix, 0)
            this.isScaling = attributes.getBoolean(R.styleable.ForwardView_isScaling, false)
        } finally {
            attributes.recycle()
        }

        // Returns the target's result, so a touch counts as consumed only when the target handles
        // it; with no target it is false.
        setOnTouchListener { _, event ->
            val v: View? = forwardView
            var handled = false

            if (v != null) {
                // With isScaling, this view 100x200 and target 300x400 give scales 3 and 2, so a
                // touch at (10, 20) with xFix 5 reaches the target at (35, 40).
                val scaleX: Float = if (this.isScaling) v.width.toFloat() / this.width else 1f
                val scaleY: Float = if (this.isScaling) v.height.toFloat() / this.height else 1f
                try{
                    handled = v.dispatchTouchEvent(
                            MotionEvent.obtain(event.downTime, event.eventTime
                                    , event.action, event.x * scaleX + this.xFix, event.y * scaleY + this.yFix
                                    , event.pressure, event.size
                                    , event.metaState, event.xPrecision, event.yPrecision
                                    , event.deviceId, event.edgeFlags)
                    )
                } catch (e: IllegalArgumentException){
                    e.printStackTrace()
                }
            }
            handled
        }
    }

    fun setForwardView(view: View?) {
        forwardView = view
    }

    /**
     * Returns this view when no target is set.
     */
    fun getForwardView(): View {
        return forwardView ?: this
    }

    /**
     * Reports the target's vertical scrollability as this view's own.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return forwardView?.canScrollVertically(direction) ?: super.canScrollVertically(direction)
    }
}
