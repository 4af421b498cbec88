/*
 * Holds process-wide access to a bound SipService: it starts and binds the service when needed,
 * persists account configs, the client class, start permissions and a call-receiver class in
 * Storage, forwards settings and queries to the session's ISipClient, and fans service events out
 * to registered SipListeners. setContext must run first, because both Storage and binding go
 * through getContext, which throws while no context is set. Nearly every public call is funnelled
 * through service(), which hands over the cached binding at once or starts and binds the service
 * on the main thread, holding lock until onServiceConnected. Results therefore arrive through
 * callbacks, and for client-backed calls a callback is skipped when no client exists.
 */
package soft.eac.sipservice

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.TextureView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.client.CallStat
import soft.eac.sipservice.client.Config
import soft.eac.sipservice.client.IActiveListener
import soft.eac.sipservice.client.ISipClient
import soft.eac.sipservice.client.ISipLogger
import soft.eac.sipservice.client.VideoDefinition
import soft.eac.sipservice.common.SipListener
import soft.eac.sipservice.common.Storage
import java.util.concurrent.locks.ReentrantLock

object SipManager {
    /**
     * Set only through setContext and read under sync, so a context set on one thread is visible
     * on others.
     */
    private var context: Context? = null
    /**
     * Fallback used by loadClient when no client class name has been saved.
     */
    private var defaultClient: Class<*>? = null
    /**
     * In-memory mirror of the KEY_CONFIGS entry, refreshed by every write of that entry and reset
     * by clear.
     */
    private var configCache: List<Config>? = null
    /**
     * Mirrors the KEY_START_PERMISSIONS entry, so the JSON is parsed at most once while a value is
     * cached.
     */
    private var startPermissionsCache: List<String>? = null

    private const val ARG_CALL_ID = "ARG_CALL_ID"
    private const val KEY_CONFIGS = "KEY_CONFIGS"
    private const val KEY_LAST_CLIENT = "KEY_LAST_CLIENT"
    @Deprecated("Перевод на мультиаккаунты")
    private const val KEY_LAST_CONFIG = "KEY_LAST_CONFIG"
    private const val KEY_START_PERMISSIONS = "KEY_START_PERMISSIONS"
    private const val KEY_BROADCAST_CALL_RECEIVER = "KEY_BROADCAST_CALL_RECEIVER"
    /**
     * Receives the still-denied permissions and a callback for the outcome; when set,
     * onRequestPermissions hands the request over to it instead of answering false itself.
     */
    var requestPermissionsListeners: (( (Array<out String>), (Boolean) -> Unit) -> Unit)? = null

    /**
     * Monitor for the context field only; listeners uses its own monitor and binding uses lock.
     */
    private val sync = Object()
    /**
     * Held from the start of a bind until onServiceConnected, so concurrent service() callers wait
     * for that single binding rather than binding again.
     */
    internal val lock = ReentrantLock()
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is non-null,
     * service() skips binding.
     */
    internal var service: SipService? = null
    private val gson = Gson()
    private val listeners = mutableListOf<SipListener>()
    /**
     * Created on first use, so it needs setContext to have run by then, or getContext throws.
     */
    private val storage by lazy { Storage(getContext(), "SIP_MANAGER") }

    var startPermissions: List<String>?
        get() {
            // A cached list wins, even if the stored JSON has been changed since.
            startPermissionsCache?.let { return it }
            val json = storage.getString(KEY_START_PERMISSIONS) ?: return null
            return try {
                val list = mutableListOf<String>()
                JSONArray(json).apply {
                    for (i in 0 until length()) {
                        list.add(getString(i))
                    }
                }
                list
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }?.also {
                startPermissionsCache = it
            }
        }
        set(value) {
            // Null or an empty list removes the stored entry; both branches yield the object whose
            // apply() persists the change.
            startPermissionsCache = value
            (if (value?.isNotEmpty() == true) {
                val json = JSONArray()
                for (s in value) {
                    json.put(s)
                }
                storage.put(KEY_START_PERMISSIONS, json.toString())
            } else {
                storage.remove(KEY_START_PERMISSIONS)
            }).apply()
        }

    enum class CameraType {
        IMAGE,
        FRONT,
        BACK
    }

    var defaultCameraType = CameraType.FRONT
    fun <T : ISipClient> setDefaultClient(client: Class<T>) {
        defaultClient = client
    }

