/*
 * Callbacks for when a drawing Surface for a TextureView is created and destroyed.
 */
package info.talvelia.presentation.cameras.players

import android.view.Surface
import android.view.TextureView

interface ISurfaceListener {
    fun onCreate(surface: Surface, view: TextureView)

    fun onDestroy(surface: Surface?)
}
