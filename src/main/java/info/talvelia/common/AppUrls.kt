/*
 * Holds the production and development URLs; baseUrl returns the production one.
 */
package info.talvelia.common

data class AppUrls(
    val isDebug: Boolean,
    val baseUrlProd: String,
    val baseUrlDev: String,

) {
    val baseUrl: String
        get() = baseUrlProd
}
