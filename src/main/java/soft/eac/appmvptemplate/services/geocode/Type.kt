package soft.eac.appmvptemplate.services.geocode

/**
 * The geocoder that turns a location into an address.
 */
enum class Type {
    YANDEX
}
