/*
 * Holds SIP connection settings: host, port and credentials come from JSON keys, while isTcp and
 * addressName keep their own names.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

data class SipConfig(
    @SerializedName("ip") val serverHost: String,
    @SerializedName("port") val serverPort: Int,
    @SerializedName("user_id") val userName: String,
    @SerializedName("password") val userPassword: String,
    val isTcp: Boolean,
    val addressName: String?
)
