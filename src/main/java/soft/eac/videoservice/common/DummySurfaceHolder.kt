/*
 * Presents a DummySurface through the SurfaceHolder interface so code that expects a holder can
 * run without a real view. Registering a callback schedules a single surfaceChanged call on the
 * main thread half a second later, reporting RGBA_8888 at 10×10 to match the surface's bitmap.
 * Sizing, format and type requests are only logged. Both lockCanvas variants return the surface's
 * shared canvas.
 */
package soft.eac.videoservice.common

import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder

class DummySurfaceHolder(private val surface: DummySurface) : SurfaceHolder {

    private val tag = javaClass.simpleName
    private fun log(message: String) {
        Log.d(tag, message)
    }

    /**
     * Never set, so getSurfaceFrame always reports the same empty 0,0,0,0 rectangle instance.
     */
    private val rect: Rect = Rect()

    fun getDummySurface() = surface

    companion object {
        /**
         * Bound to the main looper and shared by every holder instance, so callbacks run on the
         * main thread whichever thread called addCallback.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    override fun addCallback(callback: SurfaceHolder.Callback?) {
        log("addCallback")
        callback?.let {
            handler.postDelayed({
                println("DummySurfaceHolder.surfaceChanged")
                it.surfaceChanged(this, PixelFormat.RGBA_8888, 10, 10)
            }, 500L)
        }
    }

    override fun removeCallback(callback: SurfaceHolder.Callback?) {
        log("removeCallback")
    }

    override fun isCreating(): Boolean {
        log("isCreating")
        return true
    }

    override fun setType(type: Int) {
        log("setType")
    }

    override fun setFixedSize(width: Int, height: Int) {
        log("setFixedSize")
    }

    override fun setSizeFromLayout() {
        log("setSizeFromLayout")
    }

    override fun setFormat(format: Int) {
        log("setFormat")
    }

    override fun setKeepScreenOn(screenOn: Boolean) {
        log("setKeepScreenOn")
    }

    override fun lockCanvas(): Canvas {
        log("lockCanvas")
        return surface.canvas
    }

    override fun lockCanvas(dirty: Rect?): Canvas {
        log("lockCanvas")
        return surface.canvas
    }

    override fun unlockCanvasAndPost(canvas: Canvas?) {
        log("unlockCanvasAndPost")
    }

    override fun getSurfaceFrame(): Rect {
        return rect
    }

    override fun getSurface(): Surface {
        log("getSurface")
        return surface
    }
}
