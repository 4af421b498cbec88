/*
 * Lets moxy manage the single presenter of EventListFragment. getPresenterFields returns one field
 * entry. Its providePresenter takes the instance from the fragment, and its bind casts the stored
 * presenter to EventListPresenter and writes it into the fragment's presenter property.
 */
package info.talvelia.presentation.events

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `EventListFragment$$PresentersBinder` : moxy.PresenterBinder<EventListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EventListFragment>> {
        val presenterFields = ArrayList<PresenterField<in EventListFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<EventListFragment>("presenter", null, EventListPresenter::class.java) {
        override fun bind(fragment: EventListFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as EventListPresenter
        }

        override fun providePresenter(fragment: EventListFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }

    }
}
