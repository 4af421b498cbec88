/*
 * Stands in for a real Surface. Every override logs its call name through Log.d, and drawing goes
 * to one small off-screen canvas. lockCanvas and lockHardwareCanvas hand out that same canvas. The
 * unlock calls only log and never pass the canvas to the superclass, so drawn pixels stay in the
 * bitmap. isValid returns true without consulting the superclass.
 */
package soft.eac.videoservice.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.SurfaceControl
import androidx.annotation.RequiresApi

class DummySurface: Surface {

    private val tag = javaClass.simpleName
    /**
     * Backed by a 10×10 ARGB_8888 bitmap created once per instance; callers of either lock method
     * share it, so draws accumulate and are clipped to 10×10.
     */
    internal val canvas: Canvas
    private fun log(message: String) {
        Log.d(tag, message)
    }

    // Creates a Surface from a SurfaceTexture.
    constructor(texture: SurfaceTexture) : super(texture)

    // Creates a Surface from a SurfaceControl.
    @RequiresApi(Build.VERSION_CODES.Q)
    constructor(control: SurfaceControl) : super(control)

    init {
        canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
    }

    override fun describeContents(): Int {
        log("describeContents")
        return super.describeContents()
    }

    @Throws(Throwable::class)
    protected override fun finalize() {
        log("finalize")
        super.finalize()
    }

    override fun release() {
        log("release")
        super.release()
    }

    override fun isValid(): Boolean {
        log("isValid")
        return true
    }

    override fun lockCanvas(inOutDirty: Rect?): Canvas {
        log("lockCanvas")
        return canvas
    }

    override fun unlockCanvasAndPost(canvas: Canvas?) {
        log("unlockCanvasAndPost")
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun lockHardwareCanvas(): Canvas {
        log("lockHardwareCanvas")
        return canvas
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun unlockCanvas(canvas: Canvas?) {
        log("unlockCanvas")
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun setFrameRate(frameRate: Float, compatibility: Int) {
        log("setFrameRate")
    }
}
