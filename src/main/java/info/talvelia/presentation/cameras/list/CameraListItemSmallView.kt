/*
 * Compact camera row bound to an ItemCamera. It shows the short name or a default label, the
 * archive depth as text, and a preview in compact mode. A tap on the row reports the camera id
 * through onClickListener. The current item is kept only so isFavorite can be read later.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.util.AttributeSet
import info.talvelia.R
import info.talvelia.databinding.ListItemViewCameraSmallBinding
import info.talvelia.presentation.cameras.ABaseImageViewWithLoadImage
import info.talvelia.presentation.common.list.IListItemView

class CameraListItemSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseImageViewWithLoadImage(
    ListItemViewCameraSmallBinding::class.java,
    context,
    attrs,
    defStyleAttr
),
    IListItemView<CameraListItem.ItemCamera> {

    private val binding: ListItemViewCameraSmallBinding
        get() = viewBinding as ListItemViewCameraSmallBinding

    private var currentItem: CameraListItem? = null

    var onClickListener: ((Long) -> Unit)? = null

    /**
     * This is false before the first bind, because currentItem is still null.
     */
    val isFavorite: Boolean
        get() = (currentItem as? CameraListItem.ItemCamera)?.camera?.isFavorite ?: false

    init {
        super.setPreview(binding.cameraItemPreview)
    }

    override fun bind(item: CameraListItem.ItemCamera) {
        this.currentItem = item

        binding.tvTitle.text = item.camera.shortName ?: context.getString(R.string.camera)

        val archiveDepth = item.camera.archiveDepth
        // A depth of 7 gives the plural string formatted with 7; a depth of 0 or less shows the
        // no-archive text.
        val archiveDepthStr = if(archiveDepth > 0) {
            context.resources.getQuantityString(R.plurals.plurals_archive_days, archiveDepth, archiveDepth)
        } else {
            context.getString(R.string.no_archive)
        }
        binding.tvSubtitle.text = archiveDepthStr

        binding.cameraItemPreview.setCompactPreviewMode(true)
        setImage(item.camera.previewUrl)

        // The click handler is set again on every bind so a recycled row reports its newest
        // camera. onClickListener is read at click time, so it may be assigned after bind.
        binding.root.setOnClickListener {
            onClickListener?.invoke(item.camera.id)
        }
    }
}
