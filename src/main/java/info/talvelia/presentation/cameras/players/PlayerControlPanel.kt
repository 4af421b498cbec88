/*
 * Control strip for the camera player, inflated through a view binding, whose children are handed
 * out by read-only properties so callers can attach their own handlers. An XML attribute read once
 * in the constructor selects archive or live layout. Archive mode shows the calendar and rewind
 * controls, hides HD, and uses a white background with a weight sum of 6. Live mode hides those
 * two controls, shows HD, and uses the ghost_white_50 colour with a weight sum of 10.
 */
package info.talvelia.presentation.cameras.players

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import info.talvelia.R
import info.talvelia.databinding.PlayerControlPanelBinding
import info.talvelia.presentation.common.DebouncedOnClickListener
import info.talvelia.presentation.common.list.SunshineSwitcherView
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.customviews.ViewSwitcherView

class PlayerControlPanel : ABaseView {

    private val binding: PlayerControlPanelBinding
        get() = viewBinding as PlayerControlPanelBinding

    /**
     * The setter forwards the listener to the calendar button before storing it, and assigning
     * null clears the button's click handler.
     */
    var calendarListener: DebouncedOnClickListener? = null
        set(value) {
            binding.ibCalendar.setOnClickListener(value)
            field = value
        }

    private var isArchive = false

    val realSize: SunshineSwitcherView
        get() = binding.ssvRealSize

    val rewind: ViewSwitcherView
        get() = binding.vsvRewind

    val HD: SunshineSwitcherView
        get() = binding.ssvHD

    val mute: SunshineSwitcherView
        get() = binding.ssvMute

    val screenShot: ImageButton
        get() = binding.ibScreenShot

    val fullScreen: SunshineSwitcherView
        get() = binding.ssvFullScreen


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        PlayerControlPanelBinding::class.java,
        context,
        attrs,
        defStyleAttr
    ) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PlayerControlPanel,
            defStyleAttr, 0
        )

        // Reads index 0 of the PlayerControlPanel styleable, defaulting to live mode when it is
        // absent. recycle returns the TypedArray and must come after the read.
        setArchive(attributes.getBoolean(0, false))
        attributes.recycle()
    }

    private fun setArchive(value: Boolean) {
        binding.ibCalendar.visibility = if (value) View.VISIBLE else View.GONE
        binding.vsvRewind.visibility = if (value) View.VISIBLE else View.GONE
        binding.ssvHD.visibility = if (value) View.GONE else View.VISIBLE

        binding.root.run {
            setBackgroundColor(
                ContextCompat.getColor(context, if (value) android.R.color.white else R.color.ghost_white_50)
            )
            weightSum = if (value) 6f else 10f
        }
        isArchive = value
    }
}
