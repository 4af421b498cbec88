/*
 * Toggle view that shows one of two images through vsvContainer: child 0 for the active state,
 * child 1 for the inactive one. Both image resources come from styleable attributes when the view
 * is built.
 */
package info.talvelia.presentation.common.list

import android.content.Context
import android.util.AttributeSet
import info.talvelia.R
import info.talvelia.databinding.SunshineSwitcherViewBinding
import soft.eac.appmvptemplate.views.ABaseView

class SunshineSwitcherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView(SunshineSwitcherViewBinding::class.java, context, attrs, defStyleAttr) {
    private val binding: SunshineSwitcherViewBinding
        get() = this.viewBinding as SunshineSwitcherViewBinding

    /**
     * Reading gives whether the container currently shows child 0. Setting true shows child 0, and
     * false shows child 1.
     */
    var isActive = false
        get() = binding.vsvContainer.showViewIndex == 0
        set(value) {
            field = value
            binding.vsvContainer.showViewIndex = if (value) 0 else 1
        }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SunshineSwitcherView, defStyleAttr, 0)

        // Styleable index 0 holds the active image and index 1 the inactive one.
        binding.svActive.setImageResource(a.getResourceId(0, 0))
        binding.ivInactive.setImageResource(a.getResourceId(1, 0))

        a.recycle()
    }
}
