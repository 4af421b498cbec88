/*
 * Row view that shows a system event as one line of text.
 */
package info.talvelia.presentation.events

import android.content.Context
import android.util.AttributeSet
import info.talvelia.databinding.SystemEventViewBinding
import info.talvelia.domain.models.data.CamEvent
import soft.eac.appmvptemplate.views.ABaseView

class SystemEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView(SystemEventViewBinding::class.java, context, attrs, defStyleAttr) {

    /**
     * Cast of the base class's binding, built from SystemEventViewBinding.
     */
    private val binding: SystemEventViewBinding
        get() = viewBinding as SystemEventViewBinding

    fun bind(event: CamEvent) {
        val camera = event.camera
        // Prefixes the camera's short name when there is one: camera "Gate" and type "Call" give
        // "Gate: Call"; without a camera only "Call" shows.
        binding.tvMessage.text = if (camera != null) camera.shortName + ": " + event.typeName else event.typeName
    }
}
