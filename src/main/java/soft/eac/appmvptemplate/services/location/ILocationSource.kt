package soft.eac.appmvptemplate.services.location

import io.reactivex.rxjava3.core.Single
import soft.eac.appmvptemplate.services.Location

/**
 * Finds the address of a location.
 */
interface ILocationSource {
    fun getAddressLocationByLocation(location: Location): Single<AddressLocation>
}
