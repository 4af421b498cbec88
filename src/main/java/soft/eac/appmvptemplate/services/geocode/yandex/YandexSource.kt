/*
 * Reverse-geocodes coordinates through the Yandex Geocoder HTTP API into an AddressLocation.
 * getAddressLocationByLocation defers the work in a Single, builds the URL through getLink and the
 * companion's key lookup, and fetches with the base executeRequest. It checks the top-level shape
 * with Gson, then walks the JSON with org.json, filling house, street, town and country from
 * address components. A failed HTTP status or a missing top-level key surfaces as the Single's
 * error.
 */
package soft.eac.appmvptemplate.services.geocode.yandex

import io.reactivex.rxjava3.core.Single
import org.json.JSONObject
import soft.eac.appmvptemplate.services.Location
import soft.eac.appmvptemplate.services.geocode.Source
import soft.eac.appmvptemplate.services.location.AddressLocation

class YandexSource : Source() {

    /**
     * The comma between coordinates is percent-encoded and latitude comes first, as sco=latlong
     * declares; e.g. lat 55.75, lng 37.62 gives geocode=55.75%2C37.62.
     */
    override fun getLink(location: Location): String {
        return "https://geocode-maps.yandex.ru/1.x/?apikey=${getApiKey()}&format=json&sco=latlong&geocode=${location.lat}%2C${location.lng}"
    }

    override fun getAddressLocationByLocation(location: Location): Single<AddressLocation> {
        // fromCallable runs the blocking request only when subscribed and turns any thrown
        // exception into onError, so scheduling is left to the subscriber.
        return Single.fromCallable {
            val json = executeRequest(location)
            // The Gson parse only checks shape; if it yields null the trailing elvis throws
            // IllegalStateException.
            gson.fromJson(
                json,
                Response::class.java
            )?.let {
                if (it.response == null) throw  IllegalStateException()
                // The same text is parsed again with org.json to walk the nested tree; a key
                // present with a non-object value throws JSONException.
                JSONObject(json).getJSONObject("response").run {
                    // A missing GeoObjectCollection or featureMember fails the whole lookup, while
                    // missing keys deeper inside a member only skip that member.
                    if (!has("GeoObjectCollection")) throw  IllegalStateException()
                    getJSONObject("GeoObjectCollection").run {
                        if (!has("featureMember")) throw  IllegalStateException()
                        // The result starts empty and its location keeps the default Location();
                        // fields that no component fills stay null.
                        getJSONArray("featureMember").let { featureMember ->
                            AddressLocation().apply {
                                // Members are visited in array order and each field keeps its
                                // first value, so earlier members win: house "12" in member 0
                                // beats house "14" in member 1.
                                for (i in 0 until featureMember.length()) {
                                    featureMember.getJSONObject(i).apply {
                                        if (has("GeoObject")) {
                                            getJSONObject("GeoObject").apply {
                                                if (has("metaDataProperty")) {
                                                    getJSONObject("metaDataProperty").apply {
                                                        if (has("GeocoderMetaData")) {
                                                            getJSONObject("GeocoderMetaData").apply {
                                                                if (has("Address")) {
                                                                    getJSONObject("Address").apply {
                                                                        if (has("Components")) {
                                                                            getJSONArray("Components").apply {
                                                                                // This inner i shadows the member index and walks
                                                                                // the address components of one member.
                                                                                for (i in 0 until length()) {
                                                                                    // org.json getString throws JSONException when kind
                                                                                    // or name is absent, failing the Single rather than
                                                                                    // skipping the component.
                                                                                    getJSONObject(
                                                                                        i
                                                                                    ).apply {
                                                                                        // Only the first component of each kind is kept
                                                                                        when(
                                                                                            getType(
                                                                                                getString(
                                                                                                    "kind"
                                                                                                ) ?: ""
                                                                                            )
                                                                                        ) {
                                                                                            // Kinds mapped to UNDEFINED match no branch and are
                                                                                            // ignored.
                                                                                            STREET_NUMBER -> if (house == null) house =
                                                                                                getString(
                                                                                                    "name"
                                                                                                )
                                                                                            STREET_NAME -> if (street == null) street =
                                                                                                getString(
                                                                                                    "name"
                                                                                                )
                                                                                            TOWN_NAME -> if (town == null) town =
                                                                                                getString(
                                                                                                    "name"
                                                                                                )
                                                                                            COUNTRY_NAME -> if (country == null) country =
                                                                                                getString(
                                                                                                    "name"
                                                                                                )
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } ?: throw IllegalStateException()
        }
    }

    companion object {
        /**
         * Consulted on every URL build, so a key set or changed later takes effect on the next
         * request.
         */
        var keyProvider: (() -> String?)? = null
        /**
         * Used when keyProvider is null or returns null.
         */
        var API_KEY: String = "YOUR_YANDEX_API_KEY"

        private fun getApiKey(): String {
            keyProvider?.invoke()?.let {
                return it
            }
            return API_KEY
        }

        /**
         * Internal codes produced by getType and consumed by the component switch; unrelated to
         * AddressLocation's bit flags.
         */
        const val UNDEFINED = -1
        const val STREET_NUMBER = 0
        const val STREET_NAME = 1
        const val TOWN_NAME = 2
        const val COUNTRY_NAME = 3
    }

    /**
     * Substring tests run in order, so the first match wins: "house" gives 0, "locality" gives 2,
     * and "province" gives UNDEFINED.
     */
    private fun getType(type: String): Int {
        return when {
            type.contains("house") -> STREET_NUMBER
            type.contains("street") -> STREET_NAME
            type.contains("locality") -> TOWN_NAME
            type.contains("country") -> COUNTRY_NAME
            else -> UNDEFINED
        }
    }

}
