/*
 * Builds a full-size notice for the result of a door opening, entirely in code. The unlock flag
 * picks the colours, text style, message and button style: white with a success icon on success,
 * vermilion on failure. A vertical centred column holds the status text and a "proceed" button.
 * That button only reacts once clickListener is set.
 */
package info.talvelia.presentation.cameras

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity.CENTER
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import info.talvelia.R
import info.talvelia.presentation.common.layout.LayoutUtils

import soft.eac.appmvptemplate.views.ABaseView

/**
 * Built without a ViewBinding, so its content comes from the constructor rather than from an
 * inflated layout.
 */
class DoorOpeningInfoDialog : ABaseView {
    private val button: MaterialButton

    /**
     * unlock defaults to false, so an instance made from XML attributes alone shows the failure
     * variant.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        unlock: Boolean = false
    ) : super(null, context, attrs, defStyleAttr) {
        // The background colour covers the whole view, not only the centred column.
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (unlock) android.R.color.white else R.color.vermilion
            )
        )

        val main = LinearLayout(context, attrs, defStyleAttr)
        main.orientation = LinearLayout.VERTICAL
        main.gravity = CENTER

        // Text appearance comes from a theme wrapper, so switching the style resource changes the
        // text's look without touching this code.
        val mainContextWrapper = ContextThemeWrapper(
            context,
            if (unlock) R.style.InfoTextView else R.style.InfoTextView_Alternate
        )

        val statusText = TextView(mainContextWrapper, attrs, defStyleAttr)
        statusText.gravity = CENTER
        statusText.typeface = Typeface.DEFAULT_BOLD
        statusText.text = context.getString(
            if (unlock) R.string.door_opening_success else R.string.door_opening_failure
        )
        // Only the success variant puts the success icon above the text, with 8 dp padding between
        // them.
        if (unlock) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_success,
                0,
                0
            )
            statusText.compoundDrawablePadding = LayoutUtils.dp2px(8)
        }
        // Keeps the existing start and end margins and sets 28 dp above and below the status text.
        val params1 = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val statusTextMargin = LayoutUtils.dp2px(28)
        params1.setMargins(
            params1.marginStart,
            statusTextMargin,
            params1.marginEnd,
            statusTextMargin
        )
        main.addView(statusText, params1)

        // The button style is applied through a theme wrapper in the same way as the text, picking
        // the alternate style for a failure.
        button = MaterialButton(
            ContextThemeWrapper(
                context,
                if (unlock) R.style.PrimaryButton else R.style.PrimaryButton_Alternate
            ), attrs, defStyleAttr
        )
        button.text = context.getString(R.string.proceed)
        // A 30 dp radius gives the button rounded ends.
        button.cornerRadius = LayoutUtils.dp2px(30)
        main.addView(button, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        // The column sits centred inside this view with 16 dp on every side.
        val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val margin = LayoutUtils.dp2px(16)
        params.setMargins(margin, margin, margin, margin)
        params.gravity = CENTER

        addView(main, params)
    }

    /**
     * The setter stores the listener and attaches it to the button; until then the button has no
     * click handler.
     */
    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            button.setOnClickListener(value)
        }
}
