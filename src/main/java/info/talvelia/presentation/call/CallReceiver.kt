package info.talvelia.presentation.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import soft.eac.sipservice.SipManager

/**
 * Receives the incoming SIP call that no listener took (SipManager broadcasts its id) and opens
 * the call screen for it.
 */
class CallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        SipManager.getCall(intent) { call ->
            call?.let { CallActivity.show(context, it) }
        }
    }
}
