/*
 * Mutable latitude/longitude pair with a provider quality, built from raw coordinates or an
 * Android location; quality stays LOW whenever the quality argument is null or omitted.
 */
package soft.eac.appmvptemplate.services

import soft.eac.appmvptemplate.services.location.LocationProvider

class Location {

    var lat: Double = 0.0
    var lng: Double = 0.0
    var quality: LocationProvider.Quality = LocationProvider.Quality.LOW

    /**
     * Delegates to the overloaded constructor with zero coordinates and no quality.
     */
    constructor() : this(0.0, 0.0)

    @JvmOverloads
    constructor(
        lat: Double,
        lng: Double,
        quality: LocationProvider.Quality? = null
    ) {
        this.lat = lat
        this.lng = lng
        quality?.let {
            this.quality = quality
        }
    }

    constructor(location: android.location.Location, quality: LocationProvider.Quality? = null) {
        lat = location.latitude
        lng = location.longitude
        quality?.let {
            this.quality = quality
        }
    }

    override fun toString(): String {
        return "Location{lat: $lat; lng: $lng; quality: $quality}"
    }

}
