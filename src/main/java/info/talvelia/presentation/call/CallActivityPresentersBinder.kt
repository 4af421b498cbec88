/*
 * Tells Moxy how to fill CallActivity's presenter field: the single PresenterField named presenter
 * takes its instance from the activity's providePresenter and writes it back into that property.
 */
package info.talvelia.presentation.call

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CallActivity$$PresentersBinder` : moxy.PresenterBinder<CallActivity>() {
    override fun getPresenterFields(): List<PresenterField<in CallActivity>> =
            mutableListOf<PresenterField<in CallActivity>>().apply {
            add(PresenterBinder())
        }

    inner class PresenterBinder : PresenterField<CallActivity>(
        "presenter",
        null,
        CallPresenter::class.java
    ) {
        override fun bind(target: CallActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CallPresenter
        }

        override fun providePresenter(delegateView: CallActivity): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
