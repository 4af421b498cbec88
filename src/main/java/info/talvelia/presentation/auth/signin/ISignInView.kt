/*
 * Sign-in screen callbacks for Moxy; by default each keeps its latest call for replay to a
 * reattached view.
 */
package info.talvelia.presentation.auth.signin

import info.talvelia.presentation.common.IView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ISignInView : IView {
    fun goToMainScreen()
    fun setErrorValidLogin(errorMessage: Int?)
    fun setErrorValidPassword(errorMessage: Int?)
    fun enableBtnSignIn(value: Boolean)
    /**
     * Overrides the interface default so terms navigation is never stored or replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun goToTermsView()
    fun doHideKeyboard()
}
