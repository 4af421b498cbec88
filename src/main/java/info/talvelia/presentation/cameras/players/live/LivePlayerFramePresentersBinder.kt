/*
 * Binds LivePlayerFrame's single presenter field for Moxy: new presenters come from the frame's
 * providePresenter, and the field is assigned by casting the presenter Moxy supplies.
 */
package info.talvelia.presentation.cameras.players.live

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `LivePlayerFrame$$PresentersBinder` : moxy.PresenterBinder<LivePlayerFrame>() {
    inner class PresenterBinder : PresenterField<LivePlayerFrame>(
        "presenter", null,
        LivePlayerPresenter::class.java
    ) {
        override fun bind(target: LivePlayerFrame, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if Moxy supplies a presenter of any other type.
            target.presenter = presenter as LivePlayerPresenter
        }

        override fun providePresenter(target: LivePlayerFrame): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in LivePlayerFrame>> {
        // Capacity 1 matches the single field added here.
        val presenterFields = ArrayList<PresenterField<in LivePlayerFrame>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }
}
