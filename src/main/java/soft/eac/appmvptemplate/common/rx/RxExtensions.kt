/*
 * Extension functions that choose threads for RxJava 3 Single, Observable, Maybe and Completable
 * sources and then subscribe them. Each define overload applies subscribeOn and then observeOn,
 * defaulting to the IO pool for the work and the Android main thread for delivery. The standardIO
 * overloads call define with its IO default, and the standardAsync overloads pass the computation
 * pool instead. Both come in an observer form and a lambda form that returns a Disposable, which
 * the caller must keep in order to cancel.
 */
package soft.eac.appmvptemplate.common.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

// Subscribes on the given scheduler (IO by default) and delivers results on the main thread by default.
@JvmOverloads
fun <T> Single<T>.define(subscribe: Scheduler = Schedulers.io(), observe: Scheduler = AndroidSchedulers.mainThread()): Single<T> =
    this.subscribeOn(subscribe)
        .observeOn(observe)


/**
 * For an Observable, observeOn queues items until the observe thread takes them, so a busy main
 * thread does not slow the source on the IO thread.
 */
@JvmOverloads
fun <T> Observable<T>.define(subscribe: Scheduler = Schedulers.io(), observe: Scheduler = AndroidSchedulers.mainThread()): Observable<T> =
    this.subscribeOn(subscribe)
        .observeOn(observe)


/**
 * A Maybe finishes with one item, an error or empty completion, and each of these arrives on the
 * observe scheduler.
 */
@JvmOverloads
fun <T> Maybe<T>.define(subscribe: Scheduler = Schedulers.io(), observe: Scheduler = AndroidSchedulers.mainThread()): Maybe<T> =
    this.subscribeOn(subscribe)
        .observeOn(observe)


/**
 * A Completable emits no values, so only completion or an error moves to the observe thread.
 */
@JvmOverloads
fun Completable.define(subscribe: Scheduler = Schedulers.io(), observe: Scheduler = AndroidSchedulers.mainThread()): Completable =
    this.subscribeOn(subscribe)
        .observeOn(observe)


// IO-scheduler variants that hand the results to an observer.
@JvmOverloads
fun <T> Single<T>.standardIO(consumer: SingleObserver<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(observe = observe).subscribe(consumer)


/**
 * RxJava's subscribe(Observer) returns nothing, so this returns Unit and the consumer gets its
 * Disposable only through onSubscribe.
 */
@JvmOverloads
fun <T> Observable<T>.standardIO(consumer: Observer<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(observe = observe).subscribe(consumer)


/**
 * An empty Maybe reaches the consumer's onComplete, not onSuccess.
 */
@JvmOverloads
fun <T> Maybe<T>.standardIO(consumer: MaybeObserver<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(observe = observe).subscribe(consumer)


/**
 * Only the observe scheduler can be changed here, because the subscribe scheduler is fixed to
 * define's IO default.
 */
@JvmOverloads
fun Completable.standardIO(consumer: CompletableObserver, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(observe = observe).subscribe(consumer)

// Computation-scheduler variants that hand the results to an observer.
@JvmOverloads
fun <T> Single<T>.standardAsync(consumer: SingleObserver<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(subscribe = Schedulers.computation(), observe = observe)
        .subscribe(consumer)


/**
 * The computation pool is sized to the CPU core count, so blocking calls made here can hold up
 * other CPU-bound work.
 */
@JvmOverloads
fun <T> Observable<T>.standardAsync(consumer: Observer<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(subscribe = Schedulers.computation(), observe = observe)
        .subscribe(consumer)


/**
 * Same as the IO observer form except for the work scheduler.
 */
@JvmOverloads
fun <T> Maybe<T>.standardAsync(consumer: MaybeObserver<T>, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(subscribe = Schedulers.computation(), observe = observe)
        .subscribe(consumer)


/**
 * The Completable consumer sees only onComplete or onError.
 */
@JvmOverloads
fun Completable.standardAsync(consumer: CompletableObserver, observe: Scheduler = AndroidSchedulers.mainThread()) =
    this.define(subscribe = Schedulers.computation(), observe = observe)
        .subscribe(consumer)


// Callback variants; errors are printed unless an error handler is given.
@JvmOverloads
fun <T> Single<T>.standardIO(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * The two-argument subscribe ignores completion, so an empty Maybe calls neither onSuccess nor
 * onError.
 */
@JvmOverloads
fun <T> Maybe<T>.standardIO(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * Here onSuccess runs once for each item, and normal completion of the Observable is not reported.
 */
@JvmOverloads
fun <T> Observable<T>.standardIO(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * onSuccess takes no argument and runs once, when the Completable completes.
 */
@JvmOverloads
fun Completable.standardIO(onSuccess: () -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(observe = observe).subscribe({onSuccess()}, {onError(it)})


/**
 * The default onError prints the stack trace, so a failure is still handled rather than reaching
 * RxJava's global error handler.
 */
@JvmOverloads
fun <T> Single<T>.standardAsync(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(subscribe = Schedulers.computation(), observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * As with the IO form, an empty Maybe invokes no callback.
 */
@JvmOverloads
fun <T> Maybe<T>.standardAsync(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(subscribe = Schedulers.computation(), observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * Each item is delivered to onSuccess on the observe scheduler.
 */
@JvmOverloads
fun <T> Observable<T>.standardAsync(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(subscribe = Schedulers.computation(), observe = observe).subscribe({onSuccess(it)}, {onError(it)})


/**
 * This is the computation-pool form of the Completable callback subscription.
 */
@JvmOverloads
fun Completable.standardAsync(onSuccess: () -> Unit, onError: (Throwable) -> Unit = {it.printStackTrace()}, observe: Scheduler = AndroidSchedulers.mainThread()): Disposable =
    this.define(subscribe = Schedulers.computation(), observe = observe).subscribe({onSuccess()}, {onError(it)})
