/*
 * A collapsible header: tapping the row toggles a checkbox triangle, and the checkbox shows or
 * hides a separate body view found by id. XML attributes set the header text, its colour and size,
 * the triangle drawable and tint, and the body id. The body is looked up again on every toggle, so
 * bodyId can change at runtime.
 */
package info.talvelia.presentation.general

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import info.talvelia.R
import info.talvelia.databinding.ViewSpoilerBinding
import soft.eac.appmvptemplate.views.ABaseView

class SpoilerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ABaseView(ViewSpoilerBinding::class.java, context, attrs, defStyleAttr) {
    override fun getViewBinding() = super.getViewBinding() as ViewSpoilerBinding


    private val binding: ViewSpoilerBinding
        get() = viewBinding

    var headerText: String
        get() = binding.tvHeader.text.toString()
        set(value) {
            binding.tvHeader.text = value
        }

    /**
     * Zero means no body, so toggling does nothing.
     */
    var bodyId: Int = 0

    // The body is looked up by id anywhere in the window's view tree
    private val bodyView: View?
        get() = if (bodyId == 0) null else rootView.rootView.findViewById(bodyId)

    init {
        val typedArr = context.obtainStyledAttributes(attrs, R.styleable.SpoilerView, defStyleAttr, 0)
        headerText = typedArr.getText(R.styleable.SpoilerView_header_text)?.toString() ?: ""

        binding.tvHeader.apply {
            setTextColor(typedArr.getColor(R.styleable.SpoilerView_header_text_color, ContextCompat.getColor(context, R.color.grey)))
            // setTextSize takes pixels here, so the 20dp default is converted with the display
            // metrics, as getDimension already returns pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArr.getDimension(R.styleable.SpoilerView_header_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)))
        }

        binding.cbOpenList.apply {
            setButtonDrawable(typedArr.getResourceId(R.styleable.SpoilerView_triangle_drawable, R.drawable.selector_checked_spoiler))
            buttonTintList = ColorStateList.valueOf(typedArr.getColor(R.styleable.SpoilerView_triangle_color, ContextCompat.getColor(context, R.color.grey)))
            // Only the toggle sets visibility, so the body keeps its layout visibility until the
            // first click.
            setOnCheckedChangeListener { _, isChecked ->
                bodyView?.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
        // Read after the listener is installed, which works because the body is resolved only when
        // the listener runs.
        bodyId = typedArr.getResourceId(R.styleable.SpoilerView_bodyID, 0)

        setOnClickListener {
            // Forwarding the click toggles the checkbox and fires its listener.
            binding.cbOpenList.performClick()
        }

        // All attribute reads must come before this call.
        typedArr.recycle()
    }
}
