package soft.eac.pushes.data

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The notification part of a push, as the push service delivers it.
 */
@Parcelize
data class Notification(
    val title: String?,
    val body: String?,
    val icon: String?,
    val imageUrl: Uri?,
    val sound: String?,
    val tag: String?,
    val color: String?,
    val clickAction: String?,
    val channelId: String?,
    val link: Uri?,
    val ticker: String?,
    val notificationPriority: Int,
    val visibility: Int,
    val notificationCount: Int,
    val eventTime: Long,
    val sticky: Boolean,
    val localOnly: Boolean,
    val defaultSound: Boolean,
    val defaultVibrateSettings: Boolean,
    val defaultLightSettings: Boolean
) : Parcelable
