/*
 * Hosts the per-camera screens (settings, schedule, records, feedback) behind a horizontal row of
 * camera chips. The companion's show* helpers start the activity with a mode and optional camera
 * id, and onCreate configures the toolbar, the chip-row scrolling and the intercom result
 * handling. The presenter then calls back into the ICamSettingsView methods: onCamsComplete builds
 * the chips, picks the selected camera and shows the fragment for the mode. Later chip clicks
 * update the already shown fragment through onChangeCamera. The camera list kept in cams backs the
 * selector visibility and the ICamsManager lookups.
 */
package info.talvelia.presentation.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.google.android.material.chip.Chip
import dagger.android.AndroidInjection
import info.talvelia.R
import info.talvelia.common.utils.IntercomUtils
import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.visible
import info.talvelia.databinding.ActivityCamSettingsBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.ICamsManager
import info.talvelia.presentation.common.activities.AActivityForResult
import info.talvelia.presentation.common.layout.LayoutUtils
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.feedback.FeedbackFragment
import info.talvelia.presentation.settings.records.RecordListFragment
import info.talvelia.presentation.settings.schedule.ScheduleSettingsFragment
import info.talvelia.presentation.settings.settings.CamSettingsFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

/**
 * The view binding class and R.id.container are handed to the base activity, which owns the
 * binding and the fragment container used by replace.
 */
