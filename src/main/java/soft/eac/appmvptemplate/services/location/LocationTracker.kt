package soft.eac.appmvptemplate.services.location

import android.content.Context
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import soft.eac.appmvptemplate.services.Location
import soft.eac.appmvptemplate.services.location.LocationProvider.Quality

/**
 * Periodically requests the location and notifies listeners when it changes.
 *
 * @param context Context used by the location provider
 * @param permissionProvider Source of permission request results, or null
 * @param inTimer Timer used to schedule location requests
 * @param firstPeriod See [firstPeriod]
 * @param secondPeriod See [secondPeriod]
 * @param boundDistance See [boundDistance]
 * @param maxQuality Maximum quality requested from the location provider
 */
class LocationTracker @JvmOverloads constructor (
    context: Context,
    permissionProvider: IOnRequestPermissionsResultProvider? = null,
    private val inTimer: Timer = Timer(),
    private var firstPeriod: Long = 5L * 1000,
    private var secondPeriod: Long = 15L * 60 * 1000,
    private var boundDistance: Double = 0.0,
    maxQuality: Quality = Quality.MIDDLE
) {
    /**
     * Receiver of events when location or active status changes
     */
    abstract class ATrackerListener{
        /**
         * Callback for location change event
         */
        open fun onChangeLocation(location: Location) {}

        /**
         * Callback for active status change event
         */
        open fun onActiveStatus(isActive: Boolean) {}
    }

    /**
     * Set only by start() and stop(); scheduled tasks check it so that none keeps running after
     * stop().
     */
    private val isActive = AtomicBoolean()
    private var task: TimerTask? = null
    private var lastLocationHost: AtomicReference<Location>
    private val listeners = mutableListOf<ATrackerListener>()

    private val locationProvider: LocationProvider

    init {
        locationProvider = LocationProvider(context, permissionProvider, maxQuality).apply {
            timer = inTimer
            waitTimeout = 10L * 1000
            isUnsavedRequest = permissionProvider == null
        }
        lastLocationHost = AtomicReference()
    }

    /**
     * Add a listener
     */
    fun add(l: ATrackerListener) = synchronized(listeners) {
        if(!listeners.contains(l))
            listeners.add(l)
    }

    /**
     * Remove a listener
     */
    fun remove(l: ATrackerListener) = synchronized(listeners) {
        listeners.remove(l)
    }

    /**
     * Delay before the next request when no suitable location was obtained, in ms
     */
    fun firstPeriod() = firstPeriod

    /**
     * Delay before the next request when no suitable location was obtained, in ms
     */
    fun setFirstPeriod(value: Long) = apply{
        if(value >= 0 ) firstPeriod = value
    }

    /**
     * Delay before the next request after a location was obtained, in ms
     */
    fun secondPeriod() = secondPeriod

    /**
     * Delay before the next request after a location was obtained, in ms
     */
    fun setSecondPeriod(value: Long) = apply{
        if(value >= 0) secondPeriod = value
    }

    /**
     * The value that determines the distance at which the next event is triggered
     */
    fun boundDistance() = boundDistance

    /**
     * The value that determines the distance at which the next event is triggered
     */
    fun setBoundDistance(value: Double) = apply{
        if(value >= 0) boundDistance = value
    }

    /**
     * Permissions required for tracking
     */
    fun permissions() = locationProvider.permissions()

    /**
     * Start of the tracking process
     */
    fun start(){
        // getAndSet makes repeated start() calls no-ops: only the call that flips false to true
        // schedules a task and notifies listeners.
        if(isActive.getAndSet(true))
            return
        runTask()
        synchronized(listeners) {
            listeners.forEach { it.onActiveStatus(true) }
        }
    }

    /**
     * Stop the tracking process
     */
    fun stop(){
        // Only the call that flips true to false cancels and notifies, so calling stop() twice
        // reports inactive once.
        if(!isActive.getAndSet(false))
            return
        cancelTask()
        synchronized(listeners) {
            listeners.forEach { it.onActiveStatus(false) }
        }
    }

    fun getLastLocation(): Location? =
        lastLocationHost.get()

    private val createTask: TimerTask
        get() = object : TimerTask() {
            override fun run() {
                // A task already handed to the timer can still run after stop(); this drops it.
                if (!isActive.get()) return
                val self = this
                // Fixes of LOW quality are not accepted.
                locationProvider.getCheckedLocation({ it.quality != Quality.LOW }) { loc, fin ->
                    // A result for a task that is no longer the latest one ends its chain.
                    if (task !== self) return@getCheckedLocation
                    when (fin) {
                        // a result code of -1 ends tracking
                        -1 -> stop()
                        else -> {
                            // No usable fix: retry after the short period (5 s by default) instead
                            // of the long one (15 min by default).
                            if (null == loc) runTask(firstPeriod)
                            else {
                                val lastLoc = lastLocationHost.get()
                                // The first fix is always stored and reported. Later ones count
                                // only if farther than boundDistance from the last reported fix,
                                // not the last fix seen. With a bound of 100 and steps of 60, the
                                // fix at 60 is skipped and the one at 120 is reported. With a
                                // bound of 0, an identical position is still skipped.
                                if (null === lastLoc || LocationProvider.distance(lastLoc, loc) > boundDistance) {
                                    lastLocationHost.set(loc)
                                    onLocation(loc)
                                }
                                // Rescheduled after every fix, reported or not.
                                runTask(secondPeriod)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Schedules the next location request
     *
     * @param delay the delay in milliseconds before task is to be executed.
     */
    private fun runTask(delay: Long = 0){
        if (!isActive.get()) return
        // A java.util.TimerTask cannot be scheduled twice, so each run gets a new instance.
        val task = createTask
        // Only the latest task is kept, and cancelTask() cancels only that one.
        this.task = task
        inTimer.schedule(task, delay)
    }

    /**
     * Cancel the scheduled task
     */
    private fun cancelTask() {
        task?.let { task ->
            this.task = null
            task.cancel()
            // Drops cancelled tasks from the timer queue.
            inTimer.purge()
        }
    }

    private fun onLocation(location: Location) = synchronized(listeners){
        listeners.forEach { it.onChangeLocation(location) }
    }
}
