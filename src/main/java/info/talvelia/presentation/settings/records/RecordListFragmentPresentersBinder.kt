/*
 * Connects the fragment's presenter field to Moxy: providePresenter gives Moxy the instance Dagger
 * injected, and bind writes the presenter Moxy supplies back into that field as a
 * RecordListPresenter.
 */
package info.talvelia.presentation.settings.records

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `RecordListFragment$$PresentersBinder` : moxy.PresenterBinder<RecordListFragment>() {
    override fun getPresenterFields() = listOf(PresenterBinder())

    open inner class PresenterBinder :
        PresenterField<RecordListFragment>("presenter", null, RecordListPresenter::class.java) {

        override fun bind(target: RecordListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RecordListPresenter
        }

        override fun providePresenter(target: RecordListFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
