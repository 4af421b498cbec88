/*
 * Shows a ViewGroup in a system overlay window and binds the first SurfaceView it holds (or else
 * the first TextureView) as a ViewScreen. Construction finds that child, takes the WindowManager
 * from its context and runs the inherited init; it throws if there is neither kind of child.
 * show() sizes and centres the window, adds it, and installs a touch listener to drag it or close
 * it with a long press. destroy() runs once, removes the window and calls onDestroy. release()
 * frees the surfaces first, then destroys.
 */
package soft.eac.videoservice.view

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import soft.eac.appmvptemplate.common.childViews

/**
 * <pre>
 *     desc   : 构建一个悬浮屏幕
 *              view 必须要包含 SurfaceView 或 TextureView
 * </pre>
 */
class OverlayScreen @JvmOverloads constructor(private val view: ViewGroup, private val width: Int = 0, private val height: Int = 0) : ViewScreen() {

    /**
     * Assigned during construction before any use, since init() throws when neither view type is
     * found.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Makes the body of destroy() run at most once, whether it is reached from a long press or
     * from release().
     */
    private val isDestroy: AtomicBoolean = AtomicBoolean()
    private var onDestroy: ((OverlayScreen) -> Unit)? = null

    init {
        init()
    }

    private fun init() {
        // The return inside let leaves init(), so the TextureView search runs only when there is
        // no SurfaceView.
        view.childViews(SurfaceView::class.java).firstOrNull()?.let {
            windowManager = it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            init(it)
            return
        }
        view.childViews(TextureView::class.java).firstOrNull()?.let {
            windowManager = it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            init(it)
            return
        }
        throw IllegalArgumentException("ViewGroup need contains SurfaceView or TextureView")
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    fun setOnDestroy(onDestroy: ((OverlayScreen) -> Unit)?): OverlayScreen {
        this.onDestroy = onDestroy
        return this
    }

    fun show() {
        val display = Point()
        windowManager.defaultDisplay.getSize(display)
        val displayWidth = display.x
        val displayHeight = display.y
        // A width below 1 or wider than the display falls back to the display width.
        val mWidth: Int = if (width < 1 || width > displayWidth) displayWidth else width
        // A height that is set and in range is scaled by mWidth/width to keep the aspect ratio.
        // With a 1080x1920 display, width 2000 and height 1000 give mWidth 1080 and mHeight
        // 1000*1080/2000 = 540. A height below 1 or taller than the display becomes the full
        // display height.
        val mHeight: Int = if (height < 1 || height > displayHeight) displayHeight else if (width < 1) height else ((height * mWidth).toFloat() / width).toInt()
        val params = WindowManager.LayoutParams(mWidth, mHeight, getOverlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
            // Inside apply, this.width and this.height are the params size, so the window is
            // centred. For 1080x540 on 1080x1920, x = 0 and y = 960 - 270 = 690.
            x = display.x / 2 - this.width / 2
            y = display.y / 2 - this.height / 2
        }
        windowManager.addView(view, params)
        setMoveListener(view, params, windowManager)
    }

    fun destroy() {
        if (!isDestroy.getAndSet(true)) {
            try {
                windowManager.removeView(view)
            } catch (e: IllegalArgumentException) {
                // The view was never added to the window manager.
            }
            onDestroy?.invoke(this)
        }
    }

    override fun release() {
        // Surfaces are released before the window is removed and onDestroy runs.
        super.release()
        destroy()
    }

    private fun getOverlayType(): Int {
        // Android O and later use TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
    }

    private fun setMoveListener(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager) {

        // The finger counts as moved when it has gone more than 100 raw pixels on either axis from
        // the down point.
        fun hasMove(x: Float, y: Float, e: MotionEvent): Boolean {
            return abs(x - e.rawX) > 100 || abs(y - e.rawY) > 100
        }

        view.setOnTouchListener(object : View.OnTouchListener {
            // These hold the window position and the raw touch point captured at ACTION_DOWN.
            var ix = 0
            var iy = 0
            var iTx = 0f
            var iTy = 0f
            var touchTime = 0L
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchTime = System.currentTimeMillis()
                        ix = params.x
                        iy = params.y
                        iTx = event.rawX
                        iTy = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // A long press without moving closes the overlay
                        if (System.currentTimeMillis() - touchTime > 1000 && !hasMove(iTx, iTy, event)) {
                            destroy()
                        }
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (v == null) return false
                        // Raw screen coordinates are used because the view itself moves. For
                        // example, with params.x 0 at down, raw x going from 100 to 150 gives x =
                        // 50.
                        params.x = ix + (event.rawX - iTx).toInt()
                        params.y = iy + (event.rawY - iTy).toInt()
                        windowManager.updateViewLayout(v, params)
                        return true
                    }
                    else -> {}
                }
                // Other actions, such as cancel, are not consumed.
                return false
            }
        })
    }
}
