/*
 * Lets Moxy fill FeedbackFragment's presenter field. The single PresenterField asks the fragment's
 * providePresenter for the instance, and bind casts it back to FeedbackPresenter and assigns it.
 */
package info.talvelia.presentation.settings.feedback

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FeedbackFragment$$PresentersBinder` : moxy.PresenterBinder<FeedbackFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FeedbackFragment>> {
        val list: MutableList<PresenterField<in FeedbackFragment>> = ArrayList(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<FeedbackFragment>(
        "presenter",
        null,
        FeedbackPresenter::class.java
    ) {
        override fun bind(target: FeedbackFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns a FeedbackPresenter.
            target.presenter = presenter as FeedbackPresenter
        }

        override fun providePresenter(delegateTarget: FeedbackFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
