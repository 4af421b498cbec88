package info.talvelia.domain.repositories.common.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Hands each request and response, headers and body, to the logger, through OkHttp's logging
 * interceptor.
 */
class LoggerInterceptor(logger: (String) -> Unit) : Interceptor {
    private val interceptor = HttpLoggingInterceptor { message -> logger(message) }
        .setLevel(HttpLoggingInterceptor.Level.BODY)

    override fun intercept(chain: Interceptor.Chain): Response = interceptor.intercept(chain)
}
