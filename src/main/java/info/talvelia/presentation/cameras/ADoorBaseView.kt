/*
 * Base class for camera views that have a door button, managing that button's enabled state and
 * tint. After the door opens, the button turns green and is reverted after a delay through a
 * main-looper Handler. Pending reverts are dropped when the view leaves the window.
 */
package info.talvelia.presentation.cameras

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import info.talvelia.R

import soft.eac.appmvptemplate.views.ABaseView

abstract class ADoorBaseView @JvmOverloads constructor(viewBinding: Class<out ViewBinding>, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ABaseView(viewBinding, context, attrs, defStyleAttr) {
    companion object {
        private const val OPENING_DELAY = 5000L
    }
    /**
     * Posts only the delayed door-button revert, so clearing all its messages touches nothing
     * else.
     */
    private val doorHandler = Handler(Looper.getMainLooper())

    /**
     * The listener goes straight onto the button that the subclass supplies, before the field is
     * stored.
     */
    var doorListener: View.OnClickListener? = null
        set(value) {
            provideDoorButton().setOnClickListener(value)
            field = value
        }

    /**
     * Drops a pending revert so it cannot run against a detached view.
     */
    override fun onDetachedFromWindow() {
        doorHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun lockDoorButton() {
        provideDoorButton().isEnabled = false
    }

    /**
     * With true, the button is tinted green but not enabled, and 5000 ms later this method runs
     * again with false to restore the tint and enable the button. Cancelling first makes repeated
     * calls restart that 5-second window.
     */
    fun unlockDoorButton(needShowOpeningInfo: Boolean) {
        changeDoorButton(needShowOpeningInfo)

        doorHandler.removeCallbacksAndMessages(null)
        if (needShowOpeningInfo) {
            doorHandler.postDelayed({ unlockDoorButton(false) }, OPENING_DELAY)
        } else {
            provideDoorButton().isEnabled = true
        }
    }

    /**
     * doorIsOpen true selects the green tint, otherwise the primary button colour selector is
     * used.
     */
    protected open fun changeDoorButton(doorIsOpen: Boolean) {
        val button = provideDoorButton()
        button.backgroundTintList = ContextCompat.getColorStateList(
            button.context,
            if (doorIsOpen) R.color.pastel_green else R.color.selector_btn_primary_rounded
        )
    }

    protected abstract fun provideDoorButton(): Button
}
