/*
 * Empty-state view built in code from one bold, centred, silver TextView added as its only child.
 * The text and a top drawable come from styleable attributes, and the drawable is tinted with the
 * text colour so both match.
 */
package info.talvelia.presentation.common.list

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Context
import androidx.core.content.ContextCompat
import info.talvelia.R
import info.talvelia.presentation.common.layout.LayoutUtils
import soft.eac.appmvptemplate.views.ABaseView

class SimpleEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView(0, context, attrs, defStyleAttr) {

    init {
        val tvTitle = TextView(context)

        val lControlParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

        // The horizontal margin is 32dp on each side. A new TextView has no layout params yet, so
        // the top and bottom margins fall back to 0.
        lControlParams.setMargins(
            margin, (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            margin, (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
        lControlParams.gravity = Gravity.CENTER

        tvTitle.layoutParams = lControlParams

        val textColor = ContextCompat.getColor(context, R.color.silver)
        tvTitle.setTextColor(textColor)

        // Sized at 24 in sp units, so the text scales with the user's font size setting.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE)
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        tvTitle.gravity = Gravity.CENTER

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SimpleEmptyView, defStyleAttr, defStyleAttr)
        // Index 1 holds the text. A missing or blank value leaves the title empty.
        val text = a.getString(1)
        text?.let { if (text.isNotBlank()) tvTitle.text = it }

        val image = a.getDrawable(0)
        image?.let {
            // SRC_IN keeps the drawable's shape and paints it in the text colour.
            it.colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
        }

        a.recycle()

        addView(tvTitle)
    }

    companion object {
        /**
         * Computed once, from the system display metrics, when the companion is first used.
         */
        private val margin = with(LayoutUtils) { 32.dp2px() }
        private const val TEXT_SIZE = 24f
    }
}
