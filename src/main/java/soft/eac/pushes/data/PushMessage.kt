package soft.eac.pushes.data

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A push message, independent of the service that delivered it; origin keeps the service's own
 * message and is not parcelled.
 */
@Parcelize
data class PushMessage(
    val messageId: String,
    val messageType: String,
    val from: String,
    val to: String,
    val collapseKey: String,
    val priority: Int,
    val originalPriority: Int,
    val senderId: String,
    val sentTime: Long,
    val ttl: Int,
    val notification: Notification?,
    val data: Map<String, String>
) : Parcelable {
    @IgnoredOnParcel
    var origin: Any? = null
}
