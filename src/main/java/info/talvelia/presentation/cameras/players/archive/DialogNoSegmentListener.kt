/*
 * Declares a single callback that receives a time value and returns a Boolean to its caller.
 */
package info.talvelia.presentation.cameras.players.archive

interface DialogNoSegmentListener {
    fun isStopOrMovePlayer(time : Long): Boolean
}
