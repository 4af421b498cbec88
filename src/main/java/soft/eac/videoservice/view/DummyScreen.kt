/*
 * Provides a screen with no view behind it, for rendering off screen. It owns its own
 * SurfaceTexture, wraps it in a DummySurface, and hands that surface to a DummySurfaceHolder. A
 * callback on the holder notifies the state listener when the surface is created or changed.
 * Setting a listener calls it once right away. isActive and isVirtual always return true.
 */
package soft.eac.videoservice.view

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import soft.eac.videoservice.common.DummySurface
import soft.eac.videoservice.common.DummySurfaceHolder
import soft.eac.videoservice.playback.Playback

/**
 * <pre>
 *     desc   : 虚拟的屏幕
 * </pre>
 */
class DummyScreen : IScreen {

    override var playback: Playback? = null
    override val surfaceHolder: DummySurfaceHolder
    override val surfaceView: SurfaceView? = null
    override val textureView: TextureView? = null
    /**
     * Owned by this screen and passed to the surface below. release() frees it after the surface
     * that wraps it.
     */
    private val surfaceTexture: SurfaceTexture = SurfaceTexture(0)
    override val surface: DummySurface = DummySurface(surfaceTexture)

    private var onStateChangedListener: ((IScreen) -> Unit)? = null

    override fun setOnStateChangedListener(listener: ((IScreen) -> Unit)?) {
        onStateChangedListener = listener
        // Unlike ViewScreen, the listener is called at once with no check that the surface is
        // valid.
        listener?.let {
            try {
                listener(this)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun release() {
        // The surface is released first, then the texture it was built on.
        surface.release()
        surfaceTexture.release()
    }

    override fun isValid(): Boolean = surface.isValid()

    override fun isActive(): Boolean = true

    override fun isVirtual(): Boolean = true

    // Notifies the listener, printing instead of propagating its errors
    private fun onStateChangedListener(screen: IScreen): Unit? = try {
        onStateChangedListener?.invoke(screen)
    } catch (t: Throwable) {
        t.printStackTrace()
    }

    init {
        // Kotlin runs property initializers and init blocks in source order, so surface is already
        // built when this block runs.
        surfaceHolder = DummySurfaceHolder(surface)
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                println("DummyScreen.surfaceCreated")
                onStateChangedListener(this@DummyScreen)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                println("DummyScreen.surfaceChanged")
                onStateChangedListener(this@DummyScreen)
            }

            // Only logs, so the listener is not told about destruction.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                println("DummyScreen.surfaceDestroyed")
            }
        })
    }
}
