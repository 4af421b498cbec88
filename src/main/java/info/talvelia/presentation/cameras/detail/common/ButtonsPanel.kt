/*
 * Defines a custom view holding the camera screen's button panel: events, archive and door
 * buttons. It switches between two archive button layouts depending on whether the camera is an
 * intercom.
 */
package info.talvelia.presentation.cameras.detail.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.google.android.material.button.MaterialButton
import info.talvelia.databinding.ButtonsPanelBinding
import info.talvelia.presentation.cameras.ADoorBaseView

class ButtonsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ADoorBaseView(ButtonsPanelBinding::class.java, context, attrs, defStyleAttr) {
    /**
     * The setter attaches the listener to the events button immediately; a null value clears it.
     */
    var eventsClickListener: OnClickListener? = null
        set(value) {
            binding.btnEvents.setOnClickListener(value)
            field = value
        }

    /**
     * For an intercom, the setter shows the archive button group and hides the single archive
     * button; otherwise it does the reverse.
     */
    var isIntercom: Boolean = false
        set(value) {
            binding.llArchiveButtons.visibility = if (value) View.VISIBLE else View.GONE
            binding.btnArchiveCameraOnly.visibility = if (value) View.GONE else View.VISIBLE
            field = value
        }

    /**
     * Gives whichever archive button is currently visible, so callers should read it after setting
     * isIntercom.
     */
    val btnArchive: Button
        get() = if (isIntercom) binding.btnArchive else binding.btnArchiveCameraOnly

    private val binding: ButtonsPanelBinding
        get() = viewBinding as ButtonsPanelBinding

    override fun provideDoorButton(): MaterialButton = binding.btnOpenDoor
}
