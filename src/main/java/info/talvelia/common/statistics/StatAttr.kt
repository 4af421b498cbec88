/*
 * Fluent builder over a mutable attribute map. put drops null values and returns the same
 * instance, and build returns that map itself, so later puts still change it.
 */
package info.talvelia.common.statistics

class StatAttr(
    private val map: MutableMap<String, Any> = HashMap()
) {

    companion object {
        @JvmStatic
        fun create(key: String, value: Any): StatAttr = StatAttr().put(key, value)

        @JvmStatic
        fun create(map: MutableMap<String, Any>): StatAttr = StatAttr(map)
    }

    fun put(key: String, value: Any?): StatAttr {
        if (value == null) return this
        map[key] = value
        return this
    }

    fun build(): MutableMap<String, Any> = map

}
