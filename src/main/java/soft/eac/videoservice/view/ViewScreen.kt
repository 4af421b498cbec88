/*
 * Binds a SurfaceView or TextureView as a playback screen. It tracks the current Surface and an
 * active flag through the view's lifecycle callbacks and reports each change to one state
 * listener. The SurfaceView path wraps the holder in a SurfaceHolderProxy and listens with a
 * SurfaceHolder.Callback. The TextureView path builds a Surface from the view's SurfaceTexture and
 * listens with a SurfaceTextureListener. Subclasses use the protected no-argument constructor and
 * call init themselves. release() detaches the callback and frees the texture and surface.
 */
package soft.eac.videoservice.view

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import java.util.concurrent.atomic.AtomicBoolean

import soft.eac.videoservice.common.SurfaceHolderProxy
import soft.eac.videoservice.playback.Playback

/**
 * <pre>
 *     desc   : 绑定 [SurfaceView] and [TextureView] 到 [IPlaybackHost]
 * </pre>
 */
open class ViewScreen : IScreen {

    override var playback: Playback? = null
    override var surfaceHolder: SurfaceHolder? = null
    override var surface: Surface? = null
        /**
         * Only code in this module can replace the surface.
         */
        internal set
    override var surfaceView: SurfaceView? = null
    override var textureView: TextureView? = null

    /**
     * Set only on the TextureView path, and cleared when the texture is destroyed or released.
     */
    internal var surfaceTexture: SurfaceTexture? = null

    /**
     * Set true on surfaceCreated or onSurfaceTextureAvailable and false on destruction.
     * init(TextureView) may set surface without setting this flag.
     */
    private val activeFlag = AtomicBoolean()

    private var onStateChangedListener: ((IScreen) -> Unit)? = null

    constructor(view: SurfaceView) {
        init(view)
    }

    constructor(view: TextureView) {
        init(view)
    }

    protected constructor()

    override fun setOnStateChangedListener(listener: ((IScreen) -> Unit)?) {
        onStateChangedListener = listener
        // The listener is called at once only when a valid surface already exists.
        if (listener != null && surface?.isValid == true) {
            try {
                listener(this)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun release() {
        log("release")
        // Each field is nulled before its object is released, so later reads see null.
        surfaceHolder?.let {
            surfaceHolder = null
            it.removeCallback(surfaceCallback)
        }
        surfaceTexture?.let {
            surfaceTexture = null
            it.release()
        }
        surface?.let {
            surface = null
            it.release()
        }
    }

    override fun isValid(): Boolean = surface?.isValid == true

    override fun isActive(): Boolean = activeFlag.get()

    /**
     * With no primary constructor, property initializers run before each secondary constructor
     * body, so this exists when init(view) registers it.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            log("surfaceCreated")
            surfaceHolder = holder
            surface = holder.surface
            activeFlag.set(true)
            onStateChangedListener(this@ViewScreen)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            log("surfaceChanged")
            surfaceHolder = holder
            surface = holder.surface
            onStateChangedListener(this@ViewScreen)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            log("surfaceDestroyed")
            activeFlag.set(false)
            // The surface is dropped here but not released, and listeners see it as null.
            surface = null
            onStateChangedListener(this@ViewScreen)
        }
    }

    protected fun init(view: SurfaceView) {
        surfaceView = view
        // Detaches the callback from a holder bound by an earlier init call.
        surfaceHolder?.removeCallback(surfaceCallback)
        view.holder.run {
            SurfaceHolderProxy(this).run {
                // Takes the proxy's current surface, so a view whose surface already exists is
                // usable at once.
                this@ViewScreen.surface = getSurface()
                addCallback(surfaceCallback)
                surfaceHolder = this
            }
        }
    }

    protected fun init(view: TextureView) {
        textureView = view
        // If the texture already exists, a Surface is built now, because the available callback
        // will not fire for it.
        view.surfaceTexture?.let {
            surface = Surface(it)
        }
        surfaceTexture = view.surfaceTexture
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                log("onSurfaceTextureAvailable")
                // Skips the texture that was already taken in init, so a second Surface is not
                // created for it.
                if (surfaceTexture != null) return
                surfaceTexture = surface
                this@ViewScreen.surface = Surface(surface)
                activeFlag.set(true)
                onStateChangedListener(this@ViewScreen)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                log("onSurfaceTextureSizeChanged")
                // A new Surface is built only when the texture object itself has changed.
                if (surfaceTexture != surface) {
                    this@ViewScreen.surface = Surface(surface)
                }
                surfaceTexture = surface
                onStateChangedListener(this@ViewScreen)
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                log("onSurfaceTextureDestroyed")
                activeFlag.set(false)
                surfaceTexture = null
                val oldSurface = this@ViewScreen.surface
                this@ViewScreen.surface = null
                // The listener sees a null surface while the old one is still unreleased. The old
                // one is released only afterwards.
                onStateChangedListener(this@ViewScreen)
                oldSurface?.release()
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true
            }
        }
    }

    // Notifies the listener, printing instead of propagating its errors
    private fun onStateChangedListener(screen: IScreen): Unit? = try {
        onStateChangedListener?.invoke(screen)
    } catch (t: Throwable) {
        t.printStackTrace()
    }

    protected fun log(msg: String) {
        // Prefixes the message with the runtime class name, so subclasses log under their own
        // name.
        println("${this::class.java.simpleName}.$msg")
    }

    override fun isVirtual(): Boolean = false
}
