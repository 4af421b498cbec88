/*
 * Runs a SIP Session inside an Android service. The companion start launches the service, as a
 * foreground service from Android O on. onCreate publishes the instance, shows the ongoing
 * notification and watches for an internet-capable network. start(configs, client) replaces any
 * running Session, and bound callers reach calls through Binder while Session events go on to
 * SipManager. The shared isForeground flag, set before the service is created, decides whether the
 * notification and stopForeground are used.
 */
package soft.eac.sipservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.client.Config
import soft.eac.sipservice.client.IActiveListener
import soft.eac.sipservice.client.ISipClient

class SipService : Service() {
    companion object {
        /**
         * Lives in the companion, so it keeps the launch mode across instances and must be set
         * before onCreate reads it.
         */
        private val isForeground = AtomicBoolean()

        /**
         * title, description and smallIconId are read only when the notification is built, so
         * changes apply at the next showForegroundNotification.
         */
        var title = "Сервис телефонии"
        var description = "Ожидание входящих звонков"

        @DrawableRes
        var smallIconId = 0

        fun start(context: Context) {
            val intent = Intent(context, SipService::class.java)
            // A service started with startForegroundService must call startForeground soon after,
            // which onCreate does because the flag is set to true just before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isForeground.set(true)
                context.startForegroundService(intent)
            } else {
                isForeground.set(false)
                context.startService(intent)
            }
        }

        /**
         * Set in onCreate and cleared in onDestroy, so isActive reports false whenever no service
         * is alive.
         */
        private var instance: SipService? = null

        val isActive get() = instance?.isActiveSip() ?: false
    }

    override fun onBind(intent: Intent?) = binder

    private val binder: Binder by lazy { Binder(this) }

    internal var session: Session? = null

    override fun onCreate() {
        super.onCreate()

        instance = this

        // Shown before any network work so that startForeground is reached even if the request
        // below throws.
        showForegroundNotification()

        val connMgr = ContextCompat.getSystemService(this, ConnectivityManager::class.java)

        // On failure the callback reference is left null, so onDestroy skips unregistering, and
        // the error is reported to SipManager.
        try {
            connMgr?.requestNetwork(
                NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(), object :
                    ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        lastIsActiveNetwork.set(true)
                        onActiveNetwork?.invoke(true)
                    }

                    override fun onLost(network: Network) {
                        lastIsActiveNetwork.set(false)
                        onActiveNetwork?.invoke(false)
                    }
                }.also { networkCallback = it })
        } catch (e: Throwable) {
            networkCallback = null
            SipManager.onError(e)
        }
    }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Setting a listener immediately replays the last known network state. For example, a listener
     * attached after onAvailable receives true at once.
     */
    internal var onActiveNetwork: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(lastIsActiveNetwork.get())
        }

    /**
     * Starts false until the first onAvailable arrives.
     */
    private val lastIsActiveNetwork = AtomicBoolean()

    internal var activeListener: IActiveListener? = null

    override fun onDestroy() {
        super.onDestroy()

        instance = null

        // The callback is unregistered with the system before the session is torn down, so no
        // network event reaches a stopped service.
        networkCallback?.let {
            ContextCompat.getSystemService(this, ConnectivityManager::class.java)?.unregisterNetworkCallback(it)
        }
        networkCallback = null

        hideForegroundNotification()
        _stop()
    }

    val configs: List<Config>? get() = session?.configs

    /**
     * Any previous session is stopped first, so at most one Session exists per service.
     */
    fun <T : ISipClient> start(configs: List<Config>, client: Class<T>) {
        _stop()

        showForegroundNotification()

        session = Session(
            this@SipService,
            configs,
            client.getDeclaredConstructor().newInstance() as ISipClient,
            SipManager.handler
        )
    }

    fun stop() {
        hideForegroundNotification()
        _stop()

        stopSelf()

        if (isForeground.get()) {
            // Removes the notification only when the service was started as a foreground service.
            stopForeground(true)
        }
    }

    val firstCall: Call? get() = session?.getFirstCall()

    fun getCall(id: String): Call? = session?.getCall(id)

    fun call(address: String, config: Config? = null): Call? {
        // Any exception from the session is printed and turned into a null result. A null result
        // also comes back when no session is running.
        return try {
            session?.call(address, config)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun onIncomingCall(call: Call) {
        SipManager.onIncomingCall(call)
    }

    fun onCallComplete(call: Call) {
        SipManager.onCallComplete(call)
    }

    fun onInviteFailure(call: Call) {
        SipManager.onInviteFailure(call)
    }

    fun onOnline(state: Boolean) {
        SipManager.onOnline(state)
    }

    fun isActiveSip(): Boolean {
        return session?.isActive() ?: false
    }

    fun isOnlineSip(): Boolean {
        return session?.isOnline() ?: false
    }

    private fun _stop() {
        // The field is cleared before it.stop() runs, so anything reading session during the stop
        // already sees null.
        session?.let {
            session = null
            it.stop()
        }
    }

    private fun showForegroundNotification() {
        if (isForeground.get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel that already exists with the same values does nothing, so calling
            // this on every start is harmless.
            notificationManager.createNotificationChannel(chan)

            val notification = NotificationCompat.Builder(this, chan.id).setContentTitle(title)
                .setContentText(description).setSmallIcon(smallIconId).build()

            startForeground(ONGOING_NOTIFICATION_ID, notification)
        }
    }

    private fun hideForegroundNotification() {
        if (!isForeground.get()) return

        notificationManager.cancel(ONGOING_NOTIFICATION_ID)
    }

    private val notificationManager: NotificationManager
        get() =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Hands the service itself to clients that bind to it.
     */
    class Binder(val service: SipService) : android.os.Binder()
}

private const val NOTIFICATION_CHANNEL_ID = "sip_service_id"
private const val NOTIFICATION_CHANNEL_NAME = "Сервис телефонии"
private const val ONGOING_NOTIFICATION_ID = 4221
