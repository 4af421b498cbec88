/*
 * Extends the base result with a token read from new_token or NEW_TOKEN.
 */
package info.talvelia.domain.models.rest

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName(value = "new_token", alternate = ["NEW_TOKEN"])
    var token: String? = null
) : BaseResponse()
