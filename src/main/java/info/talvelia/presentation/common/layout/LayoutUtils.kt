/*
 * Layout helpers: one converts dp to whole pixels using the system display metrics, and one
 * gathers every descendant view of a given class by depth-first recursion.
 */
package info.talvelia.presentation.common.layout

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

object LayoutUtils {

    /**
     * The JvmName keeps this from clashing on the JVM with the extension below, since both take a
     * single Number.
     */
    @JvmName("dp2pxOf")
    fun dp2px(value: Number): Int = value.dp2px()

    fun <T : Number> T.dp2px(): Int {
        val resources = Resources.getSystem()
        // The result is truncated, not rounded: 3dp at density 2.625 is 7.875, which gives 7.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    @Suppress("unused")
    fun <T> getAllChildren(view: View?, clazz: Class<T>): ArrayList<T> {
        val result = ArrayList<T>()

        if (view !is ViewGroup) return result

        val vg = view
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (clazz.isInstance(child)) {
                val duplicate = clazz.cast(child)
                duplicate?.let { result.add(it) }
            }
            result.addAll(getAllChildren(child, clazz))
        }
        return result
    }
}
