/*
 * Serializable value that holds an account's login, user name and token.
 */
package info.talvelia.domain.models.data

import java.io.Serializable

data class Account(
        val login: String,
        val userName: String,
        val token: String
) : Serializable
