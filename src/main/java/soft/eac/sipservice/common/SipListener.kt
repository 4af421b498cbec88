package soft.eac.sipservice.common

import soft.eac.sipservice.client.Call

/**
 * Abstract SIP listener
 */
abstract class SipListener {

    /**
     * Callback on online state change
     * @param state now online state
     */
    open fun onOnline(state: Boolean){}

    /**
     * Callback on network availability change
     * @param value now network available state
     */
    open fun onNetworkAvailable(value: Boolean) {}

    /**
     * Every callback defaults to doing nothing, so subclasses override only what they need; this
     * one returns false unless overridden.
     */
    open fun onIncomingCall(call: Call) : Boolean {
        return false
    }

    open fun onCallComplete(call: Call) {}

    open fun onError(th: Throwable) {}

    /** -- Permissions -- */

    open fun onPermissionsDenied(list: List<String>){}

    open fun onInviteFailure(call: Call) {}
}
