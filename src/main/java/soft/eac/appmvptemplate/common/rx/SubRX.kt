package soft.eac.appmvptemplate.common.rx

import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

/**
 * One observer for an Observable, a Single or a Maybe that hands each value, or the error, to the
 * callback; a source that completes with no value gives (null, null). It is also the Disposable
 * that cancels the subscription.
 */
class SubRX<T>(private val callback: (T?, Throwable?) -> Unit) :
    Observer<T>, SingleObserver<T>, MaybeObserver<T>, Disposable {

    private val upstream = AtomicReference<Disposable?>()
    @Volatile
    private var hasValue = false
    @Volatile
    private var disposed = false

    override fun onSubscribe(d: Disposable) {
        upstream.set(d)
        if (disposed) d.dispose()
    }

    override fun onNext(t: T & Any) {
        hasValue = true
        callback(t, null)
    }

    override fun onSuccess(t: T & Any) {
        hasValue = true
        callback(t, null)
    }

    override fun onError(e: Throwable) {
        callback(null, e)
    }

    override fun onComplete() {
        if (!hasValue) callback(null, null)
    }

    override fun dispose() {
        disposed = true
        upstream.getAndSet(null)?.dispose()
    }

    override fun isDisposed(): Boolean = disposed
}
