/*
 * Extends the base activity so callers can start activities and request permissions with per-call
 * callbacks instead of overriding the result methods, and lets listeners intercept back presses.
 * The callback variants pick a random request code, register a one-shot listener that matches only
 * that code, then start the request. The overridden onActivityResult and
 * onRequestPermissionsResult walk their listener list, remove the first listener that claims the
 * result, and fall back to the superclass only when none did. Permission requests that are already
 * fully granted skip the system dialog and post a synthetic all-granted result instead. Adding,
 * removing and clearing listeners synchronize on the list concerned.
 */
package soft.eac.appmvptemplate.views

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.IOnBackPressedListener
import soft.eac.appmvptemplate.common.IOnBackPressedProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IPermissionAndResultProvider
import java.util.ArrayList
import java.util.Random

abstract class ARequestActivity : ABaseActivity, IPermissionAndResultProvider, IOnBackPressedProvider {
    constructor(@LayoutRes layoutId: Int = 0, @IdRes containerId: Int = 0) : super(layoutId, containerId)
    constructor(viewBinding: Class<*>, containerId: Int = 0) : super(viewBinding, containerId)

    private val resultListeners = mutableListOf<IOnActivityResultListener>()
    private val permissionListeners = mutableListOf<IOnRequestPermissionsResultListener>()
    private val backPressedListeners = mutableListOf<IOnBackPressedListener>()

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Source of request codes for the callback-based overloads.
     */
    private val random by lazy { Random(System.currentTimeMillis()) }

    /**
     * Returns false instead of throwing when the activity cannot be started, for example when no
     * activity matches the intent.
     */
    override fun runActivityForResult(intent: Intent, requestCode: Int) = try {
        startActivityForResult(intent, requestCode)
        true
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }

