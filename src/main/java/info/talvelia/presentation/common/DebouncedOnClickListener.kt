/*
 * Click listener that passes a click to onDebouncedClick only when more than minimumIntervalMillis
 * have passed since the previous click on the same view. The weak map lets views be collected.
 */
package info.talvelia.presentation.common

import android.os.SystemClock
import android.view.View

import java.util.WeakHashMap

import kotlin.math.abs

abstract class DebouncedOnClickListener(
    private val minimumIntervalMillis: Long = 1000
) : View.OnClickListener {
    private var lastClickMap: MutableMap<View, Long>

    init {
        lastClickMap = WeakHashMap()
    }

    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp = SystemClock.uptimeMillis()
        // The timestamp is stored even for suppressed clicks, so with a 1000 ms interval, clicks
        // at 0, 600 and 1200 ms fire only once, because 1200 - 600 = 600.
        lastClickMap[clickedView] = currentTimestamp
        if (previousClickTimestamp == null || abs(currentTimestamp - previousClickTimestamp)
                .compareTo(minimumIntervalMillis) > 0
        ) onDebouncedClick(clickedView)
    }

    abstract fun onDebouncedClick(v: View)
}
