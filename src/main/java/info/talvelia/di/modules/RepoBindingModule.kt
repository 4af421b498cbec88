/*
 * Turns REST APIs from RestBindingModule and the shared user local storage into repository
 * singletons. The user and auth repositories get both, the camera, feedback and banner
 * repositories only their REST API; every REST API used here is built on the default IRestClient,
 * so these calls pass through HeaderInterceptor.
 */
package info.talvelia.di.modules

import dagger.Module
import dagger.Provides

import info.talvelia.domain.repositories.auth.AuthRepository
import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.auth.rest.IAuthRestApi
import info.talvelia.domain.repositories.banner.BannerRepository
import info.talvelia.domain.repositories.banner.IBannerRepository
import info.talvelia.domain.repositories.banner.rest.IBannerRestApi
import info.talvelia.domain.repositories.cameras.CameraRepository
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi
import info.talvelia.domain.repositories.feedback.FeedbackRepository
import info.talvelia.domain.repositories.feedback.IFeedbackRepository
import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.domain.repositories.user.UserRepository
import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import info.talvelia.domain.repositories.user.rest.IUserRestApi

import javax.inject.Singleton

/**
 * LocalStorageModule is also listed in AppComponent and included by NetBindingModule; Dagger
 * installs each module once, so only one IUserLocalStorage binding exists.
 */
@Module(includes = [LocalStorageModule::class])
class RepoBindingModule {

    /**
     * This and authRepository receive the same IUserLocalStorage instance, since that binding is a
     * singleton.
     */
    @Provides
    @Singleton
    fun userRepository(
        userLocalStorage: IUserLocalStorage,
        restApi: IUserRestApi
    ): IUserRepository {
        return UserRepository(userLocalStorage, restApi)
    }

    @Provides
    @Singleton
    fun authRepository(
        userLocalStorage: IUserLocalStorage,
        restApi: IAuthRestApi
    ): IAuthRepository {
        return AuthRepository(userLocalStorage, restApi)
    }

    @Provides
    @Singleton
    fun cameraRepository(restApi: ICameraRestApi): ICameraRepository {
        return CameraRepository(restApi)
    }

    @Provides
    @Singleton
    fun feedbackRepository(restApi: IFeedbackRestApi): IFeedbackRepository {
        return FeedbackRepository(restApi)
    }

    @Provides
    @Singleton
    fun bannerRepository(restApi: IBannerRestApi): IBannerRepository {
        return BannerRepository(restApi)
    }
}
