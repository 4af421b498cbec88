/*
 * Moxy binder for AccountSelectFragment with a single presenter field. The presenter instance
 * comes from the fragment's providePresenter, and bind writes it back into the fragment's
 * presenter property, casting it to AccountSelectPresenter.
 */
package info.talvelia.presentation.accounts

import moxy.MvpPresenter
import moxy.presenter.PresenterField

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class `AccountSelectFragment$$PresentersBinder` : moxy.PresenterBinder<AccountSelectFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AccountSelectFragment>> {
        val presenterBinder = ArrayList<PresenterField<in AccountSelectFragment>>()
        presenterBinder.add(
            PresenterBinder()
        )
        return presenterBinder
    }


    inner class PresenterBinder: PresenterField<AccountSelectFragment>("presenter", null, AccountSelectPresenter::class.java) {
        override fun bind(target: AccountSelectFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AccountSelectPresenter
        }

        override fun providePresenter(delegateTarget: AccountSelectFragment): MvpPresenter<*> {
            val presenter = delegateTarget.providePresenter()
            return presenter as MvpPresenter<*>
        }
    }

}
