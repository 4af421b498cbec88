package soft.eac.appmvptemplate.tools

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import moxy.MvpPresenter
import moxy.MvpView
import retrofit2.HttpException
import soft.eac.appmvptemplate.exceptions.AuthException

/**
 * Base presenter that tracks view attachment and retries failed calls.
 */
abstract class ABasePresenter<T: MvpView>: MvpPresenter<T>() {
    companion object{
        /**
         * A single main-thread handler shared by all presenters, created on first use.
         */
        private val handler by lazy(this) { Handler(Looper.getMainLooper()) }
    }

    private val isAttached = AtomicBoolean()

    /**
     * Log tag, the simple class name by default
     */
    open val tag: String
        get() = javaClass.simpleName

    override fun attachView(view: T) {
        super.attachView(view)
        isAttached.set(true)
    }

    override fun detachView(view: T) {
        // Cleared before super.detachView() so a pending retry sees the view as gone.
        isAttached.set(false)
        super.detachView(view)
    }

    /**
     * Whether a view is currently attached
     */
    protected fun isAttached(): Boolean =
        isAttached.get()

    /**
     * Retrieve the next call, except in the case of fatal exceptions \
     * [RuntimeException], [AuthException]
     *
     * @param call The method to retry
     *
     * @return True, if a good exception occurred and a new task was scheduled,
     * otherwise - false
     */
    protected open fun retry(call: () -> Unit): Boolean =
        retry(null, call)

    /**
     * Retrieve the next call, except in the case of fatal exceptions \
     * [RuntimeException], [AuthException]
     *
     * @param th In case of an error, it is necessary to process
     * (pass "null" if there is no error)
     * @param call The method to retry
     *
     * @return True, if a good exception occurred and a new task was scheduled,
     * otherwise - false
     */
    protected open fun retry(th: Throwable?, call: () -> Unit): Boolean {
        th?.printStackTrace()
        // Order matters. IllegalStateException is a RuntimeException, so it must match before the
        // rethrow below. After logging, it returns false without retrying. HTTP errors of 400 and
        // above are never retried. Any other RuntimeException is rethrown. Anything else,
        // including a null th, is retried after 500 ms, but only while a view is attached.
        when {
            th is AuthException -> Log.e(tag, th.message ?: "Ошибка при проверке доступа", th)
            th is IllegalStateException -> Log.e(tag, th.message ?: "Ошибка при проверке доступа", th)
            th is HttpException && th.code() >= 400 -> {
                Log.w(tag, th.response()?.message() ?: "Ошибка при выполнении запроса", th)
                return false
            }
            th is RuntimeException -> throw th
            isAttached() -> {
                handler.postDelayed({
                    // The view may detach during the 500 ms delay.
                    if(isAttached()) {
                        call()
                    }
                }, 500)
                return true
            }
        }
        return false
    }

    protected open suspend fun <R> suspendRetry(th: Throwable?, call: suspend () -> R): R? {
        th?.printStackTrace()
        when {
            th is AuthException -> Log.e(tag, th.message ?: "Ошибка при проверке доступа", th)
            th is IllegalStateException -> Log.e(tag, th.message ?: "Ошибка при проверке доступа", th)
            th is HttpException && th.code() >= 400 -> {
                Log.w(tag, th.response()?.message() ?: "Ошибка при выполнении запроса", th)
                return null
            }
            th is RuntimeException -> throw th
            isAttached() -> {
                delay(500)
                // Returns null if the view detached during the delay.
                if(isAttached()) {
                    return call()
                }
            }
        }
        return null
    }
}
