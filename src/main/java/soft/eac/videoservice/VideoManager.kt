package soft.eac.videoservice

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.JvmStatic
import soft.eac.videoservice.playback.Playback
import soft.eac.videoservice.player.IPlayer

object VideoManager {

    private val sync = Any()

    private var context: Context? = null
    internal val lock = ReentrantLock()
    private var defaultPlayer: Class<IPlayer>? = null

    @Volatile
    internal var service: VideoService? = null
    var isDebug = false

    @JvmStatic
    fun <T : IPlayer> setDefaultPlayer(player: Class<T>) {
        synchronized(sync) {
            // Unchecked cast, so the Class is stored as given.
            this.defaultPlayer = player as Class<IPlayer>
        }
    }

    @JvmStatic
    fun getDefaultPlayer(): Class<IPlayer> {
        synchronized(sync) {
            return defaultPlayer ?: throw IllegalStateException("Default player undefined")
        }
    }

    @JvmStatic
    fun setContext(context: Context) {
        synchronized(sync) { this.context = context }
    }

    @JvmStatic
    fun getContext(): Context {
        synchronized(sync) {
            // Throws until setContext() has been called.
            return this.context
                ?: throw IllegalStateException("Context undefined.\n\tCall \"setContext()\" before use VideoManager")
        }
    }


    /**
     * Run playback
     *
     * Passes the playback to the video service, or reports an error if the service is unavailable.
     */
    @JvmStatic
    fun runPlayback(playback: Playback) {
        connectToService { it?.runPlayback(playback) ?: playback.onError(IllegalStateException("VideoService undefined")) }
    }

    /**
     * Release playback
     *
     * @param playback playback to release
     */
    @JvmStatic
    fun release(playback: Playback) {
        connectToService { if (it != null) it.release(playback) else playback.onError(IllegalStateException("VideoService undefined")) }
    }

    @JvmStatic
    fun releasePlayback(key: String) = getPlayback(key) { it?.run { release(this) } }

    @JvmStatic
    fun getPlayback(key: String, call: (Playback?) -> Unit) {
        connectToService { call(it?.getPlayback(key)) }
    }

    /**
     * The wrapper for connection to the service
     *
     * @param result The result of the connection. If the connection was successful, then the parameter is not null.
     */
    private fun connectToService(result: (VideoService?) -> Unit) {

        // Once bound, the cached service is used at once without locking.
        service?.let { result(it); return }

        // Only the caller that wins tryLock binds. Others wait on lock() below until the binding
        // caller unlocks. Binding starts on the main thread, which holds the lock and unlocks it in
        // onServiceConnected.
        if (lock.tryLock()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                lock.unlock()
                Handler(Looper.getMainLooper()).post { connectToService(result) }
                return
            }
            try {
                val context = getContext()
                // The lock stays held until the service connection reports back
                val serviceConnection = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                        // A binder of another type leaves service null, and result receives null.
                        service = (binder as? VideoService.Binder)?.service
                        result(service)
                        lock.unlock()
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                        // Clearing the cache makes the next call bind again.
                        service = null
                    }
                }
                context.bindService(Intent(context, VideoService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
                return
            } catch (e: Exception) {
                // If binding throws, the lock is released so waiting callers go on, and they see a
                // null service.
                e.printStackTrace()
                lock.unlock()
                result(null)
                return
            }
        }
        lock.lock()
        // Runs after the binding caller releases the lock, so service is already set, or still
        // null if the bind failed.
        result(service)
        lock.unlock()
    }

}
