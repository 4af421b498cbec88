/*
 * Bridges one TextureView's surface lifecycle to any number of ISurfaceListener objects.
 * setTextureView installs a texture listener that wraps each new SurfaceTexture in a Surface,
 * stores it and notifies every registered listener. On destruction it clears the stored Surface,
 * notifies listeners, then releases it. Listeners added while a surface exists get onCreate at
 * once, so registering before or after the texture becomes available gives the same result. The
 * listener list is guarded by synchronizing on it.
 */
package info.talvelia.presentation.cameras.players

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import java.util.ArrayList

class SurfaceProvider: ISurfaceProvider {
    private val listeners = ArrayList<ISurfaceListener>()

    private var surface: Surface? = null
    private var view: TextureView? = null

    /**
     * Passing null just clears the stored view, so addListener stops notifying new listeners at
     * once.
     */
    fun setTextureView(textureView: TextureView?) {
        view = textureView
        if (textureView == null) return
        textureView.surfaceTextureListener = object: TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                val newSurface = Surface(surface)
                this@SurfaceProvider.surface = newSurface
                onCreate(newSurface, textureView)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The stored Surface is passed on, not the texture. Returning true means the
                // TextureView releases the SurfaceTexture itself.
                val oldSurface = this@SurfaceProvider.surface
                // Clearing before notifying keeps addListener from handing out a Surface that is
                // about to be released.
                this@SurfaceProvider.surface = null
                onDestroy(oldSurface)
                oldSurface?.release()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    override fun addListener(listener: ISurfaceListener): Boolean {
        synchronized(listeners) {
            // A listener already present is rejected with false and gets no onCreate call.
            return if (listeners.contains(listener)) {
                false
            } else {
                listeners.add(listener).also { added ->
                    // A listener added after the surface exists is notified at once
                    if (added) {
                        view?.let { view ->
                            surface?.let { listener.onCreate(it, view) }
                        }
                    }
                }
            }
        }
    }

    override fun removeListener(listener: ISurfaceListener): Boolean {
        synchronized(listeners) {
            return listeners.remove(listener)
        }
    }

    override fun clearListeners() {
        synchronized(listeners) {
            listeners.clear()
        }
    }

    private
    /**
     * Listeners run while the lock is held, so registration from another thread waits until all
     * have been notified.
     */
    fun onCreate(surface: Surface, view: TextureView): ArrayList<ISurfaceListener> {
        synchronized(listeners) {
            listeners.forEach { listener -> listener.onCreate(surface, view) }
            return listeners
        }
    }

    private
    fun onDestroy(surface: Surface?): ArrayList<ISurfaceListener> {
        synchronized(listeners) {
            listeners.forEach { listener -> listener.onDestroy(surface) }
            return listeners
        }
    }
}
