/*
 * Turns raw sensor angles from the platform orientation listener into portrait or landscape
 * switches and reports them to one registered listener. onOrientationChanged keeps the last
 * orientation and angle between calls and seeds the orientation from the current configuration on
 * the first usable angle. Entry and exit thresholds differ, so small wobbles near a boundary do
 * not toggle the state. Listeners are told only while the system auto-rotate setting is on, but
 * the tracked state updates either way. Events arrive only while the inherited listener is
 * enabled, and release clears the listener and disables it.
 */
package info.talvelia.presentation.cameras.detail.common

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener

class OrientationManager(private val context: Context) : OrientationEventListener(context) {
    interface OrientationChangeListener {
        fun onOrientationChanged(newOrientation: Int)
    }

    private var orientationChangeListener: OrientationChangeListener? = null
    /**
     * Zero means the value has not yet been seeded from the configuration; after that it holds the
     * Configuration portrait or landscape constant.
     */
    private var previousOrientation = 0
    private var previousAngle = 0

    fun release() {
        orientationChangeListener = null
        disable()
    }

    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings return early, so previousAngle keeps the last real angle.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }

        if (previousOrientation == 0) {
            previousOrientation = context.resources.configuration.orientation
            if (orientationChangeListener != null && isAccelerometerRotationEnabled()) {
                orientationChangeListener!!.onOrientationChanged(previousOrientation)
            }
        }

        if (previousOrientation == Configuration.ORIENTATION_LANDSCAPE) { // пред ориентация была горизонтальной
            // Example: an angle of 20 followed by 5 switches to portrait, and so does 300 followed
            // by 355, while 20 followed by 15 does not.
            if (previousAngle > 10 && orientation <= 10 // переход с угла больше 10 на 10 и меньше
                || previousAngle < 350 && previousAngle >= 270 && orientation >= 350 // переход с 270..350 на 350 и больше
            ) { // переход в вертикальную ориентацию
                if (orientationChangeListener != null && isAccelerometerRotationEnabled()) {
                    orientationChangeListener!!.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT)
                }
                previousOrientation = Configuration.ORIENTATION_PORTRAIT
            }
        }

        if (previousOrientation == Configuration.ORIENTATION_PORTRAIT) { // пред ориентация была вертикальной
            // Example: 85 followed by 95 switches to landscape, and so does 290 followed by 270.
            // These ranges never meet the portrait thresholds above, so a switch made in the
            // previous block cannot be reversed in the same call.
            if (previousAngle < 90 && orientation >= 90 && orientation <= 270 // переход с угла меньше 90 в диапазон 90..270
                || previousAngle > 280 && orientation <= 280 && orientation > 180 // переход с угла больше 280 в диапазон 180..280
            ) { // переход в горизонтальную ориентацию
                if (orientationChangeListener != null && isAccelerometerRotationEnabled()) {
                    orientationChangeListener!!.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE)
                }
                previousOrientation = Configuration.ORIENTATION_LANDSCAPE
            }
        }

        previousAngle = orientation
    }

    private fun isAccelerometerRotationEnabled(): Boolean {
        val isEnabled: Boolean
        try {
            // A setting value of 1 means auto-rotate is on; a missing setting reads as 0, and any
            // exception counts as off.
            isEnabled = Settings.System.getInt(
                context.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) == 1
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return isEnabled
    }

    fun setOrientationChangedListener(l: OrientationChangeListener?) {
        orientationChangeListener = l
    }
}
