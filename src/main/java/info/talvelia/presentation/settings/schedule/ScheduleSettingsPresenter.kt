/*
 * Saves schedule edits for a camera. Both saveNotifySchedule overloads follow one pattern. They
 * change the NotifySchedule in place, show progress and call the base save for the camera. On the
 * callback they either toast success and reload the schedule, or restore the old value, toast the
 * error and hand the camera back through onSuccess. onFirstViewAttach tells the view about demo
 * mode.
 */
package info.talvelia.presentation.settings.schedule

import info.talvelia.app.App
import info.talvelia.common.extensions.repositoryException
import info.talvelia.common.extensions.requireLocalizedMessage
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.Interval
import info.talvelia.domain.models.data.NotifySchedule
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.settings.ASettingsPresenter

import javax.inject.Inject

class ScheduleSettingsPresenter @Inject constructor(
    cameraRepository: ICameraRepository,
	val userRepository: IUserRepository
) : ASettingsPresenter<IScheduleSettingsView>(cameraRepository) {

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()

		if (App.isDemoModeEnabled()) {
			viewState.onDemoModeState()
		}
	}

	fun saveNotifySchedule(camera: Camera, schedule: NotifySchedule, newState: Boolean) {
		// newState is the new isDisabled value; when nothing changes, no progress is shown and no
		// save is made.
		if (schedule.isDisabled == newState) return

		// Kept so the change can be rolled back if the save fails.
		val oldState = schedule.isDisabled
		schedule.isDisabled = newState

		viewState.showLoadingProgress(true)
		saveNotifySchedule(camera) { e ->
			val e = e?.repositoryException()
			viewState.showLoadingProgress(false)

			if (e == null) {
				viewState.showToast("Сохранено")
				loadNotifySchedule(camera)
			} else {
				// Rolls back the in-place change.
				schedule.isDisabled = oldState
				viewState.showToast(e.requireLocalizedMessage())
				viewState.onSuccess(camera)
			}
		}
	}

	fun saveNotifySchedule(camera: Camera, schedule: NotifySchedule, intervals: List<Interval>): Boolean {
		viewState.showLoadingProgress(true)
		// Captured before the replacement so a failed save can restore it.
		val oldIntervals = schedule.getIntervals()
		schedule.setIntervals(intervals.toMutableList())
		// Set only inside the callback, so the returned value reflects the save only if the
		// callback has run before the return.
		var isSaved = false
		saveNotifySchedule(camera) { e ->
			viewState.showLoadingProgress(false)
			val e = e?.repositoryException()

			if (e == null) {
				viewState.showToast("Сохранено")
				isSaved = true
				loadNotifySchedule(camera)
			} else {
				schedule.setIntervals(oldIntervals)
				viewState.showToast(e.requireLocalizedMessage())
				viewState.onSuccess(camera)
				isSaved = false
			}
		}

		return isSaved
	}
}
