package info.talvelia.presentation.cameras.list

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import info.talvelia.R
import info.talvelia.databinding.CameraListItemViewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.ABaseImageViewWithLoadImage
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.common.list.IListItemView
import kotlin.properties.Delegates

/**
 * Full camera card bound directly to a Camera. It shows the title, an archive chip that opens
 * ArchiveCameraActivity, a favorite toggle and a preview. Tapping the title toggles the view's
 * selected state, and each bind clears it. The favorite state lives in the toggle view, so
 * isFavorite reflects the toggle, not the Camera model.
 */
class CameraListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseImageViewWithLoadImage(
    CameraListItemViewBinding::class.java,
    context,
    attrs,
    defStyleAttr
),
    IListItemView<Camera> {

    private val binding: CameraListItemViewBinding
        get() = viewBinding as CameraListItemViewBinding

    /**
     * This is assigned in init, before any bind reads it, so the notNull delegate never throws. It
     * defaults to true when the attribute is absent.
     */
    private var hasFavorites: Boolean by Delegates.notNull()

    private var selectedTitle = false

    var favoriteListener: ((Boolean) -> Unit)? = null

    val isFavorite: Boolean
        get() = binding.ssvFavorites.isActive

    init {
        super.setPreview(binding.cameraPreview)

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CameraListItemView, defStyleAttr, 0)
        hasFavorites = attributes.getBoolean(0, true)
        attributes.recycle()

        binding.llTitleContainer.setOnClickListener {
            // The view's own selected state is flipped; selectedTitle mirrors the result but is
            // not reset by bind.
            selectedTitle = !isSelected
            isSelected = selectedTitle
        }
    }

    override fun bind(item: Camera) {
        // A recycled view may still be selected from its previous camera.
        isSelected = false
        binding.tvTitle.text = item.shortName ?: context.getString(R.string.camera)

        binding.chipArchive.apply {
            setOnClickListener {
                // A null camId makes the chip do nothing when tapped.
                item.camId?.let { id ->
                    ArchiveCameraActivity.openArchive(context, id)
                }
            }
            isVisible = item.hasArchive()
        }

        binding.ssvFavorites.apply {
            isVisible = hasFavorites
            isActive = item.isFavorite
            setOnClickListener {
                // The toggle flips locally before reporting, so the UI changes even when
                // favoriteListener is null.
                isActive = !isActive
                favoriteListener?.invoke(isActive)
            }
        }

        setImage(item.previewUrl)
    }
}
