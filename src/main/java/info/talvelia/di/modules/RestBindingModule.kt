/*
 * Creates the REST API singletons and the AppUrls that sets their base URL. Token refresh and user
 * loading use the named client without HeaderInterceptor; all other APIs use the default client,
 * so their requests carry whatever HeaderInterceptor adds.
 */
package info.talvelia.di.modules

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import info.talvelia.app.App
import info.talvelia.common.AppUrls
import info.talvelia.domain.repositories.auth.rest.AuthRestApi
import info.talvelia.domain.repositories.auth.rest.IAuthRestApi
import info.talvelia.domain.repositories.auth.token.ITokenAPI
import info.talvelia.domain.repositories.auth.token.TokenAPI
import info.talvelia.domain.repositories.auth.user.ILoadUserApi
import info.talvelia.domain.repositories.auth.user.LoadUserApi
import info.talvelia.domain.repositories.banner.rest.BannerRestApi
import info.talvelia.domain.repositories.banner.rest.IBannerRestApi
import info.talvelia.domain.repositories.cameras.rest.CameraRestApi
import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi
import info.talvelia.domain.repositories.feedback.rest.FeedbackRestApi
import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi
import info.talvelia.domain.repositories.user.rest.IUserRestApi
import info.talvelia.domain.repositories.user.rest.UserRestApi

import javax.inject.Named
import javax.inject.Singleton

import soft.eac.appmvptemplate.common.net.IRestClient

@Module
class RestBindingModule {
    /**
     * HeaderInterceptor depends on this API; giving it the default client would make the default
     * OkHttpClient need itself, a cycle Dagger rejects at compile time, and refresh requests would
     * pass back through HeaderInterceptor.
     */
    @Provides
    @Singleton
    fun refreshTokenAPI(
        @Named(NetBindingModule.REST_CLIENT_WITHOUT_INTERCEPTOR) restClient: IRestClient,
        gson: Gson
    ): ITokenAPI {
        return TokenAPI(restClient, gson)
    }

    @Provides
    @Singleton
    fun loadUserApi(
        @Named(NetBindingModule.REST_CLIENT_WITHOUT_INTERCEPTOR) restClient: IRestClient,
        gson: Gson
    ): ILoadUserApi {
        return LoadUserApi(restClient, gson)
    }

    /**
     * From here on, each API takes the unqualified IRestClient, whose OkHttpClient carries
     * HeaderInterceptor.
     */
    @Provides
    @Singleton
    fun userRestApi(restClient: IRestClient): IUserRestApi {
        return UserRestApi(restClient)
    }

    @Provides
    @Singleton
    fun authRestApi(restClient: IRestClient): IAuthRestApi {
        return AuthRestApi(restClient)
    }

    @Provides
    @Singleton
    fun cameraRestApi(restClient: IRestClient): ICameraRestApi {
        return CameraRestApi(restClient)
    }

    @Provides
    @Singleton
    fun feedbackRestApi(restClient: IRestClient): IFeedbackRestApi {
        return FeedbackRestApi(restClient)
    }

    @Provides
    @Singleton
    fun bannerRestApi(restClient: IRestClient): IBannerRestApi {
        return BannerRestApi(restClient)
    }

    /**
     * App.isDebug() is read once, when AppUrls is first created. Changing it later does not change
     * the base URL of the singleton REST clients built from it.
     */
    @Provides
    @Singleton
    fun appUrls(): AppUrls {
        // Arguments in order: the debug flag, the base URL from the talvelia.baseUrl system
        // property or the default when that property is unset, and a second fixed URL; the
        // property, like the flag, is read only once.
        return AppUrls(
            App.isDebug(),
            // The talvelia.baseUrl setting points the app at another backend (a stand-in on this machine).
            System.getProperty("talvelia.baseUrl") ?: "https://api.backend.example/ords/mobile/vc2/",
            "https://api.backend.example/dev/mobile/vc2/"
        )
    }
}
