/*
 * Lets a camera preview load an image from a URL with an optional Glide listener and show a live
 * status.
 */
package info.talvelia.presentation.cameras

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.RequestListener

import info.talvelia.domain.models.data.Camera

interface IPreview {
    fun loadPreview(previewUrl: String, listener: RequestListener<Drawable>?)
    fun setStatus(status: Camera.LiveStatus?)
}
