/*
 * Holds sign-in request fields; Gson writes the annotated ones under snake_case keys, and platform
 * id defaults to "2" unless set.
 */
package info.talvelia.domain.models.rest

import com.google.gson.annotations.SerializedName

data class SignInRequestParams(
    var login: String,
    var password: String,
    @SerializedName("confirmation_code") var confirmationCode: String? = null,
    @SerializedName("operator_short_name") var operatorShortName: String,
    @SerializedName("id_device") var deviceId: String?,
    @SerializedName("id_platform") var platformId: String = "2"
)
