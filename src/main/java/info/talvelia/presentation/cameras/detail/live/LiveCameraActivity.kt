/*
 * Shows a live camera player with a list of other cameras, driven by a LiveCameraPresenter that
 * Dagger injects and Moxy manages through ILiveCameraView callbacks. onCreate passes camId to the
 * presenter, wires the button panel, saves the original layout params and applies the current
 * orientation. Portrait shows a horizontal camera strip with the button panel visible. Landscape
 * pins a vertical list to the right over a gradient and hides the button panel. Each orientation
 * switch rebuilds the adapter, so the cached cameras list is fed back afterwards. The menu items
 * are captured in onCreateOptionsMenu and stay null until then, so every view callback that
 * touches them tolerates null.
 */
package info.talvelia.presentation.cameras.detail.live

import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.android.AndroidInjection

import info.talvelia.R
import info.talvelia.common.utils.LockUtils
import info.talvelia.databinding.ActivityCamLiveBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.DoorOpeningInfoDialog
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.detail.common.ABasePlayerActivity
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame
import info.talvelia.presentation.common.layout.LayoutUtils
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.CamSettingsActivity

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import soft.eac.appmvptemplate.tools.ABaseListAdapter

class LiveCameraActivity : ABasePlayerActivity<LivePlayerFrame>(ActivityCamLiveBinding::class.java), ILiveCameraView {

    /**
     * Dagger fills this field, and providePresenter returns the same object, so Moxy binds the
     * injected instance instead of building its own.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: LiveCameraPresenter

    /**
     * Captured once by saveContainersParams before any landscape change. The portrait branch of
     * updateContainerParams puts these back.
     */
    private var paramsContainer: LayoutParams? = null
    private var paramsRecyclerView: LayoutParams? = null
    private var paramsEmptyView: LayoutParams? = null
    private var notificationMenuItem: MenuItem? = null
    private var settingsMenuItem: MenuItem? = null
    private var camsMenuItem: MenuItem? = null
    /**
     * The last list given to setData. It is kept because configRecyclerView replaces the adapter
     * with an empty one on every orientation switch.
     */
    private var cameras: List<Camera>? = null
    /**
     * Set only in configRecyclerView, so setData and changeCamerasVisibility must not run before
     * an orientation has been configured.
     */
    private lateinit var adapter: ABaseListAdapter<ViewHolder, Camera>
    /**
     * Non-null only while the door info dialog is showing. Its dismiss listener resets it, which
     * keeps showDoorOpeningInfoDialog from stacking dialogs.
     */
    private var dialog: AlertDialog? = null

    private class ViewHolder(itemView: LiveCameraListItemView) : RecyclerView.ViewHolder(itemView)

    /**
     * Loaded on first use in landscape and reused afterwards. The !! throws if the drawable cannot
     * be resolved.
     */
    private val blackHorizontalGradient by lazy {
        ContextCompat.getDrawable(this, R.drawable.black_horizontal_gradient_t2b)!!
    }

    private val binding: ActivityCamLiveBinding
        get() = super.getViewBinding() as ActivityCamLiveBinding

    @ProvidePresenter
    fun providePresenter(): LiveCameraPresenter = presenter


    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LockUtils.initLockSettings(this)
        super.onCreate(savedInstanceState)
        // The presenter needs the camera id before any click listener or resume callback can reach
        // it.
        providePresenter().setCamId(camId)
        val btnPanel = binding.buttonsPanel
        // If the presenter has no current camera yet, the user sees a toast and no event screen
        // opens.
        btnPanel.eventsClickListener = View.OnClickListener {
            val cam = presenter.currentCamera
            if (cam != null)
                presenter.onShowEvents(cam)
            else {
                btnPanel.toast(R.string.camera_is_null)
            }
        }

