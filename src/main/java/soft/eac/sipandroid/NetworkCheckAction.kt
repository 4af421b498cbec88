/*
 * Serves as the boolean callback for network availability. Once the network is up, it asks the
 * session for the SIP, Wi-Fi state and audio permissions and hands the outcome to a
 * PermissionResultAction built from the same client, session, context and config.
 */
package soft.eac.sipandroid

import android.content.Context
import soft.eac.sipservice.ISession
import soft.eac.sipservice.client.Config

class NetworkCheckAction(
    private val session: ISession,
    private val client: AndroidSipClient,
    private val context: Context,
    private val config: Config
) : (Boolean) -> Unit {

    override operator fun invoke(available: Boolean) {
        if (!available) return
        session.requestPermissions(
            listOf(
                "android.permission.USE_SIP",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.RECORD_AUDIO",
                "android.permission.MODIFY_AUDIO_SETTINGS"
            ),
            PermissionResultAction(client, session, context, config)
        )
    }

}
