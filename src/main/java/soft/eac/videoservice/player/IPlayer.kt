package soft.eac.videoservice.player

import soft.eac.videoservice.playback.PlayerConfig
import soft.eac.videoservice.playback.Source
import soft.eac.videoservice.view.IScreen

/**
 * A playback engine that Playback creates per play(): it plays the source on the screen and reports
 * its states to the listener.
 */
interface IPlayer : IPlayerMeta {
    fun setOnChangeStatesListener(listener: AChangeStatesListener)
    fun setSource(source: Source)
    fun setScreen(screen: IScreen?)
    fun setPlayerConfig(config: PlayerConfig)
    fun setWaitPlayTimeout(timeout: Long)
    fun toNext()
    fun toPrevious()
    fun play()
    fun pause()
    fun stop()
    fun useReply(value: Boolean)
    fun hasAudio(): Boolean
    fun getVolume(): Float
    fun setVolume(value: Float)
    fun getSpeed(): Float
    fun setSpeed(value: Float)
    fun getBitrate(): Long
}
