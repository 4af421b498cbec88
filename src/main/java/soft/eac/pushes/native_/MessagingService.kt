/*
 * Converts Firebase RemoteMessage objects and their notification payloads into the library's own
 * PushMessage and Notification types. Missing strings become empty and missing numeric
 * notification fields become zero, so readers of the result get non-null values.
 */
package soft.eac.pushes.native_

import com.google.firebase.messaging.RemoteMessage
import soft.eac.pushes.data.Notification
import soft.eac.pushes.data.PushMessage

internal fun RemoteMessage.toBase(): PushMessage {
    return PushMessage(
        messageId = messageId ?: "",
        messageType = messageType ?: "",
        from = from ?: "",
        to = to ?: "",
        collapseKey = collapseKey ?: "",
        priority = priority,
        originalPriority = originalPriority,
        senderId = senderId ?: "",
        sentTime = sentTime,
        ttl = ttl,
        notification = notification.toBase(),
        data = data
    ).also {
        // Keeps the source RemoteMessage on the result; origin is set after construction because
        // it is not a constructor parameter.
        it.origin = this
    }
}

internal fun RemoteMessage.Notification?.toBase(): Notification? {
    // A message with no notification payload yields a null notification on PushMessage.
    if (this == null) return null

    return Notification(
        title = title,
        body = body,
        icon = icon,
        imageUrl = imageUrl,
        sound = sound,
        tag = tag,
        color = color,
        clickAction = clickAction,
        channelId = channelId,
        link = link,
        ticker = ticker,
        notificationPriority = notificationPriority ?: 0,
        visibility = visibility ?: 0,
        notificationCount = notificationCount ?: 0,
        eventTime = eventTime ?: 0L,
        sticky = sticky,
        localOnly = localOnly,
        defaultSound = defaultSound,
        defaultVibrateSettings = defaultVibrateSettings,
        defaultLightSettings = defaultLightSettings
    )
}
