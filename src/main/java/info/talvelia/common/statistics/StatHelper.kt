package info.talvelia.common.statistics

/**
 * Static entry point that wraps each send overload's arguments in a StatEvent and passes it to the
 * StatService given to initialize, along with user id updates. initialize must run first, because
 * any call before it throws UninitializedPropertyAccessException from the lateinit service.
 */
object StatHelper {

    private lateinit var service: StatService

    @JvmStatic
    fun initialize(statsService: StatService) {
        this.service = statsService
    }

    @JvmStatic
    fun send(eventName: String, attr: StatAttr) {
        // Passing the built map picks a constructor without a channel type, so this event uses
        // DEFAULT_CHANNEL_TYPE.
        send(StatEvent(eventName, attr.build()))
    }

    @JvmStatic
    fun send(eventName: String, attributes: Map<String, Any>) {
        send(StatEvent(eventName, attributes))
    }

    @JvmStatic
    fun send(eventName: String) {
        send(StatEvent(eventName))
    }

    @JvmStatic
    fun send(channelType: Int, eventName: String, attributes: Map<String, Any>) {
        send(StatEvent(channelType, eventName, attributes))
    }

    @JvmStatic
    fun send(channelType: Int, eventName: String, attributes: StatAttr) {
        send(StatEvent(channelType, eventName, attributes))
    }

    @JvmStatic
    fun send(channelType: Int, eventName: String) {
        send(StatEvent(channelType, eventName))
    }

    @JvmStatic
    fun send(event: StatEvent) {
        service.sendEvent(event)
    }

    @JvmStatic
    fun updateUserId(userId: String?) {
        service.updateUserId(userId)
    }
}
