/*
 * Declares the call screen's view operations, which a presenter drives through the matching state
 * class rather than by holding the view itself.
 */
package info.talvelia.presentation.call

import info.talvelia.presentation.common.IView

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The class-level SkipStrategy applies to every method, so no call is replayed to a view that
 * attaches later.
 */
@StateStrategyType(SkipStrategy::class)
interface ICallView : IView {
    fun addCall(call: TalveliaCall)
    fun updateView(call: TalveliaCall)
    fun removeCall(call: TalveliaCall)
    fun setPreviewUrl(link: String?)
    fun updateCamera(call: TalveliaCall)
    fun hide()
}