    /**
     * A delay of zero or below posts immediately; either way the block runs on the main looper.
     */
    fun post(delay: Long = 0, block: () -> Unit) {
        if (delay > 0) {
            handler.postDelayed({
                block.invoke()
            }, delay)
        } else {
            handler.post {
                block.invoke()
            }
        }
    }

    @JvmStatic
    fun setContext(context: Context) {
        synchronized(sync) {
            this.context = context
        }
    }

    internal val handler by lazy { Handler(Looper.getMainLooper()) }

    // Возвращает контекст приложения
    @JvmStatic
    fun getContext(): Context {
        // Throws instead of returning null, so callers such as storage and service() fail fast
        // when setContext was never called.
        return synchronized(sync) {
            context ?: throw IllegalStateException(
                "Context undefined.\n" +
                        "\tCall \"setContext()\" before use ${SipManager::class.java.simpleName}"
            )
        }
    }

    /**
     * Neither property binds the service; both report false until a binding exists.
     */
    fun isActiveSip(): Boolean = service?.isActiveSip() ?: false
    val isOnlineSip: Boolean get() = service?.isOnlineSip() ?: false

    /**
     * Restarts the service with what was saved: the service's own configs win over the stored
     * ones, and the saved client class wins over defaultClient.
     */
    @JvmStatic
    fun resume(block: ((List<Config>?) -> Unit)? = null) {
        val configs = loadConfigs()
        // With no stored configs and no running service there is nothing to resume, so the block
        // gets null.
        if (!SipService.isActive && configs.isEmpty()) {
            return block?.invoke(null) ?: Unit
        }
        val client = loadClient<ISipClient>() ?: return block?.invoke(null) ?: Unit
        service {
            if (block != null) {
                // start is called only inside this block argument, so resume with a null block
                // binds the service without starting it; restart passes an empty block for that
                // reason.
                block(it?.let { s ->
                    (s.configs ?: configs).also { list -> s.start(list, client) }
                })
            }
        }
    }

    /**
     * Configs and client class are persisted only once the service is obtained, so a failed bind
     * stores nothing.
     */
    @JvmStatic
    fun <T : ISipClient> start(configs: List<Config>, client: Class<T>) {
        service {
            it?.apply {
                save(configs)
                save(client)
                start(configs, client)
            }
        }
    }

