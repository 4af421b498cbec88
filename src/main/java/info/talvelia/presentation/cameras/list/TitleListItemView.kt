package info.talvelia.presentation.cameras.list

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import info.talvelia.R
import info.talvelia.databinding.TitleListItemViewBinding
import info.talvelia.presentation.common.list.IListItemView
import soft.eac.appmvptemplate.views.ABaseView

class TitleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ABaseView(
        TitleListItemViewBinding::class.java,
        context,
        attrs,
        defStyleAttr
    ), IListItemView<String>{

    /**
     * Callback to notify when the view mode button is clicked.
     * Setting it refreshes the view mode icon.
     */
    var viewModeToggleListener: (() -> Unit)? = null
        set(value) {
            field = value
            // Setting a listener redraws the icon from the stored mode, so the icon matches the
            // mode when the listener is set.
            updateViewModeIcon(isCompactMode)
        }

    private val binding: TitleListItemViewBinding
        get() = viewBinding as TitleListItemViewBinding

    init {
        // The listener is read at click time, so it can be set after construction.
        binding.ivViewType.setOnClickListener {
            viewModeToggleListener?.invoke()
        }
    }

    override fun bind(item: String) {
        with(binding) {
            tvTitle.text = item
        }
    }

    /**
     * Initialised after the init block, so calling updateViewModeIcon from init would be reset to
     * false here.
     */
    private var isCompactMode = false

    /**
     * Update the icon to reflect the current view mode
     * @param isCompact true if compact mode is on
     */
    fun updateViewModeIcon(isCompact: Boolean) {
        // Stored so the listener setter can redraw the same icon later.
        isCompactMode = isCompact
        // Compact mode shows the grid icon, otherwise the small list icon
        binding.ivViewType.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isCompact) R.drawable.ic_view_grid_white else R.drawable.ic_view_list_small_white
            )
        )
    }
}
