/*
 * Shows a camera's preview image together with a loading spinner and a live-status indicator.
 * loadPreview fetches the image through Glide, stores the result and then switches the status to
 * SUCCESS. setStatus decides what is drawn from the stored drawable, the status and the compact
 * flag. Because the status and stored drawable are kept as shared state, setCompactPreviewMode can
 * redraw by reapplying the current status, and callers may also set PENDING or ERROR themselves.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import info.talvelia.R
import info.talvelia.databinding.CameraItemPreviewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.Camera.LiveStatus
import info.talvelia.presentation.cameras.IPreview
import soft.eac.appmvptemplate.views.ABaseView

class CameraItemPreview @JvmOverloads constructor(
    context: Context,
    attrs:   AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView(
    CameraItemPreviewBinding::class.java, context, attrs, defStyleAttr), IPreview  {
    override fun getViewBinding() = super.getViewBinding() as CameraItemPreviewBinding

    /**
     * Last status applied by setStatus; null until a status is first set.
     */
    var currentStatus: LiveStatus? = null
        private set
    private var previewDrawableRes: Drawable? = null
    private var useCompactPreviewDrawables: Boolean = false
    private var previewTarget: CustomTarget<Drawable>? = null

    private val binding: CameraItemPreviewBinding
        get() = viewBinding

    companion object {
        /**
         * Maps a status to the full-image drawable used in compact mode; SUCCESS has none, so the
         * loaded preview is shown instead.
         */
        fun LiveStatus.getDrawableResForStatus(): Int? {
        return when (this) {
            LiveStatus.PENDING -> R.drawable.camera_connecting
            LiveStatus.ERROR -> R.drawable.camera_disconnected
            LiveStatus.SUCCESS -> null
        }
    }
        }
    /**
     * Whole minutes since the epoch, appended to the URL in the cache signature so a cached
     * preview is reused within one minute and fetched again once the minute changes; for example,
     * 28000000 and 28000001 give two different keys.
     */
    private val systemMinutes: Long
        get() = System.currentTimeMillis() / 60000

    /**
     * Делает запрос, чтобы получить картинку камеры.
     * Если успешен, то показывает, дальше делаем обновление статуса
     * @param previewUrl адрес превью камеры
     * @param listener слушатель загрузки картинки
     */
    override fun loadPreview(previewUrl: String, listener: RequestListener<Drawable>?) {
        binding.pbLoading.visibility = View.VISIBLE
        // Both the view and any earlier custom target are cleared so an older request cannot
        // overwrite this preview or its status.
        Glide.with(context)
            .clear(binding.ivImage)
        previewTarget?.let { Glide.with(context).clear(it) }

        binding.ivImage.setImageDrawable(null)

        val requestManager = Glide.with(context)
            .load(previewUrl)
            .signature(ObjectKey(previewUrl + systemMinutes))
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(listener)

        previewTarget = requestManager.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                previewDrawableRes = resource
                setStatus(Camera.LiveStatus.SUCCESS)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failure only downgrades a shown SUCCESS to ERROR; any other status is left as
                // it is.
                if (currentStatus == Camera.LiveStatus.SUCCESS) {
                    setStatus(Camera.LiveStatus.ERROR)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                previewDrawableRes = null
            }
        })
    }

    fun setCompactPreviewMode(isCompact: Boolean) {
        useCompactPreviewDrawables = isCompact
        // Redraws right away in the new mode; nothing happens while no status has been set.
        currentStatus?.let(::setStatus)
    }

    /**
     * Установить статус отображения.
     * @param status статус для списка камер
     */
    override fun setStatus(status: LiveStatus?) {
        currentStatus = status

        binding.pbLoading.visibility = View.GONE

        if (status == LiveStatus.SUCCESS) {
            binding.ivErrorLoading.visibility = View.GONE
            binding.ivImage.setImageDrawable(previewDrawableRes)
            return
        }

        if (useCompactPreviewDrawables) {
            val compactDrawableRes = status?.getDrawableResForStatus()
            if (compactDrawableRes != null) {
                binding.ivErrorLoading.visibility = View.GONE
                binding.ivImage.setImageDrawable(
                    ContextCompat.getDrawable(context, compactDrawableRes)
                )
                return
            }

            // Reached only with a null status, because PENDING and ERROR both map to a drawable
            // above; the stored preview is then shown without the error icon.
            binding.ivErrorLoading.visibility =
                if (status == LiveStatus.ERROR) View.VISIBLE else View.GONE
            binding.ivImage.setImageDrawable(previewDrawableRes)
            return
        }

        binding.ivErrorLoading.visibility =
            if (status == LiveStatus.ERROR) View.VISIBLE else View.GONE
        binding.ivImage.setImageDrawable(previewDrawableRes)
    }
}
