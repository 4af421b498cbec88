/*
 * Moxy presenter binder for MenuFragment with one field, presenter: Moxy gets the instance through
 * the fragment's providePresenter, which returns the Dagger-injected field, and bind writes Moxy's
 * kept instance back.
 */
package info.talvelia.presentation.menu

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this class by name, so the generated naming is kept.
class `MenuFragment$$PresentersBinder` : moxy.PresenterBinder<MenuFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in MenuFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<MenuFragment>(
        "presenter",
        null,
        MenuPresenter::class.java
    ) {

        override fun bind(target: MenuFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MenuPresenter
        }

        override fun providePresenter(delegateTarget: MenuFragment): MvpPresenter<*> {
            // Fails with an uninitialised lateinit error if injection has not run yet.
            return delegateTarget.providePresenter()
        }
    }
}
