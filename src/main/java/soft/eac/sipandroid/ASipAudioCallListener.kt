/*
 * Declares an empty subclass of the platform SipAudioCall listener that overrides none of its
 * callbacks.
 */
package soft.eac.sipandroid

import android.net.sip.SipAudioCall

class ASipAudioCallListener : SipAudioCall.Listener()
