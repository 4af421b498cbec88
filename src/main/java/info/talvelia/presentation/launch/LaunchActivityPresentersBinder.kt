/*
 * Tells Moxy the activity has one presenter field. Moxy gets the instance from the activity's
 * providePresenter and writes it back through bind.
 */
package info.talvelia.presentation.launch

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `LaunchActivity$$PresentersBinder` : moxy.PresenterBinder<LaunchActivity>() {
    override fun getPresenterFields(): List<PresenterField<in LaunchActivity>> =
            listOf(PresenterBinder())

    inner class PresenterBinder :
            PresenterField<LaunchActivity>("presenter", null,
                LaunchPresenter::class.java) {
        override fun bind(target: LaunchActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns a LaunchPresenter.
            target.presenter = presenter as LaunchPresenter
        }

        override fun providePresenter(delegateTarget: LaunchActivity): MvpPresenter<*> =
                delegateTarget.providePresenter()
    }
}
