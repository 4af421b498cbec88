/*
 * Supplies one Realm-backed user local storage for the whole graph, shared by the header
 * interceptor and the user and auth repositories.
 */
package info.talvelia.di.modules

import dagger.Module
import dagger.Provides

import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm

import javax.inject.Singleton

@Module
class LocalStorageModule {

    @Provides
    @Singleton
    fun userLocalStorage(): IUserLocalStorage {
        return UserLocalStorageRealm()
    }
}
