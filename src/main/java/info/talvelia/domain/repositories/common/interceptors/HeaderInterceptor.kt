/*
 * Wraps every OkHttp call: it adds JSON and package headers plus the stored user token, then
 * reacts to 401 replies by the numeric code in their JSON body. For codes 2, 3 and 4 it drops the
 * failing account, or replaces the current user if the token was theirs. For code 6 it refreshes
 * the token under a lock and retries the request once. A successful request to a URL ending in
 * "logout" switches to the next saved account in the background. The lock and the local user
 * storage are the state shared by concurrent calls.
 */
package info.talvelia.domain.repositories.common.interceptors

import com.google.gson.Gson
import info.talvelia.common.logger.Log
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.rest.BaseResponse
import info.talvelia.domain.repositories.auth.token.ITokenAPI
import info.talvelia.domain.repositories.auth.user.ILoadUserApi
import info.talvelia.domain.repositories.common.exceptions.RepositoryException
import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import info.talvelia.presentation.common.ILogoutRouter
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class HeaderInterceptor(
    private val tokenAPI: ITokenAPI,
    private val loadUserApi: ILoadUserApi,
    private val local: IUserLocalStorage,
    private var router: ILogoutRouter,
    private var gson: Gson
) : Interceptor {

    /**
     * Held only by refreshToken while a refresh runs; other threads lock and unlock it at once
     * just to wait for that refresh to end.
     */
    private val lock: Lock = ReentrantLock()

    private fun getCurrentUserToken(): String? = runBlocking(Dispatchers.IO) {
        local.getUser()?.token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = addHeaders(chain.request())

        // The token actually sent is kept so later steps can tell whether the failure belongs to
        // the current user or to an older saved account.
        val requestToken = request.header("token")
        val response = chain.proceed(request)

        // The body is read here, so a fresh one is put back into the returned response
        val originalBody = response.body
        // A missing body becomes an empty string, so the rebuilt response then has an empty body.
        val newBodyJson = originalBody?.string() ?: ""
        val mediaType = originalBody?.contentType()
        val url = request.url.toString()
        val newResponse =
            response
                .newBuilder()
                .body(newBodyJson.toResponseBody(mediaType))
                .build()
        if (newResponse.code == 401) {
            // If the body can't be parsed, the code is null and the 401 is returned unchanged.
            when (runCatching { gson.fromJson(newBodyJson, BaseResponse::class.java) }.getOrNull()?.code) {
                2,
                3,
                4 -> {
                    runBlocking(Dispatchers.IO) {
                        onInvalidToken(requestToken)
                    }
                }
                6 -> {
                    runBlocking(Dispatchers.IO) {
                        if (requestToken == null) {
                            // Wait until a refresh running elsewhere has finished
                            lock.lock()
                            lock.unlock()
                        } else if (refreshToken(requestToken)) {
                            // After a successful refresh the old token header is dropped because
                            // addHeaders only sets the token when none is present. Example: sent
                            // with A, refresh stores B, the retry carries B.
                            request = request.newBuilder().removeHeader("token").build()
                        } else {
                            // Another thread won tryLock, so this waits for its refresh to finish
                            // before retrying.
                            lock.lock()
                            lock.unlock()
                        }
                    }
                    // The retried response is returned as it is, without any 401 handling.
                    return chain.proceed(addHeaders(request))
                }
            }
        }

        if (newResponse.isSuccessful &&
            (url.endsWith("logout"))
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                selectNewUser()
            }
        }
        return newResponse
    }

    private suspend fun refreshToken(requestToken: String): Boolean {
        // Only one refresh at a time; other callers give up here
        if (!lock.tryLock()) {
            // False means this call stored no new token.
            return false
        }
        val newToken: String
        try {
            newToken = tokenAPI.getNewToken(requestToken)
        } catch (e: RepositoryException) {
            e.printStackTrace()

            when (e.code) {
                2,
                3,
                4 -> {
                    onInvalidToken(requestToken)
                }
            }
            lock.unlock()
            return false
        }
        updateTokenInLocalStorage(newToken)
        lock.unlock()
        return true
    }

    private fun onInvalidToken(requestToken: String?) {
        runBlocking(Dispatchers.IO) {
            // A null token or the current user's token means the active user is unusable;
            // otherwise a saved account failed, so it is removed and the router switches account.
            if (requestToken == null || requestToken == getCurrentUserToken()) {
                selectNewUser()
            } else {
                deleteAccountByToken(requestToken)
                switchAccount()
            }
        }
    }

    private suspend fun deleteAccountByToken(requestToken: String): Account? =
        withContext(Dispatchers.IO) {
            val accounts = local.getSavedAccounts()
            val account = accounts.find { it.token == requestToken }
            if (account != null) {
                local.deleteAccount(account)
            }
            // Returns the deleted account, or null when no saved account has that token.
            account
        }

    private suspend fun clearCurrentProfileData() {
        withContext(Dispatchers.IO) {
            StorageUtils.setDemoModeEnabled(false)
            local.deleteAllUsers()
        }
    }

    /**
     * Takes the first saved account and removes it before trying it, so each failed attempt
     * shortens the list and the recursion ends once the list is empty. An empty list clears the
     * profile, leaving no token.
     */
    private suspend fun selectNewUser() {
        val savedAccounts = local.getSavedAccounts()

        val nextUser = savedAccounts.firstOrNull()

        if (nextUser == null) {
            clearCurrentProfileData()
        } else {
            local.deleteAccount(nextUser)

            try {
                val rawUser = loadUserApi.loadUser(nextUser.token)
                val user = rawUser.toUser()

                // Old profile data is wiped only after the new user has loaded, so a failed load
                // keeps it.
                clearCurrentProfileData()

                local.save(user)

                tokenAPI.activateToken(nextUser.token)
            } catch (e: RepositoryException) {
                // This account can't be used either, try the next saved one
                selectNewUser()
                return
            }
        }

        // No current token after the steps above means no account could be used, so the user is
        // logged out.
        if (getCurrentUserToken() == null) {
            logoutWithMessage()
        } else {
            switchAccount()
        }
    }

    private fun logoutWithMessage() {
        router.logout("Token expired!")
    }

    private fun switchAccount() {
        router.switchAccount()
    }

    private fun updateTokenInLocalStorage(newToken: String) {
        runBlocking(Dispatchers.IO) {
            Log.d("HeaderInterceptor", "updateTokenInLocalStorage new token received")
            local.updateToken(newToken)
        }
    }

    /**
     * header() replaces earlier values, while the token is added only when one is stored and the
     * request has none, so an explicit token header is kept.
     */
    private fun addHeaders(request: Request): Request {
        val requestBuilder: Request.Builder =
            request
                .newBuilder()
                .header("Accept", "application/json")
                .header("X-package", "info.talvelia")
                .method(request.method, request.body)
        val token = getCurrentUserToken()
        if (token != null && request.header("token") == null) {
            requestBuilder.header("token", token)
        }

        return requestBuilder.build()
    }

    companion object {
        private const val TAG = "HeaderInterceptor"
    }
}
