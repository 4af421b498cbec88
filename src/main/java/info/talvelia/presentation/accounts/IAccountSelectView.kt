/*
 * Declares the account-select view, adding a refresh and a title setter to the list and logout
 * views.
 */
package info.talvelia.presentation.accounts

import info.talvelia.presentation.auth.logout.ILogoutView
import info.talvelia.presentation.common.list.IListView

import moxy.viewstate.strategy.alias.Skip

@Skip
interface IAccountSelectView : IListView<AccountListItem>, ILogoutView {
    fun update()

    fun updateAccountsTitle(title: String)
}
