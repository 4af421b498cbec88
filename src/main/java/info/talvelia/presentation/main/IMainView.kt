/*
 * Declares the main view's screen-switching commands plus ISipView's; SkipStrategy drops any
 * command issued while no view is attached.
 */
package info.talvelia.presentation.main

import info.talvelia.presentation.call.ISipView

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface IMainView: MvpView, ISipView {
    fun launchMainScreen()
    fun launchTemplatesScreen()
    fun launchEventsScreen()
    fun launchMenuScreen()
}
