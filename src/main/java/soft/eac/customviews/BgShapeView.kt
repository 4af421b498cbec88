package soft.eac.customviews

import android.content.Context
import android.util.TypedValue

/**
 * A view whose background is a shape; fromMeasure reads its sizes.
 */
class BgShapeView {
    companion object {
        /**
         * Parses a size such as "1dp", "1sp", "1mm", "1pt", "1px" or a plain "1" (pixels) into pixels.
         */
        fun fromMeasure(context: Context, value: String): Float {
            val units = mapOf(
                "dp" to TypedValue.COMPLEX_UNIT_DIP, "sp" to TypedValue.COMPLEX_UNIT_SP,
                "mm" to TypedValue.COMPLEX_UNIT_MM, "pt" to TypedValue.COMPLEX_UNIT_PT,
                "px" to TypedValue.COMPLEX_UNIT_PX
            )
            val text = value.trim()
            val unit = units.keys.firstOrNull { text.endsWith(it) }
            val number = (if (unit != null) text.dropLast(2) else text).toFloatOrNull() ?: 0f
            return TypedValue.applyDimension(units[unit] ?: TypedValue.COMPLEX_UNIT_PX, number, context.resources.displayMetrics)
        }
    }
}