    @JvmOverloads
    @JvmStatic
    fun restart(delay: Long = 0): Boolean {
        // Resumes only when something was actually stopped; with no bound or active service it
        // returns false and schedules nothing.
        return if (_stop()) {
            post(delay) {
                resume {}
            }
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun stop() {
        // Clears stored configs first, so a later resume finds none and gives null unless the
        // service is still active; the saved client class is kept.
        clear()
        _stop()
    }

    private fun _stop(): Boolean {
        // A bound service stops directly; an active but unbound one is bound first, and the stop
        // then runs asynchronously.
        return service?.run {
            stop()
            true
        } ?: if (SipService.isActive) {
            service {
                it?.stop()
            }
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun getConfigs(call: (List<Config>?) -> Unit) {
        service {
            call(if (it == null) null else it.configs)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun call(address: String, config: Config? = null, block: (Call?) -> Unit) {
        service {
            block(it?.call(address, config))
        }
    }

    @JvmStatic
    fun addListener(l: SipListener) {
        synchronized(listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l)
            }
        }
    }

    @JvmStatic
    fun removeListener(l: SipListener): Boolean {
        return synchronized(listeners) {
            listeners.remove(l)
        }
    }

    @JvmStatic
    fun getFirstCall(call: (Call?) -> Unit) {
        service {
            call(it?.firstCall)
        }
    }

    @JvmStatic
    fun getCall(id: String, call: (Call?) -> Unit) {
        service {
            call(it?.getCall(id))
        }
    }

    @JvmStatic
    fun getCall(intent: Intent?, call: (Call?) -> Unit) {
        // The ARG_CALL_ID extra is the one onIncomingCall puts into its broadcast.
        val id = intent?.getStringExtra(ARG_CALL_ID)
        if (id != null) getCall(id, call)
        else call(null)
    }

    /**
     * Does not bind: returns null whenever the service is not bound yet.
     */
    @JvmStatic
    fun getCall(id: String): Call? {
        return service?.getCall(id)
    }

    @JvmStatic
    fun getCall(intent: Intent?): Call? {
        val id = intent?.getStringExtra(ARG_CALL_ID) ?: return null
        return service?.getCall(id)
    }

    /**
     * Only the class name is stored; onIncomingCall resolves it later when it builds the broadcast
     * intent.
     */
    @JvmStatic
    fun <T : BroadcastReceiver> setCallReceiver(clazz: Class<T>) {
        val receiver = clazz.name
        storage.put(KEY_BROADCAST_CALL_RECEIVER, receiver).apply()
    }

    @JvmStatic
    fun getCallReceiver(): String? {
        return storage.getString(KEY_BROADCAST_CALL_RECEIVER)
    }

    @JvmStatic
    fun clearCallReceiver() {
        storage.remove(KEY_BROADCAST_CALL_RECEIVER).apply()
    }

    @JvmStatic
    fun setPreview(view: TextureView?) {
        client {
            it.setPreviewWindowId(view)
        }
    }

    @JvmStatic
    fun setEncryptionMedia(value: soft.eac.sipservice.common.EncryptionMedia) {
        client {
            it.setEncryptionMedia(value)
        }
    }

    @JvmStatic
    fun setRequireEncryption(value: Boolean) {
        client {
            it.setRequireEncryption(value)
        }
    }

    @JvmStatic
    fun getEncryptionMedia(block: (soft.eac.sipservice.common.EncryptionMedia, Boolean) -> Unit) {
        service {
            val client = it?.session?.client
            if (client != null) {
                block(client.getEncryptionMedia(), client.isRequireEncryption())
            } else {
                // Without a client the block still runs, with EncryptionMedia.None and false as
                // defaults.
                block(soft.eac.sipservice.common.EncryptionMedia.None, false)
            }
        }
    }

    @JvmStatic
    fun setActiveListener(listener: IActiveListener) {
        service {
            it?.activeListener = listener
        }
    }

    @JvmStatic
    fun isMutedMicrophone(block: (Boolean) -> Unit) {
        client {
            // A null answer from the client is reported as false.
            block(it.isMutedMicrophone("") ?: false)
        }
    }

    @JvmStatic
    fun muteMicrophone(state: Boolean) {
        client {
            it.muteMicrophone("", state)
        }
    }

    @JvmStatic
    fun switchCamera() {
        client {
            it.switchCamera("")
        }
    }

    @JvmStatic
    fun remoteVideoDefinition(block: (VideoDefinition?) -> Unit) {
        client {
            block(it.remoteVideoDefinition(""))
        }
    }

    @JvmStatic
    fun selfVideoDefinition(block: (VideoDefinition?) -> Unit) {
        client {
            block(it.selfVideoDefinition(""))
        }
    }

    @JvmStatic
    fun callStat(block: (CallStat?) -> Unit) {
        client {
            block(it.callStat(""))
        }
    }

    @JvmStatic
    fun nativeCall(block: (Any?) -> Unit) {
        client {
            block(it.nativeCall("", true))
        }
    }

    @JvmOverloads
    @JvmStatic
    fun checkCameraGranted(block: ((Boolean) -> Unit)? = null) {
        client {
            val result = it.checkCameraGranted()
            block?.invoke(result)
        }
    }

    @JvmStatic
    fun hasStartPermissions(block: (Boolean) -> Unit) {
        client {
            it.hasStartPermissions(block)
        }
    }

    @JvmStatic
    fun setAdaptiveRateControlEnabled(value: Boolean) {
        client {
            it.setAdaptiveRateControlEnabled(value)
        }
    }

    @JvmStatic
    fun setAudioAdaptiveEnabled(value: Boolean) {
        client {
            it.setAudioAdaptiveEnabled(value)
        }
    }

    @JvmStatic
    fun setVideoAdaptiveEnabled(value: Boolean) {
        client {
            it.setVideoAdaptiveEnabled(value)
        }
    }

    @JvmStatic
    fun setPreferredFrameRate(value: Float) {
        client {
            it.setPreferredFrameRate(value)
        }
    }

    @JvmStatic
    fun setPreferredVideoDefinition(value: VideoDefinition) {
        client {
            it.setPreferredVideoDefinition(value)
        }
    }

    @JvmStatic
    fun isAdaptiveRateControlEnabled(block: (Boolean) -> Unit) {
        client {
            it.isAdaptiveRateControlEnabled(block)
        }
    }

    @JvmStatic
    fun isAudioAdaptiveEnabled(block: (Boolean) -> Unit) {
        client {
            it.isAudioAdaptiveEnabled(block)
        }
    }

    @JvmStatic
    fun isVideoAdaptiveEnabled(block: (Boolean) -> Unit) {
        client {
            it.isVideoAdaptiveEnabled(block)
        }
    }

    @JvmStatic
    fun preferredFrameRate(block: (Float) -> Unit) {
        client {
            it.preferredFrameRate(block)
        }
    }

    @JvmStatic
    fun preferredVideoDefinition(block: (VideoDefinition) -> Unit) {
        client {
            it.preferredVideoDefinition(block)
        }
    }

    @JvmStatic
    fun setLogger(logger: ISipLogger?) {
        client {
            it.setLogger(logger)
        }
    }

    @JvmStatic
    fun getAudioDevices(block: (List<Call.AudioDevice>) -> Unit) {
        client {
            block(it.getAudioDevices())
        }
    }

    /**
     * Example: permissions [A, B] with only B denied gives flags [false, true]; a set listener
     * receives [B], otherwise onResult(false).
     */
    fun onRequestPermissions(permissions: List<String>, onResult: (Boolean) -> Unit) {
        val context = context
        // Without a context every permission counts as not granted.
        val notGrantedPermission = context?.run {
            permissions.map {
                checkSelfPermission(it) == PERMISSION_DENIED
            }
        } ?: permissions.map {
            true
        }
        val needRequestPermission = notGrantedPermission.filter {
            it
        }
        // Everything is already granted, so no request is made.
        if (needRequestPermission.isEmpty()) {
            return onResult(true)
        }
        requestPermissionsListeners?.run {
            return invoke(permissions.filter {
                notGrantedPermission[permissions.indexOf(it)]
            }.toTypedArray(), onResult)
        }
        // At this point at least one flag is true, so this always reports false.
        onResult(permissions.map {
            notGrantedPermission[permissions.indexOf(it)].let { b ->
                if (b) PERMISSION_DENIED else PERMISSION_GRANTED
            }
        }.all {
            it == PERMISSION_GRANTED
        })
    }

    fun onIncomingCall(call: Call) {
        synchronized(listeners) {
            // The listener is called before the || check, so every listener sees the call even
            // after another one has already handled it.
            val result = listeners.fold(false) { acc, l ->
                l.onIncomingCall(call) || acc
            }
            // The broadcast is sent only when no listener handled the call, a context is set and a
            // receiver class was saved.
            if (!result) {
                val context = context ?: return
                val clazz = getCallReceiver()
                if (clazz != null) {
                    context.sendBroadcast((try {
                        Intent(context, Class.forName(clazz))
                    } catch (th: ClassNotFoundException) {
                        // When the stored name is not a class loadable here, it is used as the
                        // intent action instead.
                        Intent(clazz)
                    }).apply {
                        putExtra(ARG_CALL_ID, call.id)
                    })
                }
            }
        }
    }

    fun onCallComplete(call: Call): List<SipListener> {
        return synchronized(listeners) {
            // The live listener list itself is returned, after the monitor has been released.
            listeners.apply {
                forEach {
                    it.onCallComplete(call)
                }
            }
        }
    }

    fun onInviteFailure(call: Call): List<SipListener> {
        return synchronized(listeners) {
            listeners.apply {
                forEach {
                    it.onInviteFailure(call)
                }
            }
        }
    }

    fun onOnline(state: Boolean): List<SipListener> {
        return synchronized(listeners) {
            listeners.apply {
                forEach {
                    it.onOnline(state)
                }
            }
        }
    }

    fun onError(th: Throwable): List<SipListener> {
        return synchronized(listeners) {
            listeners.apply {
                forEach {
                    it.onError(th)
                }
            }
        }
    }

    fun onNetworkAvailable(value: Boolean): List<SipListener> {
        return synchronized(listeners) {
            listeners.apply {
                forEach {
                    it.onNetworkAvailable(value)
                }
            }
        }
    }

    fun onPermissionsDenied(list: List<String>): List<SipListener> {
        return synchronized(listeners) {
            listeners.apply {
                forEach {
                    it.onPermissionsDenied(list)
                }
            }
        }
    }

    fun loadConfigs(): MutableList<Config> {
        // Lookup order is the cache, then KEY_CONFIGS, then the legacy single config, then an
        // empty list; on the first load the returned list is the same object put into the cache,
        // while later loads return a copy.
        return configCache?.toMutableList() ?: storage.getString(KEY_CONFIGS)?.run {
            gson.fromJson<List<Config>?>(this, object : TypeToken<ArrayList<Config>>() {}.type)
                .also {
                    configCache = it
                } as MutableList<Config>
        } ?: loadConfig()?.let { mutableListOf(it) } ?: mutableListOf()
    }

    @JvmStatic
    fun add(config: Config): Boolean {
        val configs = loadConfigs()
        // Duplicates are found with Config.equals and leave storage unchanged.
        return if (configs.contains(config)) {
            false
        } else {
            configs.add(config).also {
                storage.put(KEY_CONFIGS, gson.toJson(configs)).apply()
                configCache = configs
            }
        }
    }

    @JvmStatic
    fun remove(config: Config): Boolean {
        val configs = loadConfigs()
        // Storage is rewritten even when the config was not in the list.
        return configs.remove(config).also {
            storage.put(KEY_CONFIGS, gson.toJson(configs)).apply()
            configCache = configs
        }
    }

    @JvmStatic
    fun createAccount(config: Config, onResult: (Boolean) -> Unit) {
        // When SIP is not active, onResult gets false at once; otherwise it runs only if a client
        // exists.
        if (!isActiveSip()) {
            onResult.invoke(false)
            return
        }
        client {
            onResult(it.createAccount(config))
        }
    }

    /**
     * Gives result the session's client; when the service, session or client is null, result is
     * never invoked.
     */
    private fun client(result: (ISipClient) -> Unit) {
        service {
            it?.session?.client?.run { result(this) }
        }
    }

    private fun session(result: (Session) -> Unit) {
        service {
            it?.session?.run { result(this) }
        }
    }

    // Передаёт сервис в result, при необходимости запуская и привязывая его
    private fun service(result: (SipService?) -> Unit) {
        // The fast path once a binding exists: no lock and no thread switch.
        service?.run {
            return result(this)
        }
        // Only the first caller gets the lock and performs the bind; other callers fall through to
        // the blocking branch.
        if (lock.tryLock()) {
            // Binding is done on the main thread, so the lock is released here and the whole
            // request is posted there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                lock.unlock()
                return post { service(result) }
            }
            try {
                val context = getContext()
                val connection = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                        (binder as? SipService.Binder)?.service?.run {
                            service = this
                            try {
                                // The lock was taken in service() on the main thread, and this
                                // callback also runs there, so this thread can release it; the
                                // isLocked check skips unlocking when nothing holds it.
                                if (lock.isLocked) {
                                    lock.unlock()
                                }
                            } catch (th: IllegalMonitorStateException) {
                                th.printStackTrace()
                            }
                            // Network-availability changes from the service are forwarded to
                            // onNetworkAvailable and from there to every listener.
                            onActiveNetwork = {
                                onNetworkAvailable(it)
                            }
                            return result(this)
                        }
                        result(null)
                    }

                    // Clearing the field makes the next service() call bind again.
                    override fun onServiceDisconnected(name: ComponentName) {
                        service = null
                    }
                }

                // Starting the service before binding keeps it running after this connection is
                // unbound.
                if (!SipService.isActive) {
                    SipService.start(context)
                }
                context.bindService(Intent(context, SipService::class.java), connection, Context.BIND_AUTO_CREATE)
            } catch (th: Exception) {
                th.printStackTrace()
                lock.unlock()
                result(null)
            }
        } else {
            // Blocks until the pending bind releases the lock, then reports whatever service is
            // bound, possibly null.
            lock.lock()
            result(service)
            lock.unlock()
        }
    }

    /**
     * Keeps configCache equal to the stored list so loadConfigs needs no parse.
     */
    private fun save(configs: List<Config>) {
        storage.put(KEY_CONFIGS, gson.toJson(configs)).apply()
        configCache = configs
    }

    /**
     * Only the class name is kept; loadClient turns it back into a Class.
     */
    private fun <T : ISipClient> save(client: Class<T>) {
        storage.put(KEY_LAST_CLIENT, client.name).apply()
    }

    // для совместимости с одноаккаунтной версией
    @Deprecated("Перевод на мультиаккаунты")
    private fun loadConfig(): Config? {
        // Reads the single-account entry, used only when KEY_CONFIGS is absent.
        return storage.getString(KEY_LAST_CONFIG)?.run {
            gson.fromJson(this, Config::class.java)
        }
    }

    private fun <T : ISipClient> loadClient(): Class<T>? {
        // A stored name that cannot be loaded is logged, and defaultClient is used instead.
        return storage.getString(KEY_LAST_CLIENT)?.run {
            try {
                Class.forName(this) as? Class<T>
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
        } ?: defaultClient as? Class<T>
    }

    /**
     * Removes only configs and the legacy config; the client class, start permissions and call
     * receiver stay stored.
     */
    private fun clear() {
        configCache = null
        storage.remove(KEY_CONFIGS)
            .remove(KEY_LAST_CONFIG)
            .apply()
    }
}
