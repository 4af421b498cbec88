/*
 * Kinds of account list rows: a saved account, or the row for adding one.
 */
package info.talvelia.presentation.accounts

enum class AccountListItemType {
    ACCOUNT,
    ADD
}
