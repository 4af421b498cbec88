package soft.eac.pushes.native_

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import soft.eac.pushes.PushService

/**
 * Hands each push and each new token that Firebase delivers to PushService.
 */
class FirebaseMessageService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        PushService.onMessageReceived(message.toBase())
    }

    override fun onNewToken(token: String) {
        PushService.onNewToken(token)
    }
}
