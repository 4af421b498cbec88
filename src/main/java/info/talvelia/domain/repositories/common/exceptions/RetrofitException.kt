package info.talvelia.domain.repositories.common.exceptions

import java.io.IOException

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Carries the request URL, response and Retrofit instance so callers can inspect a failed call by
 * its kind.
 */
class RetrofitException(
    message: String?, private val _url: String?, private val _response: Response<*>?, private val _kind: Kind,
    exception: Throwable?, private val _retrofit: Retrofit?,
    private val _httpCode: Int
) : RuntimeException(message, exception) {

    /** The request URL which produced the error.  */
    fun getUrl(): String? {
        return _url
    }

    /** Response object containing status code, headers, body, etc.  */
    fun getResponse(): Response<*>? {
        return _response
    }

    /** The event kind which triggered this error.  */
    val kind: Kind
        get() = _kind

    /** The Retrofit this request was executed on  */
    fun getRetrofit(): Retrofit? {
        return _retrofit
    }

    fun getHttpCode(): Int {
        return _httpCode
    }

    /**
     * HTTP response body converted to specified `type`. `null` if there is no
     * response error body or no Retrofit instance.
     *
     * @throws IOException if unable to convert the body to the specified `type`.
     */
    @Throws(IOException::class)
    fun <T> getErrorBodyAs(type: Class<T>): T? {
        // Returns null when there is no error body or no Retrofit instance.
        if (_response?.errorBody() == null) {
            return null
        }
        _retrofit?.let {
            val converter: Converter<ResponseBody, T> =
                _retrofit.responseBodyConverter(type, arrayOfNulls<Annotation>(0))
            // Converting consumes the error body, so a second call on the same exception cannot
            // read it again.
            return converter.convert(_response.errorBody()!!)
        } ?: return null
    }

    private fun deserializeServerError() {
        _response?.errorBody()
    }

    /** Identifies the event kind which triggered a [RetrofitException].  */
    enum class Kind {
        /**
         * An [IOException] occurred while communicating to the server.
         */
        NETWORK,
        /**
         * A non-200 HTTP status code was received from the server.
         */
        HTTP,
        /**
         * HTTP 422 response with optional payload
         */
        HTTP_422_WITH_DATA,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    companion object {
        fun httpError(url: String, response: Response<*>, retrofit: Retrofit): RetrofitException {
            // The message is the status code and reason, for example "404 Not Found".
            val message = response.code().toString() + " " + response.message()
            return RetrofitException(message, url, response, Kind.HTTP, null, retrofit, response.code())
        }

        /**
         * Same as httpError, but tagged HTTP_422_WITH_DATA so callers know the error body holds a
         * payload.
         */
        fun httpErrorWithObject(url: String, response: Response<*>, retrofit: Retrofit): RetrofitException {
            val message = response.code().toString() + " " + response.message()
            val retrofitException =
                    RetrofitException(message, url, response, Kind.HTTP_422_WITH_DATA, null, retrofit, response.code())
            retrofitException.deserializeServerError()

            return retrofitException
        }

        fun networkError(exception: IOException): RetrofitException {
            // No URL, response or Retrofit instance exists for a network failure, and httpCode is
            // 0.
            return RetrofitException(exception.message, null, null, Kind.NETWORK, exception, null, 0)
        }

        fun unexpectedError(exception: Throwable): RetrofitException {
            return RetrofitException(exception.message, null, null, Kind.UNEXPECTED, exception, null, 0)
        }
    }
}
