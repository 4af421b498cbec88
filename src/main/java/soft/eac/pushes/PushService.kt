/*
 * Routes incoming push messages and token updates from the platform push layer to the app, and
 * reports message delivery back to a push server. When no in-process listener is registered for an
 * event, it falls back to launching a registered activity or sending a broadcast to a registered
 * receiver, whose class names are kept in Storage. Listener callbacks are posted to the main
 * thread, and any exception they throw is passed to the error listeners. setAppContext must run
 * before anything that touches the lazily created service or storage, because getAppContext throws
 * until a context is set.
 */
package soft.eac.pushes

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import soft.eac.pushes.data.PushMessage
import soft.eac.sipservice.common.Storage

typealias OnMessageReceived = (message: PushMessage) -> Unit
typealias OnTokenUpdated = (token: String) -> Unit
typealias OnError = (throwable: Throwable) -> Unit

object PushService {

    private var appContext: Context? = null
    /**
     * Every listener callback is posted through this main-looper handler, so callbacks run on the
     * UI thread, later than the synchronized block that queued them.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built on first use, so it needs setAppContext first; if getAppContext throws, the lazy
     * initializer runs again on the next access.
     */
    private val service: NativePushService by lazy { NativePushService(getAppContext()) }
    private val storage: Storage by lazy { Storage.getInstance(getAppContext(), "PUSH_SERVICE_SHARED_PREFERENCE") }
    /**
     * Each listener list is guarded by synchronizing on the list itself, both in the add, remove
     * and clear methods and in dispatch.
     */
    private val messageListeners: MutableList<OnMessageReceived> = mutableListOf()
    private val errorListeners: MutableList<OnError> = mutableListOf()
    private val tokenListeners: MutableList<OnTokenUpdated>  = mutableListOf()

    /**
     * The task id placeholder in this template is replaced with the numeric task id before each
     * report is posted.
     */
    private var PUSH_SERVER_DELIVERED_URL = "https://push-server.example:8081/task/{taskId}/delivered"
    private var PUSH_SERVER_REPLACE = "{taskId}"
    private var MAX_TRY_DELIVERED_REPORT = 3

    /**
     * Key looked up in PushMessage.data to find the server task id to confirm.
     */
    private const val KEY_PUSH_SERVER_TASK_ID = "KEY_PUSH_SERVICE__TASK_ID"

    const val BROADCAST_ACTION = "soft.eac.pushes.push_service.broadcast.action"
    private const val KEY_ACTIVITY_RECEIVER = "KEY_ACTIVITY_RECEIVER"
    private const val KEY_BROADCAST_RECEIVER = "KEY_BROADCAST_RECEIVER"

    private const val ARG_MESSAGE = "ARG_MESSAGE"
    private const val ARG_TOKEN = "ARG_TOKEN"

