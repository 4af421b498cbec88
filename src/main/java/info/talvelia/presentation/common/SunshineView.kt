/*
 * A view inflated from SunshineViewBinding that shows one drawable in its ivActive image. The
 * image can come from the SV_src XML attribute during construction, or from setImageResource
 * later.
 */
package info.talvelia.presentation.common

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import info.talvelia.R
import info.talvelia.databinding.SunshineViewBinding

import soft.eac.appmvptemplate.views.ABaseView

class SunshineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView(SunshineViewBinding::class.java, context, attrs, defStyleAttr) {
    /**
     * The cast holds because the constructor passes SunshineViewBinding to the base class.
     */
    private val binding
        get() = viewBinding as SunshineViewBinding

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SunshineView, defStyleAttr, 0
        )

        val active = typedArray.getResourceId(R.styleable.SunshineView_SV_src, 0)

        // A resource id of 0 means the attribute is absent, so no image is set.
        if (active != 0)
            setImageResource(active)

        typedArray.recycle()
    }

    fun setImageResource(
        @DrawableRes drawableRes: Int
    ) {
        binding.ivActive.setImageResource(drawableRes)
    }
}
