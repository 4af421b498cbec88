/*
 * Banner read from JSON: display name, image url and an editable redirect link.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

class Banner(@field:SerializedName("name") val name: String, @field:SerializedName("url") val url: String, @field:SerializedName("redirect_link") var redirectLink: String)
