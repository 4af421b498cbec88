/*
 * Tells the Moxy library how to fill LiveCameraActivity's presenter field. getPresenterFields
 * returns one PresenterField; Moxy obtains the instance through providePresenter, which asks the
 * activity, and then hands it back to bind for assignment.
 */
package info.talvelia.presentation.cameras.detail.live

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `LiveCameraActivity$$PresentersBinder` : moxy.PresenterBinder<LiveCameraActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in LiveCameraActivity>> {
        val presenters: MutableList<PresenterField<in LiveCameraActivity>> =
            ArrayList<PresenterField<in LiveCameraActivity>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<LiveCameraActivity>(
        "presenter",
        null,
        LiveCameraPresenter::class.java
    ) {
        override fun bind(target: LiveCameraActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy passes null or a presenter of another type.
            target.presenter = presenter as LiveCameraPresenter
        }

        override fun providePresenter(delegateView: LiveCameraActivity): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
