/*
 * Callback interface for a single notification that full-screen mode changed.
 */
package info.talvelia.presentation.cameras.players

interface FullScreenModeListener{
    fun fulScreenChange()
}
