/*
 * Lets a SIP client call back into the session that owns it. Through it the client asks for
 * permissions, reports incoming, finished and failed calls and its online state, looks up tracked
 * calls and requests shutdown.
 */
package soft.eac.sipservice

import android.content.Context
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.client.IActiveListener

interface ISession {
    val context: Context?
    fun requestPermissions(permissions: List<String>, onResult: (Boolean) -> Unit)
    fun onIncomingCall(call: Call)
    fun onCallComplete(callId: String)
    fun onInviteFailure(callId: String)
    fun onOnline(state: Boolean)
    fun getCall(id: String): Call?
    fun getFirstCall(): Call?
    fun isActive(): Boolean
    fun isOnline(): Boolean
    fun onShutdown()
    fun activeListener(): IActiveListener?
}
