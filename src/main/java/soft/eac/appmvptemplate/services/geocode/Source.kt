/*
 * Base for geocoding sources: a subclass builds the request URL for a location, and executeRequest
 * runs a synchronous OkHttp GET on it and returns the body text; the client and Gson are created
 * lazily.
 */
package soft.eac.appmvptemplate.services.geocode

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import soft.eac.appmvptemplate.services.Location
import soft.eac.appmvptemplate.services.location.ILocationSource

abstract class Source : ILocationSource {

    val client: OkHttpClient by lazy { OkHttpClient() }
    val gson: Gson by lazy { Gson() }

    abstract fun getLink(location: Location): String

    protected fun executeRequest(location: Location): String {
        val request = Request.Builder()
            .url(getLink(location))
            .build()
        client.newCall(request).execute().apply {
            // A non-success status throws; with no body an empty JSON object string is returned.
            if (!isSuccessful) throw IllegalStateException()
            body?.let {
                return body!!.string() ?: "{}"
            }
        }
        return  "{}"
    }

}
