/*
 * Sends analytics events to an Amplitude client and reports itself as channel type 1. Before each
 * logEvent it sets the stored user id and the user properties built by AttrsGenerator on the
 * client. The event attributes come either from the generator's default set or from the caller's
 * map, which is converted to JSON.
 */
package info.talvelia.common.statistics

import com.amplitude.api.AmplitudeClient
import info.talvelia.common.logger.Log
import org.json.JSONObject

class AmplitudeChannel(
    private val client: AmplitudeClient,
    private val attrsGenerator: AttrsGenerator,
    private var userId: String?
) : StatChannel {

    override val type: Int
        get() = 1

    override fun sendEvent(eventName: String) {
        val attrs = attrsGenerator.buildJsonAttrsDefault()
        val userProperties = attrsGenerator.buildJsonUserPropertyDefault()
        client.setUserId(userId)
        client.setUserProperties(userProperties)
        client.logEvent(eventName, attrs)
        Log.d(TAG, "User properties: $userProperties")
        Log.d(TAG, "$userId - Event: $eventName")
    }

    override fun sendEvent(eventName: String, attributes: Map<String, Any>) {
        val attrs = attrsGenerator.buildJsonAttrs(attributes)
        val userProperties = attrsGenerator.buildJsonUserPropertyDefault()
        client.setUserId(userId)
        client.setUserProperties(userProperties)
        client.logEvent(eventName, attrs)
        Log.d(TAG, "User properties: $userProperties")
        Log.d(TAG, "$userId - Event: $eventName => $attrs")
    }

    /**
     * This only stores the id. The client receives it when the next sendEvent calls setUserId, so
     * events already logged keep the old id.
     */
    override fun updateUserId(userId: String?) {
        this.userId = userId
    }

    companion object {
        private const val TAG = "STAT_AMPLITUDE"
    }
}
