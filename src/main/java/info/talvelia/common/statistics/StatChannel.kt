/*
 * Contract for an analytics destination that is identified by an integer type.
 */
package info.talvelia.common.statistics

interface StatChannel {
    val type: Int
    fun sendEvent(eventName: String)
    fun sendEvent(eventName: String, attributes: Map<String, Any>)
    fun updateUserId(userId: String?)
}
