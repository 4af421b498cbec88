/*
 * Declares shared view feedback: a loading flag, and toasts or snackbars given by resource id or
 * text, where a snackbar may carry an Action button.
 */
package info.talvelia.presentation.common

import info.talvelia.presentation.common.actions.Action

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = SkipStrategy::class)
interface IView : MvpView {
    fun showLoadingProgress(flag: Boolean)
    fun showToast(messageId: Int)
    fun showSnack(messageId: Int, action: Action? = null)
    fun showToast(info: String)
    fun showSnack(message: String, action: Action? = null)
}
