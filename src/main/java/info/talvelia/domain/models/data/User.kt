/*
 * Holds a user profile read from JSON by Gson, where most fields accept either a lower-case or an
 * upper-case key. It also sorts the stored addresses, finds the current one and builds an Account
 * on demand. getCurrentAddress goes through getListAddress, so reading the current address also
 * reorders addresses.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

data class User(

        @SerializedName( value = "login", alternate = ["LOGIN"])
        var login: String = "",

        @SerializedName( value = "client_name", alternate = ["CLIENT_NAME"])
        var name: String? = null,

        @SerializedName(value = "register_dt", alternate = ["REGISTER_DT"])
        var regDate: String? = null,

        @SerializedName(value = "token", alternate = ["TOKEN"])
        var token: String? = null,

        @SerializedName(value = "ADDRESS")
        var addresses: MutableList<Address>? = null,

        @SerializedName(value = "IS_WIDGET_ENABLED")
        var enableUnlockPush: Int? = null,

        @SerializedName(value = "IS_BUGSHAKER_ENABLED")
        var enableBugshaker: Int? = null,

        @SerializedName(value = "id_operator")
        var operatorId: Int? = null,

        @SerializedName(value = "id_account")
        val accountId: Int? = null,

        var isStateSizeVideo: Boolean = true,

        @SerializedName(value = "IS_PAYED")
        var payed: Int? = null
        ) {
    // Sorts the stored list in place by the address's first component, highest first
    fun getListAddress(): List<Address>? {
        // Returns the same list object, not a copy, or null when addresses is null.
        return addresses?.apply { sortWith(Comparator { first, second -> second.component1().compareTo(first.component1()) }) }
}

/**
 * Only the value 1 counts as enabled; null, 0 or any other number gives false.
 */
fun isEnabledUnlockPush() = enableUnlockPush == 1

fun getCurrentAddress(): Address? {
    // Works on the sorted list, so if several addresses are marked current, the one with the
    // highest first component wins; returns null when there is no list or no current entry.
    return getListAddress()?.firstOrNull { it.isCurrent }
}



    /**
     * Built on first access and then cached, so later changes to login, name or token are not
     * reflected. A blank login or a null name or token makes that access throw
     * IllegalStateException, and the next access tries again.
     */
    val account: Account by lazy {
        Account(
                if (login.isBlank()) throw IllegalStateException("User must has login") else login,
                name ?: throw IllegalStateException("User must has name"),
                token ?: throw IllegalStateException("User must has token")
        )
    }
}
