/*
 * Settings row with a title, a switch and a settings icon, configured from XML attributes when
 * created and from code through its properties. Each property setter pushes its value into the
 * bound views, and assigning a null callback hides the matching control.
 */
package info.talvelia.presentation.settings

import soft.eac.appmvptemplate.common.visible
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import info.talvelia.R
import info.talvelia.databinding.CheckSettingsViewBinding
import soft.eac.appmvptemplate.views.ABaseView

class CheckSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView(CheckSettingsViewBinding::class.java, context, attrs, defStyleAttr) {

    private val binding get() = viewBinding as CheckSettingsViewBinding

    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var isChecked: Boolean = false
        set(value) {
            field = value
            // Changing the switch's state also fires its change listener, so onChangeChecked runs
            // on programmatic changes too, except during init, where the listener is not yet
            // attached.
            binding.swChecked.isChecked = value
        }

    var onSettings: ((view: CheckSettingsView) -> Unit)? = null
        set(value) {
            field = value
            binding.ivSettings.visible(value != null)
        }

    var onChangeChecked: ((view: CheckSettingsView, checked: Boolean) -> Unit)? = null
        set(value) {
            field = value
            binding.swChecked.isVisible = value != null
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CheckSettingsView, defStyleAttr, 0
        ).apply {

            title = getString(R.styleable.CheckSettingsView_title)
            isChecked = getBoolean(R.styleable.CheckSettingsView_isChecked, false)
            recycle()
        }

        binding.ivSettings.setOnClickListener {
            onSettings?.invoke(this)
        }

        // Here isChecked is the switch's new state and shadows the property.
        binding.swChecked.setOnCheckedChangeListener { buttonView, isChecked ->
            onChangeChecked?.invoke(this, isChecked)
        }
    }
}
