/*
 * setPreview stores the IPreview that setImage then drives, so it must be called first: until then
 * setImage returns without doing anything. Each setImage call moves the status to PENDING, then to
 * SUCCESS or ERROR when Glide's listener reports the load.
 */
package info.talvelia.presentation.cameras

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import info.talvelia.domain.models.data.Camera
import soft.eac.appmvptemplate.views.ABaseView

/**
 * A list item with a camera preview: setImage loads the preview picture and shows the pending,
 * success or error status on it.
 */
abstract class ABaseImageViewWithLoadImage(
    viewBinding: Class<*>,
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ABaseView(viewBinding, context, attrs, defStyleAttr) {

    private var preview: IPreview? = null

    fun setPreview(view: IPreview) {
        preview = view
    }

    /**
     * Without a url the preview shows the error status.
     */
    fun setImage(url: String?) {
        // Read once into a local, so the listener keeps updating the preview it started on even if
        // setPreview swaps it during the load.
        val view = preview ?: return
        if (url.isNullOrEmpty()) {
            view.setStatus(Camera.LiveStatus.ERROR)
            return
        }
        view.setStatus(Camera.LiveStatus.PENDING)
        view.loadPreview(url, object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                view.setStatus(Camera.LiveStatus.ERROR)
                // Returning false lets Glide go on and handle the failure on the target itself;
                // the same holds for the success case below.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                view.setStatus(Camera.LiveStatus.SUCCESS)
                return false
            }
        })
    }
}
