/*
 * Fetches the Firebase Cloud Messaging token asynchronously and passes it to the callback prefixed
 * with FLAVOR, as "google/<token>". Cancellation yields two nulls, failure yields the task's
 * exception, and a null token yields a new exception.
 */
package soft.eac.pushes

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

class NativePushService (private val context: Context) {
    companion object {
        const val FLAVOR = "google"
    }

    fun getToken(call: (token: String?, e: Exception?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isCanceled) {
                call(null, null)
            } else if (!task.isSuccessful) {
                call(null, task.exception)
            } else {
                val token = task.result
                if (token != null) {
                    val nativeToken = "$FLAVOR/$token"
                    call(nativeToken, null)
                } else {
                    call(null, Exception("Token is NULL"))
                }
            }
        }
    }
}