class CamSettingsActivity : AActivityForResult(
    ActivityCamSettingsBinding::class.java,
    R.id.container
), ICamSettingsView, ICamsManager {

    companion object {
        private val TAG_SETTINGS = "SETTINGS"
        private val TAG_RECORDS = "RECORDS"
        private val TAG_FEEDBACK = "FEEDBACK"
        private val TAG_SCHEDULE = "SCHEDULE"

        private val ARG_SHOW_MODE = "ARG_SHOW_MODE"
        private val ARG_CAMERA_ID = "ARG_CAMERA_ID"
        private val ARG_SORT_INTERCOM = "ARG_SORT_INTERCOM"
        private val ARG_HAS_ALL_CAMS = "ARG_HAS_ALL_CAMS"

        private val SHOW_MODE_SETTINGS = 0
        private val SHOW_MODE_SCHEDULE = 1
        private val SHOW_MODE_RECORDS = 2
        private val SHOW_MODE_FEEDBACK = 3

        /**
         * Only fragments under these tags are updated in place when the camera changes; the
         * feedback fragment does not depend on a camera and is left out.
         */
        private val updatingFragmentTags = listOf(TAG_SETTINGS, TAG_SCHEDULE, TAG_RECORDS)

        /**
         * Extras are added only for non-null arguments, so a missing camera id is later read as an
         * empty string and a missing sort flag as false.
         */
        @JvmOverloads
        fun showSettings(
            context: Context,
            cameraId: String? = null,
            isIntercomSort: Boolean? = null
        ) {
            context.startActivity(Intent(context, CamSettingsActivity::class.java).apply {
                putExtra(ARG_SHOW_MODE, SHOW_MODE_SETTINGS)
                isIntercomSort?.let { putExtra(ARG_SORT_INTERCOM, it) }
                cameraId?.let { putExtra(ARG_CAMERA_ID, it) }
            })
        }

        @JvmOverloads
        fun showSchedule(
            context: Context,
            cameraId: String? = null
        ) {
            context.startActivity(Intent(context, CamSettingsActivity::class.java).apply {
                putExtra(ARG_SHOW_MODE, SHOW_MODE_SCHEDULE)
                cameraId?.let { putExtra(ARG_CAMERA_ID, it) }
            })
        }

        /**
         * Records is the only mode that sets ARG_HAS_ALL_CAMS, so only here an "all cameras" chip
         * can be added in front of the real cameras.
         */
        @JvmOverloads
        fun showRecords(
            context: Context,
            cameraId: String? = null
        ) {
            context.startActivity(Intent(context, CamSettingsActivity::class.java).apply {
                putExtra(ARG_SHOW_MODE, SHOW_MODE_RECORDS)
                putExtra(ARG_HAS_ALL_CAMS, true)
                cameraId?.let { putExtra(ARG_CAMERA_ID, it) }
            })
        }

        fun showFeedback(context: Context) {
            context.startActivity(Intent(context, CamSettingsActivity::class.java).apply {
                putExtra(ARG_SHOW_MODE, SHOW_MODE_FEEDBACK)
            })
        }

        fun showWebVersion(context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://cabinet.example")
            })
        }

    }

    /**
     * Dagger fills this field before Moxy asks providePresenter for it, so the presenter Moxy uses
     * is the injected instance.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: CamSettingsPresenter

    @ProvidePresenter
    fun providePresenter() = presenter

    private val binding: ActivityCamSettingsBinding
        get() = viewBinding as ActivityCamSettingsBinding

    /**
     * Numeric id of the last chip handled by a click, starting at -1 so the first click on any
     * camera with a different id counts as a change; it is not set from the intent.
     */
    private var cameraId: Int = -1
    /**
     * Holds the list built in onCamsComplete, including the added "all cameras" item, and stays
     * null until the cameras arrive.
     */
    private var cams: MutableList<Camera>? = null

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the sort flag from the intent, falling back to false when the extra is missing.
        presenter.isIntercomSort = argSortIntercom
        // Настройка тулбара
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        setToolbarTitle()

        // After every layout pass of the chip row, it scrolls so the selected chip starts 20 px
        // from the left edge. If no chip is selected, it scrolls back to 0.
        binding.hsvCams.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val childTargetCam = binding.llTabContainer.children
                .firstOrNull { (it as? Chip)?.isSelected == true }
            val scrollX = childTargetCam?.let {
                it.left - 20
            } ?: 0
            (v as HorizontalScrollView).smoothScrollTo(scrollX, 0)
        }

        // Результат запросов вызывного
        addListener(IOnActivityResultListener { requestCode, resultCode, data ->
            when {
                // Returning true marks the result as consumed after the SIP service check.
                // Returning false lets other listeners registered on the base activity handle the
                // result.
                IntercomUtils.checkRequestCode(requestCode) -> {
                    MainActivity.onCheckSipService()
                    return@IOnActivityResultListener true
                }
                else -> {
                    return@IOnActivityResultListener false
                }
            }
        })
    }

    override fun provideToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun showSettings(camera: Camera, isFirst: Boolean) {
        replace(CamSettingsFragment.create(camera), !isFirst, TAG_SETTINGS)
    }

    override fun showScheduleSettings(camera: Camera) {
        replace(ScheduleSettingsFragment.create(camera), true, TAG_SCHEDULE)
    }

    override fun showRecords(selectedCamera: Camera) {
        replace(RecordListFragment.create(selectedCamera), TAG_RECORDS)
    }

    override fun showFeedback() {
        replace(FeedbackFragment(), TAG_FEEDBACK)
    }

    override fun showCamSelector(state: Boolean) {
        // With cams still null the fallback of 2 counts as more than one camera, so the row can
        // show before loading; once loaded it needs at least two entries.
        binding.hsvCams.visible(state && (cams?.size  ?: 2) > 1)
    }

    override fun onCamsComplete(cams: List<Camera>) {
        // Works on a copy of the incoming list, but the Camera objects are shared, so changing
        // selected also changes the caller's objects.
        val cams = cams.toMutableList()
        binding.llTabContainer.removeAllViews()

        val selectedCameraId = argCameraId

        // Example: three cameras in records mode with no camera id get every flag cleared, then
        // the "all" item is inserted at index 0 and later selected by the else branch below.
        if (cams.size > 1 && argHasAllCams) {
            val allItem = Camera(
                camId = "0",
                shortName = getString(R.string.all_cameras)
            )
            if (selectedCameraId.isEmpty()) {
                cams.forEach { it.selected = false }
            }
            cams.add(0, allItem)
        }

        when {
            // Feedback mode ignores the list entirely, so no chips are added and no camera is
            // selected.
            argMode == SHOW_MODE_FEEDBACK -> showFeedback()
            cams.isEmpty() -> binding.emptyView.visibility = View.VISIBLE
            else -> {
                // Выбираю камеру
                when {
                    selectedCameraId.isNotEmpty() -> {
                        // An id that matches no camera leaves the incoming selection as it is, or
                        // selects the first camera when none arrives selected.
                        cams.find { it.camId == selectedCameraId }?.let {
                            cams.forEach { it.selected = false }
                            it.selected = true
                        } ?: run {
                            // An id that matches no camera keeps the selection as it came in, or
                            // selects the first camera when none did, so cams.first { it.selected
                            // } below cannot fail.
                            if (cams.none { it.selected }) cams.first().selected = true
                        }
                    }
                    else -> {
                        cams.first().selected = true
                    }
                }
                // Добавляю камеры
                cams.forEach {
                    addCameraView(it)
                }
                // Выбранная камера
                val selectedCamera = cams.first { it.selected }
                // Отображаю настройки выбранной камеры
                if (!onChangeCamera(selectedCamera)) {
                    when (argMode) {
                        SHOW_MODE_SCHEDULE -> showScheduleSettings(selectedCamera)
                        SHOW_MODE_RECORDS -> showRecords(selectedCamera)
                        else -> showSettings(selectedCamera, true)
                    }
                }
            }
        }

        // Stored even when the list is empty, so hasCamsWithActiveIntercom then reports 0 rather
        // than -1.
        this.cams = cams
    }

    override fun onCamsUpdated() {
        // Refreshes each chip's label and selection from the Camera kept in its tag, without
        // rebuilding the row.
        LayoutUtils.getAllChildren(binding.llTabContainer, Chip::class.java).forEach {
            val camera = it.tag as Camera
            it.text = camera.shortName
            it.isSelected = camera.selected == true
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        binding.pbLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns 1 if some intercom camera has an intercom notification, 0 if the list is loaded but
     * none matches, and -1 before onCamsComplete has run.
     */
    override fun hasCamsWithActiveIntercom(): Int = cams?.find { it.isIntercom && it.camNotify?.isAboutIntercom == true }.run {
        if (this != null)
            1
        else if (cams != null)
            0
        else
            -1
    }

    override fun getCamById(cameraId: Long): Camera? {
        // Matches on the numeric id field, not on the camId string used for chip selection.
        return cams?.find { it.id == cameraId }
    }

    private fun setToolbarTitle() {
        val title = when (argMode) {
            SHOW_MODE_SCHEDULE -> R.string.schedule_settings
            SHOW_MODE_RECORDS -> R.string.ordered_records
            SHOW_MODE_FEEDBACK -> R.string.feedback
            else -> R.string.settings
        }
        setToolbarTitle(getString(title))
    }

    /**
     * Leaves only the clicked chip selected and writes each chip's state back into its tagged
     * Camera, so cams reflects the current choice.
     */
    private fun selectFilter(view: Chip) {
        LayoutUtils.getAllChildren(binding.llTabContainer, Chip::class.java).forEach {
            it.isSelected = it == view
            val camera = it.tag as Camera
            camera.selected = it.isSelected
            it.tag = camera
        }
    }

    /**
     * Returns true if at least one existing fragment was updated, which tells onCamsComplete to
     * skip creating a new one.
     */
    private fun onChangeCamera(selectedCamera: Camera): Boolean {
        var updated = false
        updatingFragmentTags.forEach { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.let {
                // Обновляю фрагмент
                when (it) {
                    is ASettingsFragment -> {
                        it.updateArgs(ASettingsFragment.buildArgs(selectedCamera))
                        updated = true
                    }
                    is ASettingsListFragment<*, *> -> {
                        it.updateArgs(ASettingsListFragment.buildArgs(selectedCamera))
                        updated = true
                    }
                }
            }
        }
        return updated
    }

    private fun addCameraView(camera: Camera) {
        // Puts an 8 dp Space before every chip except the first, so chips are separated but the
        // row has no leading gap.
        if (binding.llTabContainer.childCount > 0)
            // Разделитель
            binding.llTabContainer.addView(Space(this).apply {
                layoutParams = ViewGroup.LayoutParams(LayoutUtils.dp2px(8f), ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        // Камера
        val chip = layoutInflater.inflate(
            R.layout.filter_chip,
            binding.llTabContainer,
            false
        ) as Chip
        chip.text = camera.shortName
        chip.isSelected = camera.selected
        chip.tag = camera
        chip.setOnClickListener {
            val view = (it as? Chip) ?: return@setOnClickListener
            selectFilter(view)
            val selectedCamera = view.tag as Camera
            // The chip's camId is converted to an Int for the change check. A missing or
            // non-numeric id becomes 0, the same value as the "all cameras" item.
            val stringCameraId = selectedCamera.camId ?: ""
            val id = stringCameraId.toIntOrNull() ?: 0

            // Clicking the chip that is already current does not update the fragments again.
            if (cameraId != id) {
                cameraId = id
                onChangeCamera(selectedCamera)
            }
        }
        binding.llTabContainer.addView(chip)
    }

    /**
     * Missing extras fall back to defaults: an empty camera id, settings mode, and false for both
     * flags.
     */
    private val argCameraId: String get() = intent.getStringExtra(ARG_CAMERA_ID) ?: ""
    private val argMode: Int get() = intent.getIntExtra(ARG_SHOW_MODE, SHOW_MODE_SETTINGS)
    private val argSortIntercom: Boolean get() = intent.getBooleanExtra(ARG_SORT_INTERCOM, false)
    private val argHasAllCams: Boolean get() = intent.getBooleanExtra(ARG_HAS_ALL_CAMS, false)
}
