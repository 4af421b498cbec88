/*
 * Shows a camera's still preview image under status overlays: loadPreview fetches the image with
 * Glide and stores it, and setStatus switches the error frame, loader and error icon for the
 * current live status. Both paths end in showPreview, which shows the stored image only while the
 * status is SUCCESS. An image that arrives early stays hidden until a later setStatus(SUCCESS),
 * and a change away from SUCCESS hides it again.
 */
package info.talvelia.presentation.cameras.players

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import info.talvelia.databinding.CameraPlayerPreviewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.IPreview
import soft.eac.appmvptemplate.views.ABaseView

class CameraPlayerPreview: ABaseView, IPreview {

    /**
     * Last image Glide delivered, kept so setStatus can show or hide it without reloading.
     */
    private var previewDrawableRes: Drawable? = null
    private val binding: CameraPlayerPreviewBinding get() = viewBinding as CameraPlayerPreviewBinding

    var liveStatus: Camera.LiveStatus? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
            : super(CameraPlayerPreviewBinding::class.java, context, attrs, defStyleAttr)

    /**
     * The signature adds the current time to the URL, so each call gets a new cache key and Glide
     * fetches a fresh image instead of reusing a cached one.
     */
    override fun loadPreview(previewUrl: String, listener: RequestListener<Drawable>?) {
        Glide
            .with(context)
            .load(previewUrl)
            .signature(ObjectKey(previewUrl + System.currentTimeMillis()))
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(listener)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                ) {
                    previewDrawableRes = resource
                    showPreview(previewDrawableRes)
                }
            })
    }

    override fun setStatus(status: Camera.LiveStatus?) {
        // A null status keeps the previous one, but the views are still refreshed.
        status?.let { liveStatus = it }
        // The error frame covers every non-SUCCESS case, null included. For example, PENDING shows
        // the frame and the loader, and ERROR shows the frame and the error icon.
        binding.flErrorView.visibility = if (liveStatus == Camera.LiveStatus.SUCCESS) View.GONE else View.VISIBLE
        binding.llSettingLoader.visibility = if (liveStatus == Camera.LiveStatus.PENDING) View.VISIBLE else View.GONE
        binding.ivError.visibility = if (liveStatus == Camera.LiveStatus.ERROR) View.VISIBLE else View.GONE
        showPreview(previewDrawableRes)
    }

    private fun showPreview(drawable: Drawable?) {
        val success = liveStatus == Camera.LiveStatus.SUCCESS
        binding.ivPreview.visibility = if (success) View.VISIBLE else View.GONE
        binding.ivPreview.setImageDrawable(if (success) drawable else null)
    }

}
