/*
 * Connects CamSettingsFragment to Moxy's presenter handling. getPresenterFields returns one field,
 * named "presenter". Its providePresenter asks the fragment for the instance, and bind writes the
 * presenter Moxy returns back into that field.
 */
package info.talvelia.presentation.settings.settings

import moxy.MvpPresenter
import moxy.presenter.PresenterField

public class `CamSettingsFragment$$PresentersBinder` : moxy.PresenterBinder<CamSettingsFragment>() {
    override public fun getPresenterFields(): MutableList<PresenterField<in CamSettingsFragment>> {
        return mutableListOf<PresenterField<in CamSettingsFragment>>(
            PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<CamSettingsFragment>("presenter", null, CamSettingsPresenter::class.java) {

        override fun bind(target: CamSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for any other presenter type.
            target.presenter = presenter as CamSettingsPresenter
        }

        override fun providePresenter(delegateTarget: CamSettingsFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
