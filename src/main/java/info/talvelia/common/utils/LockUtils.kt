package info.talvelia.common.utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.view.WindowManager

/**
 * Screens that must show over the lock screen (an incoming call, a live camera opened from it).
 */
object LockUtils {
    /**
     * The activity shows over the lock screen and turns the screen on.
     */
    @JvmStatic
    fun initLockSettings(activity: Activity) {
        activity.setShowWhenLocked(true)
        activity.setTurnScreenOn(true)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun isLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
}