        // The door button stays locked until the presenter calls back with the open flag, and that
        // flag is handed to unlockDoorButton.
        btnPanel.doorListener = View.OnClickListener {
            btnPanel.lockDoorButton()
            presenter.onDoorClicked(
                { open ->
                    btnPanel.unlockDoorButton(open)
                })
        }
        // Must run before onPortrait or setLandscape changes the params; otherwise the portrait
        // restore would reuse changed values.
        saveContainersParams()

        if (isPortrait) onPortrait() else setLandscape()
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun provideToolbar(): Toolbar = binding.toolbar

    override fun onResume() {
        // Runs on every resume. The player restarts only when LockUtils reports the app as
        // unlocked, and both steps happen before super.onResume.
        presenter.onCameraLoaded()
        if (!LockUtils.isLocked(this)) {
            resumePlayer()
        }
        super.onResume()
    }


    /**
     * Changes the label and disables the button. enableCamSettings later sets the label back to
     * go_to_archive.
     */
    override fun disableArchiveButton() {
        binding.buttonsPanel.btnArchive.text = getString(R.string.no_archive)
        this.enableArchive(false)
    }


    override fun enableCamSettings(enable: Boolean) {
        // Besides toggling settings, this call resets the archive label. If the menu has not been
        // created yet, only the label changes.
        binding.buttonsPanel.btnArchive.text = getString(R.string.go_to_archive)
        if (this.settingsMenuItem != null) {
            this.settingsMenuItem!!.isVisible = enable
        }
    }


