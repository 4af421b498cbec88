/*
 * Single view command that shows the door-opening result dialog, skipped when no view is attached.
 */
package info.talvelia.presentation.cameras

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface IDoorOpeningView : MvpView {
    fun showDoorOpeningInfoDialog(unlock: Boolean)
}
