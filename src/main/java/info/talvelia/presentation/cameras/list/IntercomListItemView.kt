/*
 * A list row showing a camera with a door button below it. bind hands the camera to the nested
 * camera view. The base class gets the door button through provideDoorButton.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import info.talvelia.R
import info.talvelia.databinding.IntercomListItemViewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.ADoorBaseView
import info.talvelia.presentation.common.list.IListItemView

class IntercomListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ADoorBaseView(
        IntercomListItemViewBinding::class.java,
        context,
        attrs,
        defStyleAttr
    ), IListItemView<Camera> {

    private val binding: IntercomListItemViewBinding
        get() = viewBinding as IntercomListItemViewBinding

    override fun provideDoorButton(): MaterialButton = binding.btnOpenDoor

    override fun bind(item: Camera) {
        with(binding) {
            cameraListItemView.bind(item)
        }
    }

    override fun changeDoorButton(doorIsOpen: Boolean) {
        // The label is set after super, so it replaces any text super may have put on the button.
        super.changeDoorButton(doorIsOpen)
        // doorIsOpen picks the label: true gives the door-is-open text, false gives the open-door
        // prompt.
        provideDoorButton().text = if (doorIsOpen) {
            context.getString(R.string.btn_door_is_open)
        } else {
            context.getString(R.string.btn_open_door)
        }
    }
}
