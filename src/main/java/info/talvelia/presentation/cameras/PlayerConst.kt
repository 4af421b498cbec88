/*
 * Holds player state codes and timing constants.
 */
package info.talvelia.presentation.cameras

object PlayerConst {
    const val STATE_PLAY = 1
    const val STATE_PAUSE = 2
    const val STATE_BUFFER = 3
    const val STATE_OPEN_VIDEO_ERROR = 4
    const val STATE_RELEASED = 5
    const val STATE_COMPLETE = 6

    /**
     * 60 × 5 × 1000 = 300000 ms, which is five minutes.
     */
    const val UPDATE_IMAGE_INTERVAL = ((60 * 5 * 1000).toLong())
    private const val HARDCODED_LENGTH = 60

    @JvmStatic
    fun hardcodedlengthSec(): Int {
        return HARDCODED_LENGTH * 60
    }
}
