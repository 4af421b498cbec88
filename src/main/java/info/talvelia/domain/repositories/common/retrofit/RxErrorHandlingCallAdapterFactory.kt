/*
 * Wraps Retrofit's RxJava 3 call adapter so that an Observable, Single or Maybe returned by a
 * service reports each failure as a RetrofitException. The factory asks an
 * RxJava3CallAdapterFactory, which runs calls on the io scheduler, for an adapter and wraps any
 * adapter it gets in RxCallAdapterWrapper. The wrapper adapts the call as usual, then swaps every
 * error for one built by asRetrofitException. When the delegate returns null for a return type,
 * get returns null as well, so Retrofit moves on to other factories.
 */
package info.talvelia.domain.repositories.common.retrofit

import info.talvelia.domain.repositories.common.exceptions.RetrofitException
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    /**
     * The delegate factory is created on the first get call and reused for every later return
     * type.
     */
    private val _original: RxJava3CallAdapterFactory by lazy {
        RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())
    }

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        return (_original.get(returnType, annotations, retrofit) as? CallAdapter<Any, Any>)?.let {
            RxCallAdapterWrapper(
                retrofit,
                it
            )
        }
    }

    private class RxCallAdapterWrapper<R>(
        val _retrofit: Retrofit,
        val _wrappedCallAdapter: CallAdapter<R, *>
    ) : CallAdapter<R, Any?> {

        override fun responseType(): Type {
            return _wrappedCallAdapter.responseType()
        }

        /**
         * Any other type the delegate produces, such as Flowable or Completable, falls through to
         * the throw at the end.
         */
        override fun adapt(call: Call<R>): Any {
            val o = _wrappedCallAdapter.adapt(call)

            if (o is Observable<*>) {
                return (o as Observable<Any>).onErrorResumeNext { throwable ->
                    Observable.error(asRetrofitException(throwable))
                }
            }
            if (o is Single<*>) {
                return (o as Single<Any>).onErrorResumeNext { throwable ->
                    Single.error(asRetrofitException(throwable))
                }
            }

            if (o is Maybe<*>) {
                return (o as Maybe<Any>).onErrorResumeNext { throwable ->
                    Maybe.error(asRetrofitException(throwable))
                }
            }

            throw IllegalStateException("Wrong type")
        }

        private fun asRetrofitException(throwable: Throwable): RetrofitException {

            // An HttpException that carries no Response cannot give a URL or body, so it becomes
            // an unexpected error.
            if (throwable is HttpException) {
                val response = throwable.response()
                    ?: return RetrofitException.unexpectedError(throwable)

                // A 422 status goes to httpErrorWithObject and any other status, for example 404,
                // goes to httpError. Both receive the request URL, the response and the Retrofit
                // instance.
                return if (throwable.code() == 422) {
                    RetrofitException.httpErrorWithObject(
                        response.raw().request.url.toString(), response, _retrofit
                    )
                } else RetrofitException.httpError(
                    response.raw().request.url.toString(), response, _retrofit
                )

            }

            // IOExceptions such as timeouts or connection failures map to networkError, and all
            // remaining throwables map to unexpectedError.
            return if (throwable is IOException) {
                RetrofitException.networkError(throwable)
            } else RetrofitException.unexpectedError(throwable)

        }
    }

    companion object {
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }
    }
}
