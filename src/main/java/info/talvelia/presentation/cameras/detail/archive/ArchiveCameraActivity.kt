/*
 * Shows one camera's archive recording, with a timeline, in an ArchivePlayerFrame. The companion
 * builds intents that carry the camera id and an optional start time. onCreate reads the start
 * time and passes camId, which comes from ABasePlayerActivity, to the presenter. The presenter
 * loads the camera and its segments, then calls back setTimeline, setCamera and
 * setTimelineMoveDetection in that order. Dagger injects the presenter in inject(), and
 * providePresenter gives that same object to Moxy.
 */
package info.talvelia.presentation.cameras.detail.archive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import dagger.android.AndroidInjection

import info.talvelia.R
import info.talvelia.databinding.ActivityCamArchiveBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.TimeLineDataStream
import info.talvelia.presentation.cameras.detail.common.ABasePlayerActivity
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame
import info.talvelia.presentation.settings.CamSettingsActivity

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * плеер в режиме архива
 */
class ArchiveCameraActivity : ABasePlayerActivity<ArchivePlayerFrame>(ActivityCamArchiveBinding::class.java),
    IArchiveCameraView {

    /**
     * Dagger sets this in inject(), and providePresenter returns it to Moxy, so Moxy binds this
     * instance instead of building its own.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: ArchiveCameraPresenter

    /**
     * Playback start in epoch milliseconds, taken from the intent; 0 means no date was chosen. It
     * reaches the player only inside setTimeline, after the timeline has loaded.
     */
    private var selectedDate = 0L;

    companion object {
        /**
         * Extra key that openArchive, getArchiveIntent and onCreate all use, so they agree on
         * where the date is stored.
         */
        private const val SELECTED_DATE: String = "selected_date"

        /**
         * начать просмотра архива
         * @param context {Context}
         * @param camId {String} идентификатор камеры
         * @param selectedStartDate стартовая дата воспроизведения [Date.getTime]
         */
        fun openArchive(context: Context, camId: String, selectedStartDate: Long = 0) {
            val toArchive = Intent(context, ArchiveCameraActivity::class.java)
            toArchive.putExtra("cameraId", camId)
            toArchive.putExtra(SELECTED_DATE, selectedStartDate)
            context.startActivity(toArchive)
        }

        /**
         * получить интент для запуска просмотра архива
         * @param context {Context}
         * @param camId {String} идентификатор камеры
         * @param selectedStartDate стартовая дата воспроизведения [Date.getTime]
         */
        fun getArchiveIntent(context: Context, camId: String, selectedStartDate: Long = 0): Intent {
            // Puts in the same extras as openArchive but returns the intent, so the caller decides
            // how to start it.
            val toArchive = Intent(context, ArchiveCameraActivity::class.java)
            toArchive.putExtra("cameraId", camId)
            toArchive.putExtra(SELECTED_DATE, selectedStartDate)
            return toArchive
        }
    }

    private val binding get() = viewBinding as ActivityCamArchiveBinding

    @ProvidePresenter
    fun providePresenter(): ArchiveCameraPresenter {
        return presenter
    }

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing this falls back to 0, the same default the factory methods use.
        selectedDate = intent.getLongExtra(SELECTED_DATE, 0)
        // Starts the presenter's asynchronous camera load; the view callbacks below run only after
        // it and the segment request succeed.
        presenter.setCamId(camId)
        if (isPortrait) onPortrait() else onLandscape()
    }

    override fun provideToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.player_archive_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_orders -> {
                CamSettingsActivity.showRecords(this, camId)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        resumePlayer()
        super.onResume()
    }

    override fun setCamera(camera: Camera?) {
        setPlayerCamera(camera)
        // Runs only when shortName is neither null nor blank, which is why the non-null assertions
        // below hold. A missing or blank name leaves the title and the toolbar as they were.
        if (!camera?.shortName.isNullOrBlank()) {
            setToolbarTitle(camera!!.shortName!!)
            binding.toolbar.visibility = View.GONE
        }
    }

    override fun setTimeline(timeline: List<TimeLineDataStream>, timeZone: Int) {
        // Order: the timeline goes in first, then the start date is applied to it, then the
        // presenter is registered as camera provider. The frame can then ask currentCamera for a
        // camera whose signature is still valid.
        with(this.playerView as ArchivePlayerFrame) {
            setTimeline(timeline, timeZone)
            setSelectedDate(selectedDate)
            setCameraProvider(presenter)
        }
    }

    override fun setTimelineMoveDetection(timeline: List<TimeLineDataStream>) {
        (playerView as ArchivePlayerFrame).setMoveDetection(timeline)
    }

    /**
     * The presenter calls this when the archive segments fail to load, right after its toast.
     */
    override fun close() {
        finish()
    }
}
