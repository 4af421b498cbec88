/*
 * Turns network callbacks into a boolean action. An available network reports true, while an
 * unavailable one first sends the given error text to the client and then reports false.
 */
package soft.eac.sipandroid

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailabilityCallback internal constructor(
    private val call: (Boolean) -> Unit,
    private val client: AndroidSipClient,
    private val error: String
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        call(true)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        client.onError(IllegalStateException(error))
        call(false)
    }
}
