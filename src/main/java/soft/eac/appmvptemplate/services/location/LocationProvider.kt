/*
 * Obtains the device location through the fused location client and turns it into an address
 * through a geocoding source, handing results to callbacks as a value plus an integer code. Each
 * request kind keeps a listener queue and an AtomicBoolean run flag: callers only enqueue while a
 * request is running, and the matching on-method clears the queue and notifies every queued
 * listener at once. Results are also cached, locations in a companion cache shared by all
 * instances and addresses per instance, so repeat calls within the cache timeout get an immediate
 * answer. getCheckedLocation sits on top of getLocation and retries at the next quality until a
 * fix passes a caller check, and the queued getGeoCoding uses it to find the location to geocode.
 */
package soft.eac.appmvptemplate.services.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.timerTask
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import soft.eac.appmvptemplate.common.Tools
import soft.eac.appmvptemplate.common.rx.standardIO
import soft.eac.appmvptemplate.services.Cache
import soft.eac.appmvptemplate.services.Location
import soft.eac.appmvptemplate.services.geocode.Type
import soft.eac.appmvptemplate.services.geocode.yandex.YandexSource

class LocationProvider(
    val context: Context,
    val permissionProvider: IOnRequestPermissionsResultProvider? = null,
    val maxQuality: Quality = Quality.HIGH,
    private val userPermissions: Array<String>? = null
) {
    companion object {
        /**
         * Shared by every instance; onLocation writes it and tryCacheLocation lets code without an
         * instance read the last fix while it is still valid.
         */
        private var cacheLocation: Cache<Location>? = null
        fun tryCacheLocation(): Location? {
            return cacheLocation?.run {
                tryData()
            }
        }

        /**
         * True only when the system location manager lists the GPS provider; an empty provider
         * list gives false.
         */
        fun isExistGpsModule(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val allProviders = manager.allProviders
            return when {
                allProviders.isEmpty() -> false
                else -> {
                    allProviders.any {
                        LocationManager.GPS_PROVIDER == it
                    }
                }
            }
        }

        /**
         * Reports true when either the GPS or the network provider is enabled; a provider whose
         * check throws counts as disabled, and a null manager gives false.
         */
        fun isEnableLocation(context: Context): Boolean {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            var gpsEnabled = false
            var networkEnabled = false
            var result = false

            if (locationManager != null) {
                try {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                try {
                    networkEnabled =
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (gpsEnabled || networkEnabled) {
                    result = true
                }
            }
            return result
        }

        fun distance(start: Location, end: Location): Double {
            return distance(start.lat, start.lng, end.lat, end.lng)
        }

        /**
         * Great-circle distance on a sphere using the atan2 form, which stays stable for both very
         * close and nearly opposite points. Example: (0,0) to (0,1) gives delta = 0.017453 rad, y
         * = sin(delta), x = cos(delta), so atan2 returns 0.017453 and the result is about 111226
         * in the units of EARTH_RADIUS.
         */
        fun distance(latA: Double, lngA: Double, latB: Double, lngB: Double): Double {
            val latARad = latA * PI / 180
            val latBRad = latB * PI / 180
            val lngARad = lngA * PI / 180
            val lngBRad = lngB * PI / 180

            val cosLatA = cos(latARad)
            val cosLatB = cos(latBRad)
            val sinLatA = sin(latARad)
            val sinLatB = sin(latBRad)
            val delta = lngBRad - lngARad
            val cosDelta = cos(delta)
            val sinDelta = sin(delta)

            val y = sqrt((cosLatB * sinDelta).pow(2) + (cosLatA * sinLatB - sinLatA * cosLatB * cosDelta).pow(2))
            val x = sinLatA * sinLatB + cosLatA * cosLatB * cosDelta

            return atan2(y, x) * EARTH_RADIUS
        }

        const val EARTH_RADIUS = 6372795

        /**
         * Result codes passed to listeners: zero means a location or address was delivered and
         * every negative value names a failure path; CODE_GPS_NOT_FOUND still comes with the
         * caller-supplied fallback location.
         */
        const val CODE_SUCCESS = 0
        const val CODE_DISABLED = -2
        const val CODE_GPS_NOT_FOUND = -3
        const val CODE_ERROR = -4
        const val CODE_CANCELED = -5
        const val CODE_TIMEOUT = -6
        const val CODE_CHECK_PERMISSIONS = -1

        fun openGpsSettings(context: Context) {
            val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivity(settingsIntent)
        }

        /**
         * Null-preserving conversion from the platform location to the app Location, keeping only
         * latitude and longitude.
         */
        fun android.location.Location?.map(): Location? {
            return when {
                this == null -> null
                else -> Location(lat = this.latitude, lng = this.longitude)
            }
        }
    }

    /**
     * value is passed as the first argument of LocationRequest.Builder in provideLocation.
     */
    enum class Quality(val value: Int) {
        HIGH(0x00000064),
        MIDDLE(0x00000066),
        LOW(0x00000068);

        /**
         * Steps one level up, LOW to MIDDLE to HIGH; HIGH returns null, which getCheckedLocation
         * treats as the point where no retry is left.
         */
        fun next(): Quality? {
            return when (this) {
                HIGH -> null
                MIDDLE -> HIGH
                LOW -> MIDDLE
            }
        }
    }

    private val CACHE_TIMEOUT = 10000L
    /**
     * When set, hasPermissions reports true without asking the permission provider.
     */
    var isUnsavedRequest = false
    private var cacheAddressLocation: Cache<AddressLocation>? = null
    private val responseLooper: Looper by lazy { Looper.getMainLooper() }
    var waitTimeout = 5000L
    /**
     * When set, the timeout result is posted through this handler; otherwise it is delivered on
     * the timer thread.
     */
    var handler: Handler? = null
    /**
     * No timeout is scheduled while this is null, so a request then waits until the fused client
     * answers.
     */
    var timer: Timer? = null
    var quality: Quality = Quality.HIGH
    /**
     * Defaults to true when there is no permission provider, which makes getLocation report
     * CODE_CHECK_PERMISSIONS instead of asking.
     */
    var isNotRequestPermissions = permissionProvider == null
    private val permissions by lazy {
        // Fine plus coarse permission only when maxQuality is HIGH; otherwise coarse alone.
        when (maxQuality == Quality.HIGH) {
            true -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            else -> arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    private val yandex: YandexSource by lazy {
        synchronized(this) {
            YandexSource()
        }
    }

    private val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun permissions(): Array<String> = userPermissions ?: permissions

    /**
     * Counts as granted only when the provider's check returns exactly 1f, so with no provider
     * this is false unless isUnsavedRequest is set.
     */
    fun hasPermissions() = permissionProvider?.checkPermissions(permissions()) == 1f || isUnsavedRequest

    fun isReady() =
        hasPermissions() && isEnableLocation(context)

    fun getLastGpsLocation() = when (hasPermissions()) {
        true -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        else -> null
    }

    fun getLastNetLocation() = when (hasPermissions()) {
        true -> locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        else -> null
    }

    /**
     * Prefers the GPS fix and falls back to the network fix; both are null without permissions.
     */
    fun getLastLocation() = getLastGpsLocation() ?: getLastNetLocation()


    fun tryLastLocation() = try { getLastLocation() } catch (t: Throwable) { null }

    private val isRunLocation = AtomicBoolean(false)
    private val isRunAddressLocation = AtomicBoolean(false)
    private val locationListeners: MutableList<((Location?, Int) -> Unit)> = mutableListOf()
    private val addressLocationListeners: MutableList<((AddressLocation?, Int) -> Unit)> =
        mutableListOf()

    fun getLocation(l: ((Location?, Int) -> Unit)): LocationProvider = getLocation(l, null, quality)

    fun getLocation(l: ((Location?, Int) -> Unit), quality: Quality? = null): LocationProvider =
        getLocation(l, null, quality)

    /**
     * Every caller's listener is queued first; if a request is already running, the method returns
     * and that listener is served when onLocation fires. The run flag is set before the cache
     * check, and each later path ends in onLocation, which clears it, except the permission
     * request path, where the flag stays set until a location result is delivered.
     */
    fun getLocation(
        l: ((Location?, Int) -> Unit),
        locationProvider: (() -> Location?)? = null,
        quality: Quality? = null
    ) = apply {
        synchronized(locationListeners) { locationListeners.add(l) }
        if (isRunLocation.get()) return@apply
        isRunLocation.set(true)
        getLocationCache()?.also {
            // A cached fix is reused only when no quality was asked for or its quality matches the
            // one requested.
            if (quality == null || quality == it.quality) {
                onLocation(it, CODE_SUCCESS)
                return@apply
            }
        }
        // Without a GPS module, the supplied fallback provider answers instead of the fused
        // client.
        if (locationProvider != null && !isExistGpsModule()) {
            locationProvider()?.also {
                onLocation(it, CODE_GPS_NOT_FOUND)
            } ?: onLocation(null, CODE_ERROR)
            return@apply
        }
        when {
            hasPermissions() -> {
                provideLocation(quality = quality ?: this.quality)
            }
            !isNotRequestPermissions && permissionProvider != null -> {
                // The random request code ties the permission result back to the listener
                // registered with the same code.
                Tools.getRandomRequestCode().also {
                    with(permissionProvider) {
                        addListener(GetLocationListener(it, this, this@LocationProvider, quality))
                        runRequestPermissions(permissions(), it)
                    }
                }
            }
            else -> onLocation(null, CODE_CHECK_PERMISSIONS)
        }
    }

    /**
     * The last known fix is tried first; if it is missing or fails the check, requests start at
     * MIDDLE quality and move up from there.
     */
    fun getCheckedLocation(check: (Location) -> Boolean, listener: (Location?, Int) -> Unit): LocationProvider = apply {
        val location = getLastLocation()?.map()
        location?.also {
            if (check(it)) {
                listener(it, CODE_SUCCESS)
                return@apply
            }
        }
        getCheckedLocation(check, listener, Quality.MIDDLE, location)
    }

    private fun getCheckedLocation(check: (Location) -> Boolean, listener: (Location?, Int) -> Unit, quality: Quality, inLocation: Location?): LocationProvider =
        apply {
            var element = inLocation
            // This listener runs from onLocation after the run flag has been cleared, so the
            // nested getCheckedLocation call can start a new request at the next quality.
            getLocation(quality = quality, l = get@{ given0, given1 ->
                val quality1 = quality.next()
                given0?.apply {
                    element = this
                    // A fix is accepted when it passes the check or when no higher quality exists.
                    // Example: a MIDDLE fix that fails the check leads to a HIGH request, and the
                    // HIGH fix is delivered whether it passes or not.
                    if (check(this) || quality1 == null) {
                        listener(this, given1)
                        return@get
                    }
                }
                when (given1) {
                    // Only success and timeout lead to a retry; any other code ends the chain with
                    // the best fix seen so far, which may be null.
                    CODE_SUCCESS, CODE_TIMEOUT -> {
                        when {
                            quality1 == null -> listener(element, given1)
                            else -> getCheckedLocation(check, listener, quality1, element)
                        }
                    }
                    else -> listener(element, given1)
                }
            })
        }

    fun getGeoCoding(listener: (AddressLocation?, Int) -> Unit): LocationProvider = getGeoCoding(listener, Type.YANDEX)

    fun getGeoCoding( l: (AddressLocation?, Int) -> Unit, type: Type): LocationProvider = apply {
        synchronized(addressLocationListeners) {
            addressLocationListeners.add(l)
        }
        // Unlike getLocation, the run flag is set only after the cache check, and the cached
        // address is returned directly to the queued listeners.
        if (isRunAddressLocation.get()) return@apply
        getAddressLocationCache()?.also {
            onAddressLocation(it, CODE_SUCCESS)
            return@apply
        }
        isRunAddressLocation.set(true)
        // The check always passes, so the first location obtained, often the last known fix, is
        // the one that gets geocoded.
        getCheckedLocation({ true }, { location, code ->
            if (location == null) {
                isRunAddressLocation.set(false)
                onAddressLocation(null, code)
            } else {
                getGeoCoding(location, type)?.standardIO(
                    onSuccess = {
                        isRunAddressLocation.set(false)
                        it.location = location
                        onAddressLocation(it, CODE_SUCCESS)
                    }, onError = {
                        it.printStackTrace()
                        isRunAddressLocation.set(false)
                        onAddressLocation(null, CODE_ERROR)
                    })
            }
        })
    }

    /**
     * Geocodes a given location directly, bypassing the listener queue, the run flag and the
     * address cache.
     */
    fun getGeoCoding(l: (AddressLocation?, Int) -> Unit, location: Location, type: Type = Type.YANDEX) = apply {
        getGeoCoding(location, type)?.standardIO(
            onSuccess = {
                it.location = location
                l(it, CODE_SUCCESS)
            }, onError = {
                l(null, CODE_ERROR)
            })
    }

    fun isExistGpsModule() = isExistGpsModule(context)

    fun isEnableLocation() = isEnableLocation(context)

    fun getGeoCoding(location: Location, type: Type = Type.YANDEX) =
        when (type) {
            Type.YANDEX -> yandex.getAddressLocationByLocation(location)
        }

    internal fun onLocation(location: Location?, code: Int) {
        // The flag is cleared before listeners run so that they can start a new request from
        // inside their callback.
        isRunLocation.set(false)
        if (locationListeners.isEmpty()) return
        // Listeners are copied and cleared under the lock and then called outside it, so that a
        // listener which calls getLocation again is queued for the next round.
        mutableListOf<((Location?, Int) -> Unit)>().also {
            synchronized(locationListeners) {
                it.addAll(locationListeners)
                locationListeners.clear()
            }
            cacheLocation = location?.run {
                // An identical instance keeps its existing cache entry, so delivering a cached fix
                // does not extend its lifetime; a null location clears the cache.
                cacheLocation?.takeIf { c -> c.tryData() === this } ?: Cache(this, CACHE_TIMEOUT)
            }
            it.forEach { l -> l(location, code) }
        }
    }

    private fun onAddressLocation(addressLocation: AddressLocation?, code: Int) {
        // The address run flag is reset by the callers before this is called.
        if (addressLocationListeners.isEmpty()) return
        mutableListOf<((AddressLocation?, Int) -> Unit)>().also {
            synchronized(addressLocationListeners) {
                it.addAll(addressLocationListeners)
                addressLocationListeners.clear()
            }
            cacheAddressLocation = addressLocation?.run {
                Cache(this, CACHE_TIMEOUT)
            }
            it.forEach { l -> l(addressLocation, code) }
        }
    }

    /**
     * A null from tryData also drops the cache reference, so later reads skip it at once.
     */
    private fun getLocationCache() = cacheLocation?.tryData().also {
        if (it == null) {
            cacheLocation = null
        }
    }

    private fun getAddressLocationCache() = cacheAddressLocation?.tryData().also {
        if (it == null) {
            cacheAddressLocation = null
        }
    }

    internal fun provideLocation(quality: Quality) {
        if (!isEnableLocation(context)) {
            onLocation(null, CODE_DISABLED)
            return
        }
        val fusedLocationClient = LocationServices
            .getFusedLocationProviderClient(context)
        // The second builder argument is the interval, set to zero.
        val request = LocationRequest.Builder(quality.value, 0).build()
        var request0: LocationCallback? = null
        // Shared between the timeout task and the location callback; whichever sets it first is
        // the only one to report, so listeners get one result per request.
        val isCanceled = AtomicBoolean()
        timer?.schedule(timerTask {
            try {
                val handler0 = handler
                if (!isCanceled.getAndSet(true)) {
                    // Stops the pending updates when the timeout wins so that a late fix is not
                    // delivered.
                    request0?.also { fusedLocationClient.removeLocationUpdates(it) }
                    if (handler0 != null) {
                        handler0.post {
                            onLocation(null, CODE_TIMEOUT)
                        }
                    } else {
                        onLocation(null, CODE_TIMEOUT)
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }, waitTimeout)
        request0 = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // The callback removes itself on its first result, so each request yields at most
                // one fix.
                request0?.apply {
                    fusedLocationClient.removeLocationUpdates(this)
                }
                if (isCanceled.getAndSet(true)) {
                    return
                }
                // The newest location of the batch is used and tagged with the requested quality,
                // which later decides cache reuse in getLocation.
                locationResult.locations.lastOrNull()?.apply {
                    onLocation(Location(this, quality), CODE_SUCCESS)
                } ?: onLocation(null, CODE_ERROR)
            }
        }
        // Callbacks are delivered on the main looper.
        fusedLocationClient.requestLocationUpdates(request, request0, responseLooper)
    }
}
