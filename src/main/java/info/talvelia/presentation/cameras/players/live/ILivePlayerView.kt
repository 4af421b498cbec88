/*
 * Declares the live player's view calls, adding HD button and stream-type methods that default to
 * SkipStrategy.
 */
package info.talvelia.presentation.cameras.players.live

import info.talvelia.presentation.cameras.players.IPlayerView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface ILivePlayerView : IPlayerView {

    fun visibleHdButton(value: Boolean)
    fun setSivHD(value: StreamType?)
    fun enableHDButton(value: Boolean)
}
