/*
 * The launch screen's commands; under SkipStrategy none is stored or replayed to views that attach
 * later.
 */
package info.talvelia.presentation.launch

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface ILaunchView : MvpView {
    fun showMainActivity()
    fun showAuthActivity()
    fun toast(message: String)
}
