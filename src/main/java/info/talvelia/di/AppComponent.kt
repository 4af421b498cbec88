/*
 * Root Dagger graph of the app: it joins the activity, fragment and player injector modules with
 * the storage, network, REST, repository and app modules, and injects App. Each @Singleton binding
 * lives as long as this one component instance.
 */
package info.talvelia.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

import info.talvelia.app.App
import info.talvelia.di.modules.ActivitiesBindingModule
import info.talvelia.di.modules.AppBindingModule
import info.talvelia.di.modules.FragmentsBindingModule
import info.talvelia.di.modules.LocalStorageModule
import info.talvelia.di.modules.NetBindingModule
import info.talvelia.di.modules.PlayerBindingModule
import info.talvelia.di.modules.RepoBindingModule
import info.talvelia.di.modules.RestBindingModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        ActivitiesBindingModule::class,
        FragmentsBindingModule::class,
        LocalStorageModule::class,
        NetBindingModule::class,
        RestBindingModule::class,
        RepoBindingModule::class,
        AppBindingModule::class,
        PlayerBindingModule::class
    ]
)
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    interface Builder {

        /**
         * The Application passed here becomes a binding in the graph; the generated build() throws
         * IllegalStateException if create was never called first.
         */
        @BindsInstance
        fun create(app: Application): Builder

        fun build(): AppComponent
    }

    override fun inject(instance: App?)
}
