/*
 * Lets Moxy fill MainActivity's presenter field: its single PresenterField, tagged "presenter",
 * obtains the instance through providePresenter and assigns it back.
 */
package info.talvelia.presentation.main

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder`: moxy.PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> = mutableListOf(PresenterBinder())

    inner class PresenterBinder
        : PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any other presenter type.
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(target: MainActivity): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
