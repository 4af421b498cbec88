/*
 * Declares one view callback for a SIP check that is never replayed.
 */
package info.talvelia.presentation.call

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ISipView {
    @StateStrategyType(SkipStrategy::class)
    fun onCheckSip()
}
