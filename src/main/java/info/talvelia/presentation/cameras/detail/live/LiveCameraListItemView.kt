/*
 * A camera list row that shows the camera's preview image. The constructor registers the binding's
 * cameraPreview with the base image-loading view. bind then passes the camera's previewUrl to
 * setImage, which loads into that preview.
 */
package info.talvelia.presentation.cameras.detail.live

import android.content.Context
import android.util.AttributeSet

import info.talvelia.databinding.LiveCamItemListViewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.ABaseImageViewWithLoadImage
import info.talvelia.presentation.common.list.IListItemView

class LiveCameraListItemView : ABaseImageViewWithLoadImage, IListItemView<Camera> {

    /**
     * The shorter constructors delegate with null attributes and style 0, so every construction
     * path registers the preview.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(
                LiveCamItemListViewBinding::class.java,
                context, attrs, defStyleAttr
            ) {
        setPreview(binding.cameraPreview)
    }

    private val binding: LiveCamItemListViewBinding
        get() = super.getViewBinding() as LiveCamItemListViewBinding

    override fun bind(item: Camera) {
        setImage(item.previewUrl)
    }
}
