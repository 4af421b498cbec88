/*
 * Restores SIP after a device boot. On API 35 and higher it only registers the application context
 * and the call receiver. On older versions it resumes the saved SIP data and starts a Linphone
 * client with it.
 */
package info.talvelia.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import info.talvelia.presentation.call.CallReceiver
import soft.eac.siplinphone.LinphoneSipClient
import soft.eac.sipservice.SipManager

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
        
            // На API 35+ только задаём контекст и ресивер, без resume
            if (Build.VERSION.SDK_INT >= 35) {
                if (context != null) {
                    // Uses App.instance rather than the received context; the null check only
                    // decides whether the call happens.
                    SipManager.setContext(App.instance.applicationContext)
                }
                SipManager.setCallReceiver(CallReceiver::class.java)
            } else {
                // Восстанавливаем сохранённые данные и запускаем SIP
                SipManager.resume { data ->
                    if (data != null) {
                        if (context != null) {
                            SipManager.setContext(App.instance.applicationContext)
                        }
                        SipManager.setCallReceiver(CallReceiver::class.java)
                        // Starts only after the context and the call receiver have been set.
                        SipManager.start(data, LinphoneSipClient::class.java)
                    }
                }
            }
        }
    }
}
