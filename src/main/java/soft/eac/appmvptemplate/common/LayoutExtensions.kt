/*
 * Null-tolerant View extensions for visibility and enabled state, plus a recursive search for
 * descendants of a class and unit conversion to pixels. Every setter does nothing on a null
 * receiver.
 */
package soft.eac.appmvptemplate.common

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

val View?.isVisible: Boolean
    get() = this != null && this.visibility == View.VISIBLE

/**
 * false hides with GONE, not INVISIBLE.
 */
fun View?.visible(value: Boolean = true) {
    this?.apply { visibility = if (value) View.VISIBLE else View.GONE }
}

fun View?.invisible() {
    this?.apply { visibility = View.INVISIBLE }
}

fun View?.gone(value: Boolean = true) {
    this?.apply { visibility = if (value) View.GONE else View.VISIBLE }
}

fun View?.enable(value: Boolean = true) {
    this?.apply { isEnabled = value }
}

/**
 * The flag is inverted, so disable(false) enables the view.
 */
fun View?.disable(value: Boolean = true) {
    this?.apply { isEnabled = !value }
}

/**
 * level limits depth: 1 checks direct children only, 2 adds grandchildren, and 0 returns an empty
 * list. A negative level never reaches zero after decrementing (-1, -2, ...), so the whole tree is
 * searched. Each matching child is added before its own matching descendants.
 */
fun <T> View?.childViews(clazz: Class<T>, level: Int): List<T> {
    val items = ArrayList<T>()
    if (level == 0) {
        return items
    }
    if (this !is ViewGroup) {
        return items
    }
    val adjusted = level - 1
    repeat(childCount) { index ->
        this.getChildAt(index)?.also { child ->
            if (clazz.isInstance(child)) {
                clazz.cast(child)?.let {
                    items.add(it)
                }
            }
            if (adjusted != 0) {
                child.childViews(clazz, adjusted).takeIf { it.isNotEmpty() }
                    ?.also { items.addAll(it) }
            }
        }
    }
    return items
}

/**
 * -1 requests an unlimited-depth search.
 */
fun <T> View?.childViews(clazz: Class<T>): List<T> = childViews(clazz, -1)

/**
 * Converts a dp value to pixels: 10f at density 2.0 gives 20f.
 */
fun Float.toDp(context: Context): Float {
    val metrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
}

/**
 * Like toDp, but the sp unit also applies the user's font scale.
 */
fun Float.toSp(context: Context): Float {
    val metrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, metrics)
}
