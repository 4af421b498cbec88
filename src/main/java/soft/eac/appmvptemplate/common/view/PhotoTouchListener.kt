/*
 * The frame moved is the fragment's flTakePhoto, kept inside the bounds of view; moves do nothing
 * until isLongClick turns true, and this class itself only ever clears it.
 */
package soft.eac.appmvptemplate.common.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.appmvptemplate.common.Storage

/**
 * Lets the shutter be moved: a long press (LongPressTask) starts the drag, moves carry the
 * shutter's frame, and its place is saved as "x/y" under the key when released.
 */
class PhotoTouchListener(
    private val view: View,
    private val fragment: CameraFragment,
    private val storage: Storage,
    private val key: String
) : View.OnTouchListener {

    /**
     * Atomic and exposed through isLongClick(); a Timer runs its tasks on its own thread, apart
     * from the touch events.
     */
    private val isLongClick = AtomicBoolean()
    private var timer: Timer? = null
    private var task: LongPressTask? = null
    private var dx = 0f
    private var dy = 0f

    fun isLongClick(): AtomicBoolean = isLongClick

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val frame = fragment.binding.flTakePhoto
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isLongClick.set(false)
                // Finger-to-frame offset: a frame at x 100 and a finger at 150 give dx -50, so a
                // move to 300 places the frame at 250.
                dx = frame.x - event.rawX
                dy = frame.y - event.rawY
                timer?.cancel()
                val t = Timer().also { timer = it }
                task = LongPressTask(fragment, this).also { t.schedule(it, LONG_PRESS_MS) }
            }
            MotionEvent.ACTION_MOVE -> if (isLongClick.get()) {
                // A 1080-wide view and a 200-wide frame allow x from 0 to 880; a frame wider than
                // view pins to 0.
                frame.x = (event.rawX + dx).coerceIn(0f, (view.width - frame.width).toFloat().coerceAtLeast(0f))
                frame.y = (event.rawY + dy).coerceIn(0f, (view.height - frame.height).toFloat().coerceAtLeast(0f))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                task?.cancel()
                task = null
                timer?.cancel()
                timer = null
                // Reads and clears the flag at once; only a drag saves its place and consumes the
                // release, while a tap returns false.
                if (isLongClick.getAndSet(false)) {
                    storage.put(key, "${frame.x}/${frame.y}").apply()
                    return true
                }
            }
        }
        return false
    }

    private companion object {
        const val LONG_PRESS_MS = 500L
    }
}
