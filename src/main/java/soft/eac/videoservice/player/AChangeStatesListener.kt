/*
 * Callbacks for the states that a player reports through setOnChangeStatesListener. Each one has
 * an empty body, so a subclass overrides only the events it handles.
 */
package soft.eac.videoservice.player

import soft.eac.videoservice.playback.Source

abstract class AChangeStatesListener {
    open fun onPlay(player: IPlayer) {}
    open fun onPause(player: IPlayer) {}
    open fun onPrepare(player: IPlayer) {}
    open fun onError(player: IPlayer, th: Throwable) {}
    open fun onCompleted(player: IPlayer, source: Source) {}
    open fun onVideoSizeChanged(player: IPlayer, width: Int, height: Int) {}
}