    /**
     * Only the first call takes effect, and it keeps the application context rather than the
     * passed context, so later calls are ignored.
     */
    @JvmStatic fun setAppContext(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    @JvmStatic fun setReportUrl(url: String, replaceTaskId: String) {
        PUSH_SERVER_DELIVERED_URL = url
        PUSH_SERVER_REPLACE = replaceTaskId
    }

    @JvmStatic fun setReportMaxTry(value: Int) {
        MAX_TRY_DELIVERED_REPORT = value
    }

    @JvmStatic fun getAppContext(): Context {
        return appContext?.applicationContext ?: throw IllegalStateException("Context undefined")
    }

    @JvmStatic fun addOnMessageListener(l: OnMessageReceived) = synchronized(messageListeners) { messageListeners.add(l) }

    @JvmStatic fun removeOnMessageListener(l: OnMessageReceived) = synchronized(messageListeners) { messageListeners.remove(l) }

    @JvmStatic fun clearOnMessageListeners() = synchronized(messageListeners) { messageListeners.clear() }

    @JvmStatic fun addOnTokenListener(l: OnTokenUpdated) = synchronized(tokenListeners) { tokenListeners.add(l) }

    @JvmStatic fun removeOnTokenListener(l: OnTokenUpdated) = synchronized(tokenListeners) { tokenListeners.remove(l) }

    @JvmStatic fun clearOnTokenListeners() = synchronized(tokenListeners) { tokenListeners.clear() }

    @JvmStatic fun addOnErrorListener(l: OnError) = synchronized(errorListeners) { errorListeners.add(l) }

    @JvmStatic fun removeOnErrorListener(l: OnError) = synchronized(errorListeners) { errorListeners.remove(l) }

    @JvmStatic fun clearOnErrorListeners() = synchronized(errorListeners) { errorListeners.clear() }

    @JvmStatic fun getToken(call: (token: String?, exception: Exception?) -> Unit) = service.getToken(call)

    @JvmStatic fun getLocalToken() = storage.getString(ARG_TOKEN)

    /**
     * A null token is ignored and leaves the stored token unchanged.
     */
    @JvmStatic fun updateLocalToken(token: String?) = token?.let { storage.put(ARG_TOKEN, it).apply() }

    /**
     * Only the class name is stored, and it is resolved later against this app's package when the
     * activity is started.
     */
    @JvmStatic fun <T: Activity> registerActivity(clazz: Class<T>) {
        storage.put(KEY_ACTIVITY_RECEIVER, clazz.name).apply()
    }

    @JvmStatic fun <T: BroadcastReceiver> registerReceiver(clazz: Class<T>) {
        storage.put(KEY_BROADCAST_RECEIVER, clazz.name).apply()
    }

    @JvmStatic fun clearActivityReceiver() {
        storage.remove(KEY_ACTIVITY_RECEIVER).apply()
    }

    @JvmStatic fun clearBroadcastReceiver() {
        storage.remove(KEY_BROADCAST_RECEIVER).apply()
    }

    @JvmStatic fun getActivityReceiver() = storage.getString(KEY_ACTIVITY_RECEIVER)

    @JvmStatic fun getBroadcastReceiver() = storage.getString(KEY_BROADCAST_RECEIVER)

    @JvmStatic fun getPushMessage(intent: Intent?) = intent?.getParcelableExtra<PushMessage?>(ARG_MESSAGE)

    @JvmStatic fun getToken(intent: Intent?) = intent?.getStringExtra(ARG_TOKEN)

    @JvmStatic fun getFlavor() = "google"

    /**
     * Activity and broadcast fallbacks run only when no message listener is registered; each one
     * is sent only if its class name has been registered.
     */
    fun onMessageReceived(message: PushMessage) = synchronized(messageListeners) {
        if (messageListeners.isEmpty()) {
            val context = getAppContext()
            getActivityReceiver()?.let {
                val intent = Intent()
                // NEW_TASK is required to start an activity from the application context, and
                // SINGLE_TOP delivers the intent to an existing instance at the top of the task
                // instead of creating another.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClassName(context.packageName, it)
                intent.putExtra(ARG_MESSAGE, message)
                context.startActivity(intent)
            }
            getBroadcastReceiver()?.let {
                val intent = Intent(PushService.BROADCAST_ACTION)
                // Limiting the broadcast to this app's package keeps the message payload inside
                // the app.
                intent.setPackage(context.packageName)
                intent.putExtra(PushService.ARG_MESSAGE, message)
                context.sendBroadcast(intent)
            }
        }
        messageListeners.forEach {
            handler.post {
                try {
                    it(message)
                } catch (ex: Throwable) {
                    onError(ex)
                }
            }
        }
        // Messages sent through the push server carry a task id to confirm delivery
        try {
            (message.data[KEY_PUSH_SERVER_TASK_ID] as String?)?.let { sendReport(it.toLong()) }
        } catch (ex: Throwable) {
            // A task id that is not a numeric String fails here, through toLong or the cast, and
            // is reported to the error listeners instead of propagating.
            onError(ex)
        }
    }

    /**
     * Mirrors onMessageReceived, but the token travels under ARG_TOKEN and no delivery report is
     * sent.
     */
    fun onNewToken(token: String) {
        synchronized(tokenListeners) {
            if (tokenListeners.isEmpty()) {
                val context = getAppContext()
                getActivityReceiver()?.let {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setClassName(context.packageName, it)
                    intent.putExtra(ARG_TOKEN, token)
                    context.startActivity(intent)
                }
                getBroadcastReceiver()?.let {
                    val intent = Intent(PushService.BROADCAST_ACTION)
                    intent.setPackage(context.packageName)
                    intent.putExtra(PushService.ARG_TOKEN, token)
                    context.sendBroadcast(intent)
                }
            }
            tokenListeners.forEach {
                handler.post {
                    try {
                        it(token)
                    } catch (ex: Throwable) {
                        onError(ex)
                    }
                }
            }
        }
    }

    private fun onError(throwable: Throwable) {
        synchronized(errorListeners) {
            // With no error listeners the throwable is only printed. Exceptions from an error
            // listener are printed rather than passed back through onError, so a failing listener
            // cannot trigger another round of error dispatch.
            if (errorListeners.isEmpty()) {
                throwable.printStackTrace()
            } else {
                errorListeners.forEach {
                    handler.post {
                        try {
                            it(throwable)
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private fun sendReport(taskId: Long) {
        // A retry limit of zero or less, or an empty URL template, skips reporting altogether.
        if (MAX_TRY_DELIVERED_REPORT > 0 && PUSH_SERVER_DELIVERED_URL.isNotEmpty()) {
            // The network call runs on its own thread because Android rejects network I/O on the
            // main thread.
            Thread {
                // With the default template and task id 42, the path becomes "/task/42/delivered".
                // The talvelia.pushReportUrl setting, read as the report goes, points it at another server.
                val url = (System.getProperty("talvelia.pushReportUrl") ?: PUSH_SERVER_DELIVERED_URL).replace(PUSH_SERVER_REPLACE, taskId.toString())
                sendReport(url, 0, MAX_TRY_DELIVERED_REPORT)
            }.start()
        }
    }

    // Posts the delivery report, retrying on failure until maxTry attempts are used
    private fun sendReport(url: String, tryCount: Int, maxTry: Int) {
        // With maxTry 3, attempts use tryCount 0, 1 and 2. After the third failure the count
        // reaches 3, which is not less than 3, so retries stop. Retries start immediately, with no
        // delay between attempts.
        try {
            val deliveredReportConnection = URL(url).openConnection() as HttpURLConnection
            deliveredReportConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            // Only the connect timeout is set, to 40 seconds; the read timeout keeps the
            // connection's default.
            deliveredReportConnection.connectTimeout = 40000
            deliveredReportConnection.requestMethod = "POST"
            deliveredReportConnection.doInput = true
            deliveredReportConnection.doOutput = true
            deliveredReportConnection.outputStream.use {
                // The server gets an empty JSON object; the task id travels only in the URL.
                it.write("{}".encodeToByteArray())
                it.flush()
            }
            // HttpURLConnection throws here for error status codes, so a 4xx or 5xx reply counts
            // as a failed attempt and is retried.
            deliveredReportConnection.inputStream.use {
                val response = it.readBytes().decodeToString()
                println(response)
            }
            deliveredReportConnection.disconnect()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            val count = tryCount + 1
            if (count < maxTry) {
                sendReport(url, count, maxTry)
            }
        }
    }

    /**
     * Any exception from the token lookup is dropped here, so the caller only sees a possibly null
     * token.
     */
    @JvmStatic fun getDeviceToken(call: (token: String?) -> Unit) {
        getToken { token, _ ->
            println("Push-token: $token")
            call(token)
        }
    }

}