    override fun runActivityForResult(intent: Intent, call: (resultCode: Int, Intent?) -> Unit) = try {
        // The bound keeps the code in 0..32766, inside the 16-bit range accepted for request
        // codes.
        random.nextInt(Short.MAX_VALUE.toInt()).let { requestCode ->
            val l = object : IOnActivityResultListener {
                override fun onActivityResult(rc: Int, resultCode: Int, data: Intent?) =
                    if (requestCode == rc) {
                        // Returning true marks the result as consumed, so onActivityResult removes
                        // this listener after it runs.
                        call(resultCode, data).let { true }
                    } else false
            }
            addListener(l)
            // If launching failed, no result will ever arrive, so the listener is taken off the
            // list again.
            runActivityForResult(intent, requestCode).also { if (!it) removeListener(l) }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }


    override fun getOnActivityResultListeners(): List<IOnActivityResultListener> = synchronized(resultListeners) {
        ArrayList(resultListeners)
    }

    override fun addListener(l: IOnActivityResultListener): Boolean = synchronized(resultListeners) {
        // Duplicates are rejected and false is returned for them.
        if (!resultListeners.contains(l)) resultListeners.add(l) else false
    }

    override fun removeListener(l: IOnActivityResultListener): Boolean = synchronized(resultListeners) {
        resultListeners.remove(l)
    }

    override fun clearOnActivityResultListeners() = synchronized(resultListeners) {
        resultListeners.clear()
    }

    /**
     * Returns the fraction of results equal to 0 (PERMISSION_GRANTED); for example, [0, -1, 0, 0]
     * gives 3 / 4 = 0.75. An empty array counts as fully granted and gives 1.
     */
    override fun checkPermissions(permissions: IntArray) = if (permissions.isEmpty()) 1f else {
        permissions.fold(0f) { x, i -> x + if (i == 0) 1f else 0f } / permissions.size
    }

    /**
     * Computes the same fraction from the current grant state; callers compare the result with 1f
     * to mean all granted.
     */
    override fun checkPermissions(permissions: Array<out String>) = if (permissions.isEmpty()) 1f else {
        permissions.fold(0f) { x, i ->
            x + if (checkCallingOrSelfPermission(i) == PackageManager.PERMISSION_GRANTED) 1f else 0f
        } / permissions.size
    }

    /**
     * Returns true only when the system request is actually made; when everything is already
     * granted, including the empty-array case, it returns false and delivers a synthetic result
     * instead.
     */
    override fun runRequestPermissions(permissions: Array<out String>, requestCode: Int) =
        if (checkPermissions(permissions) == 1f) onPermissions(permissions, requestCode).let { false }
        else requestPermissions(permissions, requestCode).let { true }

    /**
     * This code is drawn below 65000, which also stays within 16 bits.
     */
    override fun runRequestPermissions(permissions: Array<out String>, callback: (Boolean) -> Unit) =
        random.nextInt(65000).let { requestCode ->
            val requested = permissions.isNotEmpty()
            addListener(object : IOnRequestPermissionsResultListener {
                override fun onRequestPermissionsResult(
                    rc: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray
                ) = if (requestCode == rc) {
                    // The callback gets true only when every grant result is granted. An empty
                    // grantResults counts as success only when nothing was requested, because an
                    // interrupted request delivers an empty array.
                    callback((grantResults.isNotEmpty() || !requested) && checkPermissions(grantResults) == 1f).let { true }
                } else false
            })
            // The listener is registered before the request, so either the real result or the
            // posted synthetic one finds it.
            runRequestPermissions(permissions, requestCode)
        }

    private fun onPermissions(permissions: Array<out String>, requestCode: Int) {
        // Posting defers the synthetic result to a later main-looper pass, so the callback never
        // runs inside the caller's own call.
        handler.post {
            this.onRequestPermissionsResult(
                requestCode,
                permissions,
                IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            )
        }
    }

    override fun getOnRequestPermissionsResultListeners(): List<IOnRequestPermissionsResultListener> =
        ArrayList(permissionListeners)

    override fun addListener(l: IOnRequestPermissionsResultListener) = synchronized(permissionListeners) {
        if (!permissionListeners.contains(l)) permissionListeners.add(l) else false
    }

    override fun removeListener(l: IOnRequestPermissionsResultListener) = synchronized(permissionListeners) {
        permissionListeners.remove(l)
    }

    override fun clearOnRequestPermissionsResultListeners() = synchronized(permissionListeners) {
        permissionListeners.clear()
    }


    override fun getOnBackPressedListeners(): List<IOnBackPressedListener> = ArrayList(backPressedListeners)

    override fun addListener(l: IOnBackPressedListener) = synchronized(backPressedListeners) {
        if (!backPressedListeners.contains(l)) backPressedListeners.add(l) else false
    }

    override fun removeListener(l: IOnBackPressedListener) = synchronized(backPressedListeners) {
        backPressedListeners.remove(l)
    }

    override fun clearOnBackPressedListeners() = synchronized(backPressedListeners) {
        backPressedListeners.clear()
    }


    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Holds the listener that consumed the result; it is removed after the loop ends, so the
        // list is never modified while being iterated.
        var finishListener: IOnActivityResultListener? = null
        synchronized(resultListeners) {
            for (l in resultListeners) {
                if (l.onActivityResult(requestCode, resultCode, data)) {
                    finishListener = l
                    break
                }
            }
            finishListener?.let { resultListeners.remove(it) }
        }
        if (finishListener == null)
            // Only results that no listener claimed reach the superclass implementation.
            super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        var finishListener: IOnRequestPermissionsResultListener? = null
        synchronized(permissionListeners) {
            for (l in permissionListeners) {
                if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    finishListener = l
                    break
                }
            }
            finishListener?.let { permissionListeners.remove(it) }
        }
        if (finishListener == null)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @CallSuper
    override fun onBackPressed() {
        synchronized(backPressedListeners) {
            for (l in backPressedListeners) {
                // Listeners run in registration order; the first one returning true consumes the
                // press and the default back behaviour is skipped.
                if (l.onBackPressed()) return
            }
        }
        super.onBackPressed()
    }
}
