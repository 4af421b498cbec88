/*
 * Connects the fragment's presenter field to Moxy through a single PresenterField named
 * "presenter". It gets the instance from the fragment's providePresenter and writes it back into
 * the field on bind.
 */
package info.talvelia.presentation.settings.schedule

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/** Стандартный PresenterBinder. */
class `ScheduleSettingsFragment$$PresentersBinder` : moxy.PresenterBinder<ScheduleSettingsFragment>() {

	override fun getPresenterFields(): List<PresenterField<in ScheduleSettingsFragment>> {
		return arrayListOf(PresenterBinder())
	}

	inner class PresenterBinder : PresenterField<ScheduleSettingsFragment>(
		"presenter", null, ScheduleSettingsPresenter::class.java
	) {
		override fun bind(target: ScheduleSettingsFragment, presenter: MvpPresenter<*>) {
			// The cast throws if a presenter of another type is passed in.
			target.presenter = presenter as ScheduleSettingsPresenter
		}

		override fun providePresenter(target: ScheduleSettingsFragment): MvpPresenter<*> {
			return target.providePresenter()
		}
	}
}
