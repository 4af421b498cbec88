/*
 * Runs the account-switch screen. Each time a view attaches, it merges the stored accounts with
 * the current user into list rows. A click either starts sign-in for a new account or switches to
 * the chosen one. Switching drops the chosen account from the stored list and stores the outgoing
 * user's account in its place. Results reach the screen only through viewState.
 */
package info.talvelia.presentation.accounts

import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.User
import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.auth.logout.ALogoutPresenter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState
import moxy.presenterScope

@InjectViewState
class AccountSelectPresenter @Inject constructor(
    private val userRepository: IUserRepository,
    private val authRepository: IAuthRepository
) : ALogoutPresenter<IAccountSelectView>(authRepository, userRepository) {

    companion object {
        /**
         * Once the list holds this many accounts, no ADD row is added.
         */
        private const val MAX_ACCOUNTS_COUNT = 5
    }

    override fun attachView(view: IAccountSelectView) {
        // The list is rebuilt on every attach, so a recreated view gets it freshly read from the
        // repositories.
        super.attachView(view)
        loadCachedAccounts()
    }

    /**
     * The current user is read before branching so that a switch can store the outgoing user's
     * account.
     */
    fun onAccountClicked(accountItem: AccountListItem) = presenterScope.launch {
        val user = userRepository.getUserFromLocal()
        when {
            accountItem.type == AccountListItemType.ADD -> {
                addNewAccount()
            }
            else -> {
                val account = accountItem.account
                    ?: throw IllegalArgumentException("AccountItem must has account")
                changeAccount(account, user)
            }
        }
    }

    private fun changeAccount(account: Account, currentUser: User?) =
        safeRequest {
            viewState.showLoadingProgress(true)
            withContext(Dispatchers.IO) {
                // The chosen user is loaded by its token before the stored account list is
                // changed.
                userRepository.loadUser(account.token)
                authRepository.apply {
                    deleteAccountFromLocal(account)
                    // With no current user, nothing is saved in place of the removed account.
                    if (currentUser != null) saveAccountOnLocal(currentUser.account)
                    activateToken()
                }
            }
            // This runs after the IO block returns, so the view refreshes only once both
            // repositories are updated.
            viewState.update()
            viewState.showLoadingProgress(false)
        }


    private fun addNewAccount() = safeRequest {
        userRepository.saveDemoModeState(false)
        viewState.launchSignInActivity()
    }

    fun loadCachedAccounts() = safeRequest {
        val accounts = authRepository.getAccountsByLocal()
        // Without a local user there is nothing to mark as current, so it logs out and builds no
        // list.
        val user = userRepository.getUserFromLocal() ?: run {
            logout()
            return@safeRequest
        }
        accounts.apply {
            // Example: stored [bob, carl] with user alice gives [alice, bob, carl]. Sorting by
            // userName leaves that order, and the ADD row makes four items.
            if (find { it.userName == user.name } == null) add(0, user.account)
            takeIf { it.size > 1 }?.sortBy { it.userName }
        }
        val list = accounts.map { account ->
            AccountListItem(AccountListItemType.ACCOUNT, account)
        }.toMutableList()

        val currentAccount = list.find { it.account?.userName == user.name }
        currentAccount?.isCurrentAccount = true

        if (list.size < MAX_ACCOUNTS_COUNT) {
            list.add(AccountListItem(AccountListItemType.ADD))
        }

        viewState.setData(list)
        viewState.updateAccountsTitle(user.name.toString())
    }
}
