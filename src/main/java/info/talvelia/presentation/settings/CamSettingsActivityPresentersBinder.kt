/*
 * Tells Moxy how to fill CamSettingsActivity's single presenter field: the activity's
 * providePresenter creates a CamSettingsPresenter, and bind casts what it is handed back into the
 * field.
 */
package info.talvelia.presentation.settings

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CamSettingsActivity$$PresentersBinder` : moxy.PresenterBinder<CamSettingsActivity>() {
    override fun getPresenterFields(): List<PresenterField<in CamSettingsActivity>> =
            listOf(PresenterBinder())

    inner class PresenterBinder :
            PresenterField<CamSettingsActivity>("presenter", null,
                CamSettingsPresenter::class.java) {
        override fun bind(target: CamSettingsActivity, presenter: MvpPresenter<*>) {
            // The cast throws if the presenter passed in is not a CamSettingsPresenter.
            target.presenter = presenter as CamSettingsPresenter
        }

        override fun providePresenter(delegateTarget: CamSettingsActivity): MvpPresenter<*> =
                delegateTarget.providePresenter()
    }
}
