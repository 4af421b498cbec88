/*
 * Handles the permission request outcome. A denial reports an error to the client and shuts the
 * session down. A grant makes one start attempt, and if that attempt fails it hands internalStart
 * to the client's retry.
 */
package soft.eac.sipandroid

import android.content.Context
import soft.eac.sipservice.ISession
import soft.eac.sipservice.client.Config

class PermissionResultAction(
    private val client: AndroidSipClient,
    private val session: ISession,
    private val context: Context,
    private val config: Config
) : (Boolean) -> Unit {

    override operator fun invoke(result: Boolean) {
        if (!result) {
            client.onError(IllegalStateException("Нет необходимых прав доступа"))
            session.onShutdown()
            return
        }
        if (!client._start(context, config)) {
            client.retry {
                client.internalStart(context, config, session)
            }
        }
    }

}
