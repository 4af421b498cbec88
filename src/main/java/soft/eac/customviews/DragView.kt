/*
 * Turns touch gestures on this layout into drag callbacks, using raw screen coordinates so that
 * the deltas stay right while the view itself moves. Every touch event is consumed.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A layout that can be dragged: its touchListener turns a press and its moves into the drag
 * listener's onDragStart, onDragMove(dx, dy) and onDragStop.
 */
open class DragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RollerView.IDragView {

    private var dragListener: RollerView.IDragListener? = null
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false

    override fun setDragListener(listener: RollerView.IDragListener?) {
        dragListener = listener
    }

    val touchListener = View.OnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The drag starts with the first move after a press, so a tap with no move gives
                // no start and no stop.
                if (!isDragging) {
                    isDragging = true
                    dragListener?.onDragStart()
                }
                // Deltas are measured from the previous event: a press at x 100 followed by moves
                // to 110 and 125 reports dx 10, then 15.
                dragListener?.onDragMove(event.rawX - lastX, event.rawY - lastY)
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) dragListener?.onDragStop()
                isDragging = false
            }
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = touchListener.onTouch(this, event)
}
