/*
 * Tells Moxy how to fill the fragment's presenter field. The single PresenterField is keyed by the
 * field name "presenter" and the TemplateListPresenter class. It obtains the instance from the
 * fragment's providePresenter and assigns it back through bind.
 */
package info.talvelia.presentation.templates

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `TemplateListFragment$$PresentersBinder` : moxy.PresenterBinder<TemplateListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TemplateListFragment>> {
        val list = ArrayList<PresenterField<in TemplateListFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder :
        PresenterField<TemplateListFragment>("presenter", null, TemplateListPresenter::class.java) {
        override fun bind(target: TemplateListFragment, presenter: MvpPresenter<*>) {
            // The cast assumes that providePresenter returned a TemplateListPresenter, which it
            // does because it returns the injected field.
            target.presenter = (presenter as TemplateListPresenter)
        }

        override fun providePresenter(delegateTarget: TemplateListFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
