/*
 * Turns incoming push messages into user-facing actions. processPush reads the message's string
 * data map, requires a positive camera id, may report receipt to statistics, then branches on the
 * lowercased "path" value. Missed-call and event pushes become high-priority notifications through
 * createNotification, which creates the channel, fills in title, body and time, tries to download
 * a preview image, and posts under an id taken from the push. Open-intercom pushes launch the call
 * screen directly, unless a release build finds them older than two minutes. onMissed sends a
 * locally built message down the same path.
 */
package info.talvelia.common.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import info.talvelia.R
import info.talvelia.app.App
import info.talvelia.common.statistics.StatAttr
import info.talvelia.common.statistics.StatHelper
import info.talvelia.presentation.call.CallActivity
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.common.PermissionsChecker
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import soft.eac.pushes.data.PushMessage

object NotificationHelper {

    private const val TYPE_EVENTS = "events"
    private const val TYPE_INTERCOM_MISSED = "intercom_missed"
    private const val TYPE_INTERCOM_OPEN = "intercom_open"
    /**
     * Formats the notification subtext. No time zone is set, so the device default applies and the
     * UTC epoch seconds are shown as local clock time.
     */
    private val format: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)
    private val context: Context
        get() = App.instance.applicationContext

    /**
     * Epoch seconds. The Calendar time zone does not change timeInMillis, so 1_700_000_123_456 ms
     * gives 1_700_000_123 in any zone.
     */
    private fun currentUTC(): Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000L

    /**
     * Builds a message with empty or zero positional fields and a null notification, so getNotify
     * falls back to the data title and body. Its "synthetic" key makes isSynthetic false, so no
     * statistics are sent, and the camera id becomes the notification id.
     */
    fun onMissed(cameraId: String) {
        processPush(
            PushMessage(
                "",
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                0L,
                0,
                null,
                mapOf(
                    "path" to TYPE_INTERCOM_MISSED,
                    "id_camera" to cameraId,
                    "synthetic" to "true",
                    "title" to "Пропущенный вызов #$cameraId",
                    "body" to "Нажмите на уведомление, чтобы перейти к просмотру видео с камеры на двери",
                )
            )
        )
    }

    fun processPush(
        message: PushMessage,
    ) {
        val idCamera = message.data["id_camera"]
        // A push with no id_camera, or with an id below 1, is dropped before any statistics are
        // sent.
        if (idCamera == null || idCamera.toLong() < 1) return
        val now = currentUTC()
        val previewUrl = message.data["preview_path"]
        val callId = message.data["call_id"] ?: "12345"
        // A missing or non-numeric timestamp becomes null. It is then left out of the statistics
        // and the subtext, and it makes the intercom_open branch return early.
        val timestamp = message.data["timestamp"]?.toLongOrNull()

        // true for pushes that did not come from onMissed; only those are reported to statistics
        val isSynthetic = message.data["synthetic"] == null
        if (isSynthetic) {
            StatHelper.send("Приход пуша", mutableMapOf<String, Any>().apply {
                put("Время получения на устройстве", now)
                put("Разрешение на работу поверх экрана", PermissionsChecker.isOverlayGranted(context))
                put("Разрешение на получение уведомлений", NotificationManagerCompat.from(context).areNotificationsEnabled())
                timestamp?.let { put("Timestamp", it) }
            })
        }

        // Matching is case-insensitive, so "Intercom_Open" also matches. A missing or unknown path
        // does nothing beyond the statistics above.
        when (message.data["path"]?.lowercase(Locale.US)) {
            TYPE_INTERCOM_MISSED -> {
                // The random request code gives each notification its own PendingIntent instead of
                // updating an earlier one that has an equal intent.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    App.random.nextInt(Int.MAX_VALUE),
                    LiveCameraActivity.intent(context, idCamera),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From Android 12 every PendingIntent must declare its mutability, so the
                        // flag is added only there.
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                if (pendingIntent != null) {
                    createNotification(
                        notifyData = NotifyData(
                            notifyId = idCamera.toInt(),
                            timestamp = timestamp,
                            previewUrl = previewUrl,
                            channelId = "channel_missed_calls",
                            channelName = "Уведомления о пропущенных звонках",
                        ),
                        pendingIntent = pendingIntent,
                        notify = getNotify(message),
                    )
                }
            }

            TYPE_INTERCOM_OPEN -> {
                if (timestamp == null) return
                // Example: now = 1000 and timestamp = 870 gives an age of 130 s, which is above
                // 120, so the push is dropped. Non-release builds never check the age.
                if (App.isRelease() && now - timestamp > 120) {// 2 min
                    if (isSynthetic) {
                        StatHelper.send(
                            "Отклонение пуша по истечению времени жизни",
                            StatAttr.create(mutableMapOf<String, Any>().apply {
                                put("Timestamp", timestamp)
                                put("Время получения на устройстве", now)
                            })
                        )
                    }
                    return
                }
                if (isSynthetic) {
                    StatHelper.send(
                        "Запрос на показ звонилки",
                        StatAttr.create("Время получения на устройстве", now)
                    )
                }
                // No notification is posted here; the call screen is opened directly with the
                // camera, preview and call id.
                CallActivity.show(
                    context,
                    idCamera,
                    previewUrl,
                    callId,
                )
            }

            TYPE_EVENTS -> {
                val eventId = message.data["id_event"]?.toIntOrNull()
                // A zero, missing or non-numeric event id drops the push. The event id becomes the
                // notification id, so distinct events stack and a repeated event replaces its old
                // notification.
                if (eventId == null || eventId == 0) return
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    App.random.nextInt(Int.MAX_VALUE),
                    ArchiveCameraActivity.getArchiveIntent(context, idCamera),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                if (pendingIntent != null) {
                    createNotification(
                        notifyData = NotifyData(
                            notifyId = eventId,
                            timestamp = timestamp,
                            previewUrl = previewUrl,
                            channelId = "channel_events",
                            channelName = "Уведомления о событиях камеры",
                        ),
                        pendingIntent = pendingIntent,
                        notify = getNotify(message),
                    )
                }
            }
        }
    }

    private fun createNotification(
        notifyData: NotifyData,
        pendingIntent: PendingIntent?,
        notify: Notify,
    ) {
        // The channel must exist before the notification is posted on Android 8+, so it is created
        // first and its id is handed to the builder.
        val channelId = createChannel(
            notifyData.channelId,
            notifyData.channelName,
        )
        val notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
        setDefaultNotificationParams(notifyBuilder)

        notifyBuilder.setContentTitle(notify.title)
        notifyBuilder.setContentText(notify.body)
        // Seconds are converted to milliseconds. For example, 1_700_000_000 becomes a Date and
        // then local HH:mm. A zero timestamp is treated like a missing one.
        if (notifyData.timestamp != null && notifyData.timestamp != 0L) {
            notifyBuilder.setSubText("Время: ${format.format(Date(notifyData.timestamp * 1000L))}")
        }

        val previewUrl = notifyData.previewUrl
        // Any failure here, such as a malformed URL, a non-200 reply or an IO error, is caught,
        // and the notification keeps only its text. The finally block disconnects in every case.
        if (!previewUrl.isNullOrEmpty()) {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(notifyData.previewUrl).openConnection() as HttpURLConnection
                val code: Int = connection.responseCode
                if (code == HttpURLConnection.HTTP_OK) {
                    val input = connection.inputStream
                    // use closes the stream after the whole body has been read into memory.
                    val byte = input.use { it.readBytes() }
                    val bitmap = BitmapFactory.decodeByteArray(byte, 0, byte.size)

                    notifyBuilder.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .setBigContentTitle(notify.title)
                            .bigPicture(bitmap)
                            .setSummaryText(notify.body)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }
        }

        // The parameter is nullable, but both callers pass a non-null intent after their own null
        // check.
        if (pendingIntent != null) {
            notifyBuilder.setContentIntent(pendingIntent)
        }
        val notification = notifyBuilder.build()

        showNotification(notifyData.notifyId, notification)
    }

    /**
     * Text in the notification payload takes priority. Otherwise the data keys "title" and "body"
     * are used, and an empty string stands in for a missing key.
     */
    private fun getNotify(message: PushMessage): Notify {
        val notification = message.notification
        return if (notification != null) {
            Notify(
                title = notification.title,
                body = notification.body,
            )
        } else {
            Notify(
                title = message.data["title"] ?: "",
                body = message.data["body"] ?: ""
            )
        }
    }

    /**
     * Posting with an id that is already shown replaces that notification instead of adding a new
     * one.
     */
    private fun showNotification(notifyId: Int, notify: Notification) {
        val notificationManager = getNotificationManager()
        notificationManager.notify(notifyId, notify)
    }

    /**
     * Returns the same builder for chaining; the caller ignores the return value.
     */
    private fun setDefaultNotificationParams(notifyBuilder: NotificationCompat.Builder): NotificationCompat.Builder {
        notifyBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        notifyBuilder.setAutoCancel(true)
        notifyBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        return notifyBuilder
    }

    /**
     * Below API 26 channels do not exist, and the id is only passed to the builder. On newer
     * versions, recreating a channel that already exists can update its name but keeps the
     * importance the user or system has already set.
     */
    private fun createChannel(
        channelId: String,
        channelName: String,
    ): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }

        val notificationManager = getNotificationManager()
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
        // Private visibility hides the notification's content on a secure lock screen.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager.createNotificationChannel(notificationChannel)

        return channelId
    }

    private fun getNotificationManager(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    /**
     * Title and body are nullable because the fields of the notification payload may be null.
     */
    private data class Notify(
        val title: String?,
        val body: String?,
    )

    /**
     * Holds the per-notification settings that processPush picks for each path: the id to post
     * under, the optional time and preview, and the channel.
     */
    private data class NotifyData(
        val notifyId: Int,
        val timestamp: Long?,
        val previewUrl: String?,
        val channelId: String,
        val channelName: String,
    )
}
