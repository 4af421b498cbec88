/*
 * Holds the state that a concrete SIP client needs: context, configs and session, which start
 * stores and whose accessors throw IllegalStateException before then. An active flag is set by
 * start and cleared by stop, and it gates retry. An online flag is readable through isOnline and
 * writable by subclasses through onlineFlag. Helpers are provided for toasts, main-thread retries,
 * audio and permission checks or requests.
 */
package soft.eac.sipservice.client

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.sipservice.ISession

abstract class ABaseSipClient : ISipClient {
    private var configs: List<Config>? = null

    private var context: Context? = null
    private var session: ISession? = null

    private val isActive = AtomicBoolean()

    private val isOnline = AtomicBoolean()

    /**
     * Returns the flag itself, so subclasses change the online state that isOnline reports.
     */
    protected fun onlineFlag() = isOnline

    /**
     * Bound to the main looper, so retried work always runs on the main thread.
     */
    protected val handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    private val tagClient by lazy { javaClass.simpleName }

    protected fun logD(message: String) = Log.d(tagClient, message)

    override fun context(): Context = context ?: throw IllegalStateException("Context undefined")

    override fun configs(): List<Config> {
        return configs ?: throw IllegalStateException("Configs undefined")
    }

    override fun session(): ISession {
        return session ?: throw IllegalStateException("Session undefined")
    }

    override fun string(stringId: Int): String {
        return ContextCompat.getString(context(), stringId)
    }

    override fun start(context: Context, configs: List<Config>, session: ISession) {
        this.context = context
        this.configs = configs
        this.session = session
        isActive.set(true)
    }

    override fun stop() {
        isActive.set(false)
    }

    override fun isActive(): Boolean {
        return isActive.get()
    }

    override fun isOnline(): Boolean {
        return isOnline.get()
    }

    protected fun toast(msg: String) {
        Toast.makeText(context(), msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The active state is checked only when posting. For example, retry(r) while active schedules
     * r about 500 ms later and returns true, while after stop it posts nothing and returns false.
     */
    protected fun retry(call: Runnable, timeout: Long = 500) = isActive().also { isActive ->
        if (isActive) {
            handler.postDelayed(call, timeout)
        }
    }

    protected fun activeListener() = session().activeListener()

    /**
     * Resolved on first access. It throws if start has not yet supplied a context, and the result
     * is cached afterwards.
     */
    protected val audioManager: AudioManager by lazy {
        context?.let { it.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
            ?: throw IllegalStateException("AudioManager undefined")
    }

    protected fun isGranted(value: String) =
        ActivityCompat.checkSelfPermission(context(), value) == PackageManager.PERMISSION_GRANTED

    /**
     * An empty list counts as granted, because all is true for no elements.
     */
    protected fun isGranted(list: List<String>) = list.all { isGranted(it) }

    /**
     * Checks the current grants synchronously without asking the user.
     */
    protected fun whenHasPermissions(
        permissions: List<String>,
        noBlock: (() -> Unit)? = null,
        block: () -> Unit
    ) {
        if (isGranted(permissions)) {
            block()
        } else {
            noBlock?.invoke()
        }
    }

    protected fun whenProvidedPermissions(
        permissions: List<String>,
        noBlock: (() -> Unit)? = null,
        block: () -> Unit
    ) {
        // Defers to the session's permission request, so block or noBlock runs later in its
        // callback.
        session().requestPermissions(permissions) { isOk ->
            if (isOk) block()
            else noBlock?.invoke()
        }
    }
}
