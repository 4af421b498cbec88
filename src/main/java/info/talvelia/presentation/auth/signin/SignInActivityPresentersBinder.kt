/*
 * Moxy binder for SignInActivity: it declares one presenter field named "presenter" with a null
 * second argument, gets the instance through the activity's providePresenter and writes it back
 * into the activity's presenter property.
 */
package info.talvelia.presentation.auth.signin

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SignInActivity$$PresentersBinder` : moxy.PresenterBinder<SignInActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SignInActivity>> {
        val presentersList = ArrayList<PresenterField<in SignInActivity>>(1)
        presentersList.add(PresenterBinder())

        return presentersList
    }

    inner class PresenterBinder : PresenterField<SignInActivity>(
            "presenter",
            null,
            SignInPresenter::class.java
    ) {
        override fun bind(activity: SignInActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with SignInPresenter as its class.
            activity.presenter = presenter as SignInPresenter
        }

        override fun providePresenter(activity: SignInActivity): MvpPresenter<*> {
            return activity.providePresenter()
        }
    }
}
