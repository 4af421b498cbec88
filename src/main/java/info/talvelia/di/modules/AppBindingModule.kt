/*
 * Provides app-wide services: statistics, screenshot folder handling, logout routing, the
 * application Context and a shared camera event subject. All but the Context are @Singleton, so
 * each is built once per AppComponent.
 */
package info.talvelia.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import info.talvelia.app.App
import info.talvelia.common.statistics.AttrsGenerator
import info.talvelia.common.statistics.StatService
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager
import info.talvelia.presentation.cameras.detail.common.ScreenshotFolderManager
import info.talvelia.presentation.common.ILogoutRouter
import info.talvelia.presentation.common.LogoutRouter

import io.reactivex.rxjava3.subjects.PublishSubject

import javax.inject.Named
import javax.inject.Singleton

@Module
class AppBindingModule {

    companion object {
        const val NAMED_SUBJECT_CAMERA = "NAMED_SUBJECT_CAMERA"
    }

    @Provides
    @Singleton
    fun provideStats(attrsGenerator: AttrsGenerator): StatService {
        return StatService(attrsGenerator, StorageUtils.getLogin())
    }

    /**
     * This binding is unscoped, so it is called on every injection. It returns the application
     * context, never an Activity. App.instance must be set before the first injection.
     */
    @Provides
    fun providesContext(): Context {
        return App.instance.applicationContext
    }

    @Provides
    @Singleton
    fun attrsBuilder(): AttrsGenerator {
        return AttrsGenerator()
    }

    @Provides
    @Singleton
    fun screenshotFolderManager(): IScreenshotFolderManager {
        return ScreenshotFolderManager()
    }

    @Provides
    @Singleton
    fun logoutRouter(): ILogoutRouter {
        return LogoutRouter()
    }

    @Provides
    @Singleton
    @Named(NAMED_SUBJECT_CAMERA)
    fun publishSubjectCamera(): PublishSubject<Camera> {
        return PublishSubject.create()
    }
}
