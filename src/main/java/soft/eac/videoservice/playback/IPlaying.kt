/*
 * Playback control contract: previous, next, play, pause, stop, wait timeout, useReply.
 */
package soft.eac.videoservice.playback

interface IPlaying {
    fun setWaitPlayTimeout(millis: Long)
    fun toPrevious()
    fun toNext()
    fun pause()
    fun play()
    fun stop()
    fun useReply(flag: Boolean)
}
