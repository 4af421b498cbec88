/*
 * A list row with one order button whose taps go to a callback set from outside; bind sets the
 * click handler but reads nothing from the item.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.util.AttributeSet
import info.talvelia.databinding.OrderCameraItemViewBinding
import info.talvelia.presentation.common.list.IListItemView
import soft.eac.appmvptemplate.views.ABaseView

class CameraOrderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ABaseView(
        OrderCameraItemViewBinding::class.java,
        context,
        attrs,
        defStyleAttr
    ), IListItemView<CameraListItem.ItemButton>{

    var onOrderClickListener: (() -> Unit)? = null

    private val binding: OrderCameraItemViewBinding
        get() = viewBinding as OrderCameraItemViewBinding

    override fun bind(item: CameraListItem.ItemButton) {
        binding.btnWantCamera.setOnClickListener {
            // The listener is read at tap time, so the owner can set it before or after bind, and
            // a tap while it is null does nothing.
            onOrderClickListener?.invoke()
        }
    }


}
