/*
 * Registry contract for ISurfaceListener objects, with add and remove returning a Boolean result.
 */
package info.talvelia.presentation.cameras.players

interface ISurfaceProvider {
    fun addListener(listener: ISurfaceListener): Boolean

    fun removeListener(listener: ISurfaceListener): Boolean

    fun clearListeners()
}
