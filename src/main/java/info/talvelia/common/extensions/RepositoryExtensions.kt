/*
 * Funnels Rx streams and Retrofit responses into RepositoryException and turns failures into
 * messages for the user. standardIO applies define() and then maps any error through
 * repositoryException. That function keeps existing RepositoryExceptions, wraps HTTP failures with
 * the parsed body and status code, and wraps other throwables. getErrorMessage prefers the
 * server's own error message. Otherwise it reports the failure to statistics with the login and
 * push token and returns a fixed text.
 */
package info.talvelia.common.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import info.talvelia.common.statistics.StatHelper
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.rest.BaseResponse
import info.talvelia.domain.repositories.common.exceptions.RepositoryException

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single

import java.io.IOException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

import soft.eac.appmvptemplate.common.rx.define
import soft.eac.pushes.PushService

fun <T> Observable<T>.standardIO(): Observable<T> = define()
    .onErrorResumeNext { t -> Observable.error(t.repositoryException()) }

fun <T> Maybe<T>.standardIO(): Maybe<T> = define()
    .onErrorResumeNext { t -> Maybe.error(t.repositoryException()) }

fun <T> Single<T>.standardIO(): Single<T> = define()
    .onErrorResumeNext { t -> Single.error(t.repositoryException()) }

/**
 * Unlike the other overloads, this one passes errors to the observer without mapping them.
 */
fun <T> Observable<T>.standardIO(observer: Observer<T>) = define().subscribe(observer)

fun Throwable.repositoryException(): RepositoryException {
    printStackTrace()
    // An error that is already a RepositoryException is returned unchanged, so applying standardIO
    // twice does not wrap it again.
    return when (this) {
        is RepositoryException -> this
        is HttpException -> {
            this.run { RepositoryException(BaseResponse.fromHttpException(this), this.code()) }
        }
        is UnknownHostException, is JsonSyntaxException -> {
            this.run { RepositoryException(this) }
        }
        else -> this.run { RepositoryException(this.message, this) }
    }
}

fun Throwable?.getErrorMessage() : String {
    this?.printStackTrace()

    val stringError =  "Ошибка сети"

    // Only a RepositoryException whose error model carries a message returns early. Any other
    // error, including null, falls through to reporting.
    if (this is RepositoryException) {
        this.errorModel?.errorMessage?.let { return it }
    }
    // Errors without a server message are reported to statistics
    sendErrorDataInAmplitude(this?.localizedMessage.toString())
    return stringError
}

fun Throwable?.requireLocalizedMessage() =
    this?.localizedMessage ?: "Неизвестная ошибка"

private fun sendErrorDataInAmplitude(errorMessage: String) {
    StatHelper.send(
        "Ошибка сети",
        collectionErrorData(errorMessage)
    )
}

private fun collectionErrorData(errorMessage: String): Map<String, String> =
    mutableMapOf<String, String>().apply {
        put("Логин", StorageUtils.getSignInLoginData().toString())
        put("Сообщение об ошибке", errorMessage)
        PushService.getToken { token, error ->
            put("Пуш токен устройства", token.toString())
            put("Ошибка получения пуш токена", error.toString())
        }
    }

@Throws(RepositoryException::class, IOException::class)
fun Response<Void>.checkIsSuccessful(gson: Gson){
    if (!this.isSuccessful) {
        // A missing or empty error body makes fromJson return null, and that null is passed to
        // RepositoryException as is.
        val responseGson = gson.fromJson(this.errorBody()?.string(), BaseResponse::class.java)
        throw RepositoryException(responseGson, this.code())
    }
}
