/*
 * Holds one address read from JSON by Gson and passed between Android components as a Parcelable.
 * Derived getters build display strings from street, house and flat. equals and hashCode are
 * written by hand over all sixteen constructor fields, so a new field must be added to both.
 */
package info.talvelia.domain.models.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
    @SerializedName("id_address")
    var idAddress: Int = 0,
    var city: String? = null,
    var street: String? = null,
    var house: String? = null,
    var entrance: String? = null,
    var flat: String? = null,
    @SerializedName("lat") var latitude: Float = 0f,
    @SerializedName("lng") var longitude: Float = 0f,
    var fiasGuidCity: String? = null,
    var fiasGuidStreet: String? = null,
    var fiasGuidHouse: String? = null,
    var fiasGuidEntrance: String? = null,
    var fiasGuidFlat: String? = null,
    @SerializedName(value = "gesture", alternate = ["GESTURE"]) var enableGesture: Int = 0,
    var isCurrent: Boolean = false,
    var name: String? = null) : Parcelable {

    /**
     * Differs from all-default construction only in name, which is an empty string instead of
     * null, so the two compare unequal.
     */
    constructor() : this(name = "")

    /**
     * Only the value 1 counts as enabled; 0 or any other number reads as disabled.
     */
    val isGestureEnabled: Boolean
        get() = enableGesture == 1

    //Удаление "ул." из названия улицы
    val streetNameWithoutType: String
        get() {
            // Every occurrence of the marker is removed, not only a leading one, before trimming;
            // a null street gives an empty string.
            return street?.replace("ул.", "")?.trim() ?: ""
        }

    /**
     * String templates print null parts as the text null, so an address with only city and street
     * set ends in "null null".
     */
    val fullAddress: String
        get() = "$city $street $house $flat"

    val nameForListItem: String
        get() = "$street, $house, $flat"

    /**
     * Leaves out city, entrance and name, so addresses in different cities can print the same.
     */
    override fun toString(): String {
        return "$street $house $flat"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false

        if (idAddress != other.idAddress) return false
        if (city != other.city) return false
        if (street != other.street) return false
        if (house != other.house) return false
        if (entrance != other.entrance) return false
        if (flat != other.flat) return false
        // compareTo treats NaN as equal to itself and keeps 0.0 apart from -0.0, matching
        // Float.hashCode below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (fiasGuidCity != other.fiasGuidCity) return false
        if (fiasGuidStreet != other.fiasGuidStreet) return false
        if (fiasGuidHouse != other.fiasGuidHouse) return false
        if (fiasGuidEntrance != other.fiasGuidEntrance) return false
        if (fiasGuidFlat != other.fiasGuidFlat) return false
        if (enableGesture != other.enableGesture) return false
        if (isCurrent != other.isCurrent) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals, so equal addresses get equal hashes; null
     * strings add 0.
     */
    override fun hashCode(): Int {
        var result = idAddress.hashCode()
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (street?.hashCode() ?: 0)
        result = 31 * result + (house?.hashCode() ?: 0)
        result = 31 * result + (entrance?.hashCode() ?: 0)
        result = 31 * result + (flat?.hashCode() ?: 0)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (fiasGuidCity?.hashCode() ?: 0)
        result = 31 * result + (fiasGuidStreet?.hashCode() ?: 0)
        result = 31 * result + (fiasGuidHouse?.hashCode() ?: 0)
        result = 31 * result + (fiasGuidEntrance?.hashCode() ?: 0)
        result = 31 * result + (fiasGuidFlat?.hashCode() ?: 0)
        result = 31 * result + enableGesture
        result = 31 * result + isCurrent.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

}
