/*
 * Holds address parts, as a geocoding source fills them, plus coordinates, and renders them
 * coarsest first as comma-separated text. forHuman picks parts by the companion's bit flags and
 * may fall back to a coarser mode; toString joins every non-empty part.
 */
package soft.eac.appmvptemplate.services.location

import soft.eac.appmvptemplate.services.Location

data class AddressLocation(
    var country: String? = null,
    var town: String? = null,
    var street: String? = null,
    var house: String? = null,
    var location: Location = Location()
) {

    // When a requested part is missing and the coarser part was not requested, falls back to a coarser mode
    fun forHuman(mode: Int = ALL): String {
        StringBuffer().apply {
            if (!country.isNullOrEmpty() && (mode and COUNTRY) == COUNTRY) {
                append(country)
            }
            if ((mode and TOWN) == TOWN) {
                if (town.isNullOrEmpty()) {
                    if ((mode and COUNTRY) == 0) return forHuman(COUNTRY)
                } else {
                    // A comma is added only once something is already in the buffer, so skipped
                    // parts leave no stray separators.
                    if (length > 0) append(", ")
                    append(town)
                }
            }
            if ((mode and STREET) == STREET) {
                if (street.isNullOrEmpty()) {
                    if ((mode and TOWN) == 0) return forHuman(COUNTRY + TOWN)
                } else {
                    if (length > 0) append(", ")
                    append(street)
                }
            }
            if ((mode and HOUSE) == HOUSE) {
                if (house.isNullOrEmpty()) {
                    // Example: forHuman(HOUSE) with no house recurses to forHuman(TOWN + STREET);
                    // forHuman(TOWN + STREET) with no street just returns the town.
                    if ((mode and STREET) == 0) return forHuman(TOWN + STREET)
                } else {
                    if (length > 0) append(", ")
                    append(house)
                }
            }
            // Inside apply the call resolves to StringBuffer.toString(), not the class's own
            // override, so there is no recursion.
            return toString()
        }
    }

    override fun toString(): String {
        StringBuffer().apply {
            if (!country.isNullOrEmpty()) {
                append(country)
            }
            if (!town.isNullOrEmpty()) {
                if (this.length > 0) append(", ")
                append(town)
            }
            if (!street.isNullOrEmpty()) {
                if (this.length > 0) append(", ")
                append(street)
            }
            if (!house.isNullOrEmpty()) {
                if (this.length > 0) append(", ")
                append(house)
            }
            return toString()
        }
    }

    companion object {
        /**
         * Powers of two, so modes combine with or: COUNTRY or TOWN is 3 and ALL is 15.
         */
        const val COUNTRY = 1
        const val TOWN = 2
        const val STREET = 4
        const val HOUSE = 8
        const val ALL = COUNTRY or TOWN or STREET or HOUSE
    }
}
