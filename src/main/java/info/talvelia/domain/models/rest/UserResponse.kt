/*
 * Holds user data that Gson reads from JSON and turns it into a User with toUser. The first four
 * fields accept lowercase or uppercase keys; the others accept only the single key given.
 */
package info.talvelia.domain.models.rest

import com.google.gson.annotations.SerializedName
import info.talvelia.domain.models.data.Address
import info.talvelia.domain.models.data.User

class UserResponse(
    @SerializedName(value = "login", alternate = ["LOGIN"])
    var login: String = "",
    @SerializedName(value = "client_name", alternate = ["CLIENT_NAME"])
    var name: String? = null,
    @SerializedName(value = "register_dt", alternate = ["REGISTER_DT"])
    var regDate: String? = null,
    @SerializedName(value = "token", alternate = ["TOKEN"])
    var token: String? = null,
    @SerializedName("ADDRESS")
    var addresses: List<Address>? = null,
    @SerializedName("IS_WIDGET_ENABLED")
    var enableUnlockPush: Int? = null,
    @SerializedName("IS_BUGSHAKER_ENABLED")
    var enableBugshaker: Int? = null,
    @SerializedName("id_operator")
    var operatorId: Int? = null
) : BaseResponse() {

    /**
     * Copies addresses into a new mutable list, and a null list stays null. All other fields pass
     * through unchanged.
     */
    fun toUser() = User(
        login = login,
        name = name,
        regDate = regDate,
        token = token,
        addresses = addresses?.toMutableList(),
        enableUnlockPush = enableUnlockPush,
        enableBugshaker = enableBugshaker,
        operatorId = operatorId)
}
