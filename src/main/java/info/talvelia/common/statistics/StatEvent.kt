/*
 * Holds one event's name, its optional attributes and the channel type it targets. Constructors
 * without a channel type read the shared DEFAULT_CHANNEL_TYPE when they run, so
 * setDefaultChannelType affects only events created after that call.
 */
package info.talvelia.common.statistics

class StatEvent {
    companion object {
        var DEFAULT_CHANNEL_TYPE = StatService.unless(1)

        @JvmStatic
        fun setDefaultChannelType(value: Int) {
            DEFAULT_CHANNEL_TYPE = value
        }
    }

    val channelType: Int
    val eventName: String
    val attr: Map<String, Any>?

    constructor(eventName: String, attr: Map<String, Any>? = null) {
        this.channelType = DEFAULT_CHANNEL_TYPE
        this.eventName = eventName
        this.attr = attr
    }

    constructor(eventName: String, attr: StatAttr) {
        this.channelType = DEFAULT_CHANNEL_TYPE
        this.eventName = eventName
        // This keeps the builder's own map, not a copy, so puts on that StatAttr after this point
        // still show up in attr.
        this.attr = attr.build()
    }

    constructor(channelType: Int, eventName: String) {
        this.channelType = channelType
        this.eventName = eventName
        this.attr = null
    }

    constructor(channelType: Int, eventName: String, attr: Map<String, Any>? = null) {
        this.channelType = channelType
        this.eventName = eventName
        this.attr = attr
    }

    constructor(channelType: Int, eventName: String, attr: StatAttr) {
        this.channelType = channelType
        this.eventName = eventName
        this.attr = attr.build()
    }

}
