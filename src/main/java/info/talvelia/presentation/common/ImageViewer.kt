/*
 * A transparent SurfaceView that paints a held bitmap through an optional transform matrix. The
 * SurfaceHolder callbacks keep the current holder and record the surface size. drawView locks the
 * canvas, draws and posts only while both a bitmap and a holder exist. inscribeBitmap scales the
 * bitmap to the last recorded size, so it should be called after a surface callback. Making the
 * view visible triggers a redraw.
 */
package info.talvelia.presentation.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

class ImageViewer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {
    /**
     * This becomes null after surfaceDestroyed, so drawView does nothing until a new surface is
     * created.
     */
    private var svHolder: SurfaceHolder? = null
    private var svMatrix: Matrix? = null
    private var svWidth = 0
    private var svHeight = 0
    private val bmPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Callers set this. drawView reads it, and inscribeBitmap replaces it with a scaled copy.
     */
    var bitmap: Bitmap? = null

    init {
        // set transparent background for SurfaceView
        val sh = holder
        sh.setFormat(PixelFormat.TRANSPARENT)
        setSvHolder(sh)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        setSvHolder(holder)
        svWidth = width
        svHeight = height
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        setSvHolder(holder)
        svWidth = width
        svHeight = height
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        svHolder = null
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            drawView()
        }
    }

    /**
     * Set transformation Matrix for source Bitmap
     */
    fun setTransform(matrix: Matrix?) {
        svMatrix = matrix
    }

    /**
     * Draw Canvas on SurfaceView
     */
    fun drawView() {
        if (bitmap == null || svHolder == null) return

        var canvas: Canvas? = null
        val holder = svHolder
        // A missing transform defaults to identity, which draws the bitmap at its own size from
        // the top-left corner.
        if (svMatrix == null) {
            svMatrix = Matrix()
        }
        val matrix = svMatrix

        try {
            canvas = holder?.lockCanvas(null)
            if (canvas != null) {
                canvas.drawBitmap(bitmap!!, matrix!!, bmPaint)
            }
        } finally {
            // The canvas is unlocked only if one was obtained, because lockCanvas returns null
            // when the surface is not ready.
            if (canvas != null) {
                holder?.unlockCanvasAndPost(canvas)
            }
        }
    }

    /**
     * scale bitmap to SurfaceView resolution
     *
     * @return - true if success
     */
    fun inscribeBitmap(): Boolean {
        if (bitmap == null)
            return false

        try {
            // Before any surface callback, both sizes are 0, so createScaledBitmap throws and the
            // method returns false.
            bitmap = Bitmap.createScaledBitmap(bitmap!!, svWidth, svHeight, false)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Moves this view's callback from the old holder to the new one, so the callback is never
     * registered twice.
     */
    private fun setSvHolder(holder: SurfaceHolder?) {
        if (svHolder != null)
            svHolder!!.removeCallback(this)
        holder!!.addCallback(this)
        svHolder = holder
    }
}