    /**
     * Uses the same selector logic as the notification branch of onOptionsItemSelected. For
     * example, enable = true sets state_checked, so drawable.current becomes the checked icon.
     * With no menu yet, nothing happens.
     */
    override fun setSelfNotify(enable: Boolean) {
        this.notificationMenuItem?.isChecked = enable
        notificationMenuItem?.let { menuItem ->
            val drawable =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_selector_notification,
                    null
                ) as StateListDrawable
            drawable.state = if (enable) intArrayOf(android.R.attr.state_checked)
            else intArrayOf(android.R.attr.state_empty)
            menuItem.icon = drawable.current
        }
    }

    override fun enableCamList(enable: Boolean) {
        binding.apply {
            this.flCamListContainer.visibility = if (enable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Order matters here. configViewOrientation installs a new empty adapter,
     * changeCamerasVisibility reacts to it, and updateContainerParams then refills the adapter
     * from cameras.
     */
    override fun onLandscape() {
        super.onLandscape()
        configViewOrientation(RecyclerView.VERTICAL)
        changeCamerasVisibility()
        updateContainerParams(true)
    }

    override fun onPortrait() {
        super.onPortrait()
        configViewOrientation(RecyclerView.HORIZONTAL)
        changeCamerasVisibility()
        updateContainerParams(false)
    }

    /**
     * Landscape builds new RelativeLayout params aligned right, with an 80dp bottom margin and
     * padding of 30/40/15/0 dp. Portrait restores the params saved in onCreate and clears the
     * padding and background.
     */
    private fun updateContainerParams(isLandscape: Boolean) {
        if (isLandscape) {
            val params = RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.setMargins(0, 0, 0, LayoutUtils.dp2px(80))
            binding.llContainer.layoutParams = params
            binding.llContainer.setPadding(
                LayoutUtils.dp2px(30), LayoutUtils.dp2px(40), LayoutUtils.dp2px(15), 0
            )
            binding.llContainer.orientation = LinearLayout.VERTICAL
            binding.ervCameras.background = blackHorizontalGradient
            // The recycler and the empty view end up sharing this one LayoutParams object,
            // WRAP_CONTENT wide and MATCH_PARENT high.
            val llParams = binding.ervCameras.layoutParams
            llParams.width = LayoutParams.WRAP_CONTENT
            llParams.height = LayoutParams.MATCH_PARENT
            binding.ervCameras.layoutParams = llParams
            binding.emptyView.layoutParams = llParams

        } else {
            binding.llContainer.layoutParams = paramsContainer
            with(binding.ervCameras) {
                layoutParams = paramsRecyclerView
                background = null
            }
            binding.emptyView.layoutParams = paramsEmptyView
            binding.llContainer.setPadding(0, 0, 0, 0)
        }
        // Refills the newly created adapter; setData also re-evaluates the list and menu
        // visibility.
        cameras?.let { cams ->
            setData(cams)
        }
    }

    override fun launchArchive(camId: String) {
        ArchiveCameraActivity.openArchive(this, camId)
    }

    override fun launchEvents(camera: Camera) {
        MainActivity.showEvents(this, camera)
    }

    override fun launchSettings(camera: Camera) {
        CamSettingsActivity.showSettings(this, camera.camId)
    }


    /**
     * Only the archive flag is read. When it is false, the archive button is enabled; when it is
     * true, nothing changes.
     */
    override fun showBannerArchiveTrial(show: Boolean, message: String, archive: Boolean) {
        val btnArchive = binding.buttonsPanel.btnArchive
        if (!archive) {
            btnArchive.isEnabled = true
        }
    }

    /**
     * Each null stops the save early. A null container saves nothing, and a null recycler param
     * leaves the empty view params unsaved.
     */
    private fun saveContainersParams() {
        val containerLayout = binding.llContainer.layoutParams
        if (containerLayout != null) {
            paramsContainer = containerLayout
        } else return
        val recyclerView = binding.ervCameras.layoutParams
        if (recyclerView != null) {
            paramsRecyclerView = recyclerView
        } else return
        paramsEmptyView = binding.emptyView.layoutParams
    }

    private fun configViewOrientation(orientation: Int) {

        // VERTICAL is passed only from onLandscape, so it stands for landscape here; the button
        // panel is hidden in that case.
        val isLandscape = orientation == RecyclerView.VERTICAL
        configRecyclerView(orientation, isLandscape)
        with(binding.buttonsPanel) {
            visibility = if (isLandscape) View.GONE else View.VISIBLE
        }

    }

    private fun configRecyclerView(orientation: Int, isLandscape: Boolean) {
        with(binding.ervCameras) {
            // Each call creates a new LinearLayoutManager and a new adapter, so the item layout
            // matches the orientation. The view cache holds up to 50 items.
            layoutManager = LinearLayoutManager(this@LiveCameraActivity, orientation, false)
        }
        adapter = initAdapter(isLandscape)
        binding.ervCameras.adapter = adapter
        binding.ervCameras.setHasFixedSize(true)
        binding.ervCameras.setItemViewCacheSize(50)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_notification -> {
                // The new checked state is the inverse of the current one. The icon and check mark
                // are updated locally, then the presenter is told.
                val checked = !item.isChecked

                val drawable =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_selector_notification,
                        null
                    ) as StateListDrawable
                drawable.state = if (checked) intArrayOf(android.R.attr.state_checked)
                else intArrayOf(android.R.attr.state_empty)
                item.icon = drawable.current
                item.isChecked = checked
                presenter.setSelfNotify(checked)
                true
            }
            R.id.item_settings -> {
                presenter.onSettingsClicked()
                true
            }
            R.id.action_cams -> {
                // Toggles the list container: visible becomes GONE, and anything else becomes
                // VISIBLE.
                binding.apply {
                    val isVisible = flCamListContainer.visibility == View.VISIBLE
                    enableCamList(!isVisible)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // If menu is null, the item fields stay null, and later updates to them are skipped.
        menuInflater.inflate(R.menu.player_cam_list_menu, menu)
        if (menu != null) {
            notificationMenuItem = menu.findItem(R.id.item_notification)
            settingsMenuItem = menu.findItem(R.id.item_settings)
            camsMenuItem = menu.findItem(R.id.action_cams)
        }
        // Hides the cams item in portrait or when the list is empty, now that the item exists.
        changeCamerasVisibility()
        return true
    }

    override fun setCamera(camera: Camera?) {
        // The player always receives the camera, even null. The button panel and title are only
        // updated for a non-null camera.
        setPlayerCamera(camera)
        camera?.let {
            with(binding.buttonsPanel) {
                isIntercom = camera.isIntercom
                btnArchive.setOnClickListener {
                    presenter.onArchiveClicked()
                }
            }

            val shortName = camera.shortName
            // A non-blank short name becomes the toolbar title, and the toolbar is then hidden.
            if (!shortName.isNullOrBlank()) {
                setToolbarTitle(shortName)
                binding.toolbar.visibility = View.GONE
            }
        }
    }

    override fun enableArchive(enable: Boolean) {
        binding.buttonsPanel.btnArchive.isEnabled = enable
    }

    override fun setData(dataSet: List<Camera>) {
        // The adapter is updated before the cache, and visibility is then recomputed from the
        // adapter's data.
        adapter.setData(dataSet)
        cameras = dataSet
        changeCamerasVisibility()
    }

    override fun showDoorOpeningInfoDialog(unlock: Boolean) {
        // A second request while a dialog is open is ignored.
        if (dialog == null) {
            val materialAlertBuilder =
                MaterialAlertDialogBuilder(this, R.style.RoundedMaterialAlertDialog)

            val infoDialog = DoorOpeningInfoDialog(
                this,
                unlock = unlock
            ).apply {
                clickListener = View.OnClickListener {
                    dialog?.dismiss()
                }
            }
            // The dismiss listener clears dialog, so the next request can build a fresh one. The
            // close button's listener dismisses whatever dialog is current.
            val newDialog = materialAlertBuilder.setView(infoDialog)
                .setOnDismissListener { dialog = null }
                .create()
            newDialog.show()
            dialog = newDialog
        }
    }

    private fun initAdapter(landscape: Boolean):
            ABaseListAdapter<ViewHolder, Camera> {
        return object : ABaseListAdapter<ViewHolder, Camera>() {
            /**
             * The click listener is replaced on every bind, so a recycled row opens the camera it
             * currently shows.
             */
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val item = getItem(position)
                holder.itemView.setOnClickListener {
                    presenter.onCameraClicked(item)
                }
                (holder.itemView as LiveCameraListItemView).bind(item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // In landscape, rows fill the width of the vertical list. In portrait, they wrap
                // their width and fill the height of the horizontal strip.
                val params = if (landscape) {
                    RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                } else RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                val item = LiveCameraListItemView(this@LiveCameraActivity)
                item.layoutParams = params
                return ViewHolder(item)
            }
        }
    }

    private fun changeCamerasVisibility() {
        // The outcome for each case: in portrait, the container is visible and the item hidden. In
        // landscape with no cameras, both are hidden. In landscape with cameras, both are visible.
        val isDataEmpty = adapter.getData().isEmpty()
        camsMenuItem?.isVisible = !isPortrait && !isDataEmpty
        binding.flCamListContainer.visibility =
            if (!isPortrait && isDataEmpty) View.GONE else View.VISIBLE
    }


    override fun onBackPressed() {
        // Coming from CallActivity, back opens MainActivity with CLEAR_TOP instead of calling
        // super, so this activity is not finished here.
        if (intent.getStringExtra(PREVIOUS_ACTIVITY) == "CallActivity") {
            val targetIntent = Intent(this, MainActivity::class.java)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(targetIntent)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val PREVIOUS_ACTIVITY = "PREVIOUS_ACTIVITY"
        /**
         * Only the cameraId extra is set; PREVIOUS_ACTIVITY has to be added by the caller when
         * needed.
         */
        fun intent(context: Context, cameraId: String): Intent {
            return Intent(context, LiveCameraActivity::class.java).putExtra(
                "cameraId",
                cameraId
            )
        }
    }
}
