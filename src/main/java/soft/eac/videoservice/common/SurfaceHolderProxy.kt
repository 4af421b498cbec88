/*
 * Wraps another SurfaceHolder and forwards every call to it unchanged. Setters write a debug log
 * line before forwarding; getters log after the result arrives. Arguments, callbacks and return
 * values pass straight through, so wrapping a holder changes only the log output. For instance,
 * passing a DummySurfaceHolder as origin traces which holder methods a consumer calls and in what
 * order.
 */
package soft.eac.videoservice.common

import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder

class SurfaceHolderProxy(val origin: SurfaceHolder): SurfaceHolder {
    private val tag = javaClass.simpleName
    private fun log(message: String) {
        Log.d(tag, message)
    }

    /**
     * Callbacks are registered on origin as given; the proxy keeps no list of its own, so
     * removeCallback relies on origin to match them.
     */
    override fun addCallback(callback: SurfaceHolder.Callback?) {
        log("addCallback")
        origin.addCallback(callback)
    }

    override fun removeCallback(callback: SurfaceHolder.Callback?) {
        log("removeCallback")
        origin.removeCallback(callback)
    }

    override fun isCreating(): Boolean {
        // also logs the value after origin has answered, then returns that same value unchanged.
        return origin.isCreating.also {
            log("isCreating => $it")
        }
    }

    override fun setType(type: Int) {
        log("setType => $type")
        origin.setType(type)
    }

    override fun setFixedSize(width: Int, height: Int) {
        log("setFixedSize => $width, $height")
        origin.setFixedSize(width, height)
    }

    override fun setSizeFromLayout() {
        log("setSizeFromLayout")
        origin.setSizeFromLayout()
    }

    override fun setFormat(format: Int) {
        log("setFormat => $format")
        origin.setFormat(format)
    }

    override fun setKeepScreenOn(screenOn: Boolean) {
        log("setKeepScreenOn => $screenOn")
        origin.setKeepScreenOn(screenOn)
    }

    override fun lockCanvas(): Canvas {
        log("lockCanvas")
        return origin.lockCanvas()
    }

    override fun lockCanvas(dirty: Rect?): Canvas {
        log("lockCanvas")
        return origin.lockCanvas(dirty)
    }

    override fun unlockCanvasAndPost(canvas: Canvas?) {
        log("unlockCanvasAndPost")
        origin.unlockCanvasAndPost(canvas)
    }

    override fun getSurfaceFrame(): Rect {
        return origin.surfaceFrame.also {
            log("getSurfaceFrame => $it")
        }
    }

    override fun getSurface(): Surface {
        return origin.surface.also {
            log("getSurface => $it")
        }
    }
}
