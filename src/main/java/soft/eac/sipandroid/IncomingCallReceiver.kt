/*
 * Receives SIP incoming-call broadcasts, prints the intent and each of its extras to standard
 * output, and then hands the intent to an optional callback. The companion builds an intent
 * carrying the same action.
 */
package soft.eac.sipandroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class IncomingCallReceiver(
    private val onIncomingCall: ((Intent) -> Unit)? = null
) : BroadcastReceiver() {

    companion object {
        const val INCOMING_CALL: String = "android.net.sip.action.SIP_INCOMING_CALL"

        fun broadcastIntent(): Intent {
            val broadcast = Intent(INCOMING_CALL)
            broadcast.fillIn(broadcast, Intent.FILL_IN_DATA)
            return broadcast
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        println("IncomingCallReceiver.onReceive => context: $context; intent: $intent")

        if (intent == null) return
        // Null intents and intents with any other action are dropped before logging extras, so the
        // callback only sees incoming-call intents.
        if (intent.action != INCOMING_CALL) return

        intent.extras?.let { extras ->
            for (key in extras.keySet()) {
                println("extras: $key => ${extras[key]}")
            }
        }

        onIncomingCall?.invoke(intent)
    }

}
