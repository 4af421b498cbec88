/*
 * Shows a camera's notification schedule as one NotifyIntervalView row per day and forwards user
 * edits to ScheduleSettingsPresenter. initCamera first checks that the camera's notify settings
 * and schedule are present, asks the presenter to load whichever is missing and returns; otherwise
 * it rebuilds the rows. Each row's callbacks ignore changes while isInitMode is set, block them
 * with a toast in demo mode, and otherwise save through the presenter. fragmentState changes to
 * DEMO only when the presenter calls onDemoModeState.
 */
package info.talvelia.presentation.settings.schedule

import android.os.Bundle
import android.view.View

import dagger.android.support.AndroidSupportInjection

import info.talvelia.R
import info.talvelia.databinding.FragmentScheduleSettingsBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.CamNotifySchedule
import info.talvelia.domain.models.data.Interval
import info.talvelia.domain.models.data.NotifySchedule
import info.talvelia.presentation.settings.ASettingsFragment
import info.talvelia.presentation.settings.ICamSettingsView

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ScheduleSettingsFragment : ASettingsFragment(FragmentScheduleSettingsBinding::class.java), IScheduleSettingsView {

	companion object {
		/**
		 * Packs camera into the fragment arguments through buildArgs.
		 */
		fun create(camera: Camera): ScheduleSettingsFragment {
			val fragment = ScheduleSettingsFragment()
			fragment.arguments = buildArgs(camera)

			return fragment
		}
	}

	@Inject
	@InjectPresenter
	lateinit var presenter: ScheduleSettingsPresenter

	@ProvidePresenter
	fun providePresenter(): ScheduleSettingsPresenter {
		return presenter
	}

	/**
	 * Read by the row callbacks; once DEMO, every edit is refused with a toast.
	 */
	private var fragmentState = State.NORMAL

	/**
	 * True only while a demo-mode toggle is being put back, so that if setting isChecked fires
	 * onChangeChecked again, that call is ignored.
	 */
	private var isRevertingCheck = false

	private val binding: FragmentScheduleSettingsBinding
		get() = viewBinding as FragmentScheduleSettingsBinding

	override fun inject() {
		AndroidSupportInjection.inject(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Fails hard if the host activity does not implement ICamSettingsView.
		val settingsView = activity as? ICamSettingsView ?: throw IllegalStateException("Need root object on type: ICamSettingsView")
		settingsView.showCamSelector(true)
	}

	override fun initCamera(camera: Camera) {
		super.initCamera(camera)

		val schedule = camera.camNotify?.schedule

		// A missing camNotify and a missing schedule trigger different loads, and both return
		// before any row is touched.
		if (camera.camNotify == null) {
			presenter.loadNotifySettings(camera)
			return
		}

		if (schedule == null) {
			presenter.loadNotifySchedule(camera)
			return
		}

		context?.let { context ->
			binding.llIntervals.removeAllViews()
			for (day in NotifySchedule.Day.values()) {
				// A day with no matching schedule gets no row.
				val tmpSchedule = getSchedule(schedule, day) ?: continue
				val intervalView = NotifyIntervalView(context)

				intervalView.title = NotifySchedule.getValue(day, context)
				// Checked means enabled, which is the inverse of isDisabled.
				intervalView.isChecked = !tmpSchedule.isDisabled

				binding.llIntervals.addView(intervalView)

				initSchedule(intervalView, tmpSchedule)
			}
		}
	}

	private fun getSchedule(schedule: CamNotifySchedule, day: NotifySchedule.Day): NotifySchedule? {
		// Returns the first schedule whose day matches, or null; any later duplicates for that day
		// are ignored.
		return schedule.getSchedules().firstOrNull { it.day == day }
	}

	private fun initSchedule(view: NotifyIntervalView, schedule: NotifySchedule) {
		view.onChangeInterval = { startTime, endTime ->
			if (isInitMode) {
				true
			} else if (fragmentState == State.DEMO) {
				toast(R.string.not_possible_in_demo)
				false
			} else {
				// Saves a single interval built from the row's formatted start and end times; the
				// presenter's Boolean becomes the callback result.
				presenter.saveNotifySchedule(camera, schedule, listOf(Interval(
                    NotifySchedule.format(startTime),
                    NotifySchedule.format(endTime)
				)))
			}
		}

		// Only the first interval is shown; a schedule with no intervals skips loadSchedules.
		schedule.getIntervals().firstOrNull()?.let { interval ->
			view.loadSchedules(interval)
		}

		view.onChangeChecked = { newChecked ->
			if (!isInitMode && !isRevertingCheck) {
				if (fragmentState == State.DEMO) {
					toast(R.string.not_possible_in_demo)
					isRevertingCheck = true
					try {
						// Puts the switch back because demo mode cannot save.
						view.isChecked = !newChecked
					} finally {
						isRevertingCheck = false
					}
				} else {
					// Passes the new isDisabled value, so newChecked = false saves true
					// (disabled).
					presenter.saveNotifySchedule(camera, schedule, !newChecked)
				}
			}
		}
	}

	override fun onDemoModeState() {
		fragmentState = State.DEMO
	}

	private enum class State {
		NORMAL,
		DEMO
	}

	override fun isInitToolbarDefault() = false
}
