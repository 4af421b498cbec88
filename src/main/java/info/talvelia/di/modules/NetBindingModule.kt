/*
 * Builds the HTTP stack: a Gson instance, two OkHttp clients and an IRestClient wrapper over each.
 * The default client runs every request through HeaderInterceptor, whose token and user APIs
 * depend on the second, named client, which lacks that interceptor. Keeping those two chains apart
 * keeps the graph free of a cycle, since HeaderInterceptor would otherwise depend on the client it
 * belongs to.
 */
package info.talvelia.di.modules

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import info.talvelia.common.AppUrls
import info.talvelia.domain.repositories.auth.token.ITokenAPI
import info.talvelia.domain.repositories.auth.user.ILoadUserApi
import info.talvelia.domain.repositories.common.interceptors.HeaderInterceptor
import info.talvelia.domain.repositories.common.interceptors.LoggerInterceptor
import info.talvelia.domain.repositories.common.retrofit.RestClient
import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import info.talvelia.presentation.common.ILogoutRouter

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import soft.eac.appmvptemplate.common.net.IRestClient

@Module(includes = [LocalStorageModule::class])
class NetBindingModule {
    companion object {
        const val OKHTTP_CLIENT_WITHOUT_INTERCEPTOR = "ok_http_client_without_interceptor"
        const val REST_CLIENT_WITHOUT_INTERCEPTOR = "rest_client_without_interceptor"
    }

    /**
     * Default client for the REST APIs, so its requests pass through HeaderInterceptor; both
     * clients take the same base URL from AppUrls.
     */
    @Provides
    @Singleton
    fun provideRestClient(okHttpClient: OkHttpClient, gson: Gson, appUrls: AppUrls): IRestClient {
        return RestClient(okHttpClient, gson, appUrls.baseUrl)
    }

    @Provides
    @Singleton
    @Named(REST_CLIENT_WITHOUT_INTERCEPTOR)
    fun provideRestClientWithoutInterceptor(
        @Named(OKHTTP_CLIENT_WITHOUT_INTERCEPTOR) okHttpClient: OkHttpClient,
        gson: Gson,
        appUrls: AppUrls
    ): IRestClient {
        return RestClient(okHttpClient, gson, appUrls.baseUrl)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(headerInterceptor: HeaderInterceptor): OkHttpClient {

        val loggingInterceptor = LoggerInterceptor { message -> Log.d("HTTP", message) }
        val okBuilder = OkHttpClient.Builder()
        // Interceptors run in the order added, so the logger sees each request after
        // HeaderInterceptor has changed it and each response before HeaderInterceptor handles it;
        // each of the three timeouts is 40 seconds.
        okBuilder
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
        return okBuilder.build()
    }

    @Provides
    @Singleton
    @Named(OKHTTP_CLIENT_WITHOUT_INTERCEPTOR)
    fun provideOkHttpClientWithOutInterceptor(): OkHttpClient {

        // Its log lines use a different tag from the main client, so the two kinds of traffic can
        // be told apart in logcat.
        val loggingInterceptor = LoggerInterceptor { message -> Log.d("REFRESH ORDS", message) }
        val okBuilder = OkHttpClient.Builder()
        okBuilder
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
        return okBuilder.build()
    }

    @Provides
    @Singleton
    fun headerInterceptor(
        refreshTokenAPI: ITokenAPI,
        loadUserApi: ILoadUserApi,
        userLocalStorage: IUserLocalStorage,
        router: ILogoutRouter,
        gson: Gson
    ): HeaderInterceptor {
        return HeaderInterceptor(refreshTokenAPI, loadUserApi, userLocalStorage, router, gson)
    }

    @Provides
    @Singleton
    internal fun loggingInterceptor(): Interceptor {
        val httpLogging = HttpLoggingInterceptor()
        httpLogging.level = HttpLoggingInterceptor.Level.BODY
        return httpLogging
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Lenient parsing accepts some malformed JSON that strict mode rejects; Date fields are
        // read and written with the given pattern, which holds no time zone.
        return GsonBuilder()
            .setLenient()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create()
    }
}
