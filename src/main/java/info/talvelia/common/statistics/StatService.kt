/*
 * Sends analytics events to a list of channels chosen by bitmask. activateAmplitude reads an API
 * key from the app's manifest meta-data and, only when one is found, adds an Amplitude-backed
 * channel. sendEvent passes each event to every registered channel whose type bit is set in the
 * event's mask. updateUserId pushes a new id to the channels already added. Channels must be
 * activated before sending, because events sent earlier reach no channel.
 */
package info.talvelia.common.statistics

import android.app.Application
import android.content.pm.PackageManager
import com.amplitude.api.Amplitude
import info.talvelia.common.logger.Log

/**
 * Class to send events anywhere:
 * 1. Amplitude
 */
class StatService(private val attrsGenerator: AttrsGenerator,
                  private val userId: String?) {

    companion object {
        /**
         * Each channel takes one bit, so masks combine with or. CHANNEL_ALL is -1, with every bit
         * set, so it matches any channel type.
         */
        const val CHANNEL_AMPLITUDE = 1 shl 0

        /**
         * unless(CHANNEL_AMPLITUDE) gives -2, which clears bit 0, so an event with that mask skips
         * the Amplitude channel.
         */
        const val CHANNEL_ALL = -1

        /**
         * Bitwise inversion of a channel mask.
         */
        @JvmStatic
        fun unless(value: Int): Int = value.inv()
    }

    private val tag: String = javaClass.simpleName

    /**
     * Filled only by the activate methods and walked in insertion order. Calling activateAmplitude
     * twice adds two channels, so each event is then sent twice.
     */
    private val statChannels = ArrayList<StatChannel>()

    fun activateAmplitude(context: Application): StatService {
        // If the package lookup fails, the error is logged and the key becomes null.
        val amplitudeKey = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).let {
                it.metaData.getString("com.amplitude.ApiKey")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, Log.getStackTraceString(e))
            null
        }

        // Without a key no channel is added, and the same instance is returned so builder-style
        // chaining still works.
        if (amplitudeKey === null) return this

        statChannels.add(
                AmplitudeChannel(
                        client = Amplitude
                                .getInstance()
                                .initialize(context, amplitudeKey)
                                .enableForegroundTracking(context),
                        attrsGenerator = attrsGenerator,
                        userId = userId))

        return this
    }

    /**
     * Send event [eventName] with optional [attrs]
     */
    fun sendEvent(eventName: String,
                  attrs: Map<String, Any>? = null) = sendEvent(StatEvent(eventName, attrs))

    /**
     * Send complex event to every channel matching its channel type
     */
    fun sendEvent(event: StatEvent) {
        statChannels.forEach { channel ->
            if (event.channelType and channel.type == channel.type) {
                when {
                    event.attr !== null -> channel.sendEvent(event.eventName, event.attr)
                    else -> channel.sendEvent(event.eventName)
                }
            }
        }
    }

    fun updateUserId(userId: String?) {
        // Channels added after this call still get the userId passed to the constructor, not this
        // one.
        statChannels.forEach {
            it.updateUserId(userId)
        }
    }

}
