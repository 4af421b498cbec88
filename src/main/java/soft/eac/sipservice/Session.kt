/*
 * Tracks SIP calls by id for a SipService and passes client events on to it. Creating a session
 * starts the client with every config, with the session itself as the callback target. Calls enter
 * the map when placed or received, and leave it on completion or invite failure before the service
 * is told.
 */
package soft.eac.sipservice

import android.os.Handler
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.client.Config
import soft.eac.sipservice.client.IActiveListener
import soft.eac.sipservice.client.ISipClient
import java.util.concurrent.ConcurrentHashMap

internal class Session(
    val service: SipService,
    val configs: List<Config>,
    val client: ISipClient,
    val handler: Handler
) : ISession {

    private val calls = ConcurrentHashMap<String, Call>()

    init {
        client.start(service, configs, this)
    }

    /**
     * With no config given, the one marked default is used, and defaultConfig throws if none is
     * marked. A null client result is returned without being tracked.
     */
    fun call(address: String, config: Config? = null): Call? {
        val activeConfig = config ?: defaultConfig()
        client.call(address, activeConfig).also { call ->
            call?.let { calls[it.id] = it }
            return call
        }
    }

    override val context: SipService
        get() = service

    override fun requestPermissions(permissions: List<String>, onResult: (Boolean) -> Unit) {
        SipManager.onRequestPermissions(permissions, onResult)
    }

    override fun onIncomingCall(call: Call) {
        // A repeated id is logged and dropped, so the service hears about each tracked call only
        // once.
        if (calls.containsKey(call.id)) {
            IllegalStateException("Call #${call.id} is duplicate").printStackTrace()
            return
        }

        calls[call.id] = call
        service.onIncomingCall(call)
    }

    override fun onCallComplete(callId: String) {
        val call = calls.remove(callId) ?: return

        service.onCallComplete(call)
    }

    override fun onInviteFailure(callId: String) {
        val call = calls[callId] ?: return

        calls.remove(callId)
        service.onInviteFailure(call)
    }

    override fun onOnline(state: Boolean) {
        service.onOnline(state)
    }

    override fun getFirstCall(): Call? = calls.values.firstOrNull()

    override fun getCall(id: String): Call? = calls[id]

    override fun isActive(): Boolean = client.isActive()

    override fun isOnline(): Boolean = client.isOnline()

    override fun onShutdown() {
        service.stop()
    }

    override fun activeListener(): IActiveListener? = service.activeListener

    fun stop() {
        calls.forEach {
            it.value.complete()
        }
        // Client shutdown is posted to the handler, so it runs after complete has been called on
        // every tracked call.
        handler.post {
            client.stop()
        }
    }

    private fun defaultConfig() =
        configs.firstOrNull { it.isDefault } ?: throw IllegalStateException("Default config not found")
}
