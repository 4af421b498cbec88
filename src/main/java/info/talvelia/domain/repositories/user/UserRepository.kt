/*
 * Joins a remote API and local storage for the current user. A remote load replaces the stored
 * users with the fresh one and records its login. Fetched SIP settings are written to storage
 * before they are returned, and the view and demo flags go straight to StorageUtils.
 */
package info.talvelia.domain.repositories.user

import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import info.talvelia.domain.repositories.user.rest.IUserRestApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository(
    private var storage: IUserLocalStorage,
    private var api: IUserRestApi
) : IUserRepository{

    override suspend fun saveUserOnLocal(user: User) {
        // Earlier users are removed before the save, so the stored user is the one just saved.
        storage.deleteAllUsers()
        storage.save(user)
        StorageUtils.setLogin(user.login)
    }

    override suspend fun getUserFromLocal(): User? {
        return storage.getUser()
    }


    override suspend fun loadUser(token: String?): User {
        // The network load and the local save both run on the IO dispatcher. If the API call
        // throws, nothing is saved.
        return withContext(Dispatchers.IO){
            val user = api.loadUser(token)
            saveUserOnLocal(user)
            user
        }
    }

    override suspend fun getSipConfig():SipConfig{
        val config = api.getSipConfig()
        storage.setSipConfig(config)
        return config
    }

    override fun saveDemoModeState(enabled: Boolean) {
        StorageUtils.setDemoModeEnabled(enabled)
    }

    override var cameraCompactViewMode: Boolean
        get() = StorageUtils.getCameraCompactViewMode()
        set(value) {StorageUtils.setCameraCompactViewMode(value)}
}
