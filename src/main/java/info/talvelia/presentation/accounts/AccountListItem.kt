/*
 * Row model for the account list: either a saved account or the add action.
 */
package info.talvelia.presentation.accounts

import info.talvelia.domain.models.data.Account

data class AccountListItem (
    val type: AccountListItemType,
    val account: Account? = null,
    var isCurrentAccount: Boolean = false
        )
