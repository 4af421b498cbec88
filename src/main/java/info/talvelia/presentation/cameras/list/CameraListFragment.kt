/*
 * Shows the user's cameras as a two-column grid list, with an account selector in a child
 * container and pull-to-refresh. The Dagger-injected CameraListPresenter is handed to Moxy through
 * providePresenter. Adapter callbacks send door, sort and view-mode events to the presenter or
 * start activities. The presenter answers through the ICameraListView methods below. At most one
 * door-info dialog exists at a time; it is kept in a field and dismissed together with the view.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.common.utils.IntercomUtils
import info.talvelia.databinding.FragmentCameraListBinding
import info.talvelia.di.scopes.FragmentScope
import info.talvelia.presentation.accounts.AccountSelectFragment
import info.talvelia.presentation.call.ISipView
import info.talvelia.presentation.cameras.DoorOpeningInfoDialog
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.common.activities.WebViewActivity
import info.talvelia.presentation.common.list.ABaseListFragment
import info.talvelia.presentation.common.list.EmptyRecyclerView
import info.talvelia.presentation.common.list.drag.ItemTouchHelperViewHolder
import info.talvelia.presentation.main.MainActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.sipservice.SipManager

class CameraListFragment :
    ABaseListFragment<CameraListItem, CameraListAdapter.ViewHolder>(
        FragmentCameraListBinding::class.java,
        R.id.rvList,
        R.id.swipeToRefresh,
        R.id.fcvAccounts
    ),
    ICameraListView {

    /**
     * Moxy gets this injected instance back from providePresenter instead of building a new one,
     * so inject() must run before Moxy asks for it.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: CameraListPresenter

    /**
     * A non-null value means a door-info dialog is on screen, which blocks a second one; it is
     * cleared by the dialog's dismiss listener and in onDestroyView.
     */
    private var dialog: AlertDialog? = null

    private val binding: FragmentCameraListBinding
        get() = viewBinding as FragmentCameraListBinding

    @ProvidePresenter
    fun providePresenter(): CameraListPresenter {
        return presenter
    }

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun provideAdapter(): CameraListAdapter {
        // The door button is locked before the request and unlocked from the presenter's callback.
        // A null or blank camId opens nothing. Sorting passes a mutable copy of the adapter data
        // after a drag. The compact mode is read only once here; later changes arrive through
        // updateViewModeIcon.
        return CameraListAdapter(
            onOrderClickListener = { openWebView(ORDER_CAMERA_URL) },
            cameraClickListener = { view ->
                view.camId?.takeIf { it.isNotBlank() }?.let { id ->
                    val intent = LiveCameraActivity.intent(requireContext(), id)
                    startActivity(intent)
                }
            },
            doorListener = { view, camera ->
                view.lockDoorButton()
                presenter.onDoorClicked({ view.unlockDoorButton(it) }, camera)
            },
            camSortChangedListener = { presenter.onCamSorted(adapter.getData().toMutableList()) },
            favoriteListener = null,
            isCompactViewMode = presenter.isCompactViewMode(),
            viewModeToggleListener = { presenter.onViewModeToggle() }
        )
    }

    override fun provideLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // CAMERA cards take one of the two spans, and every other type fills the row. For
                // example, a title followed by three CAMERA items gives a title row, a row of two
                // cameras, then one camera on its own.
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = adapter.getItemViewType(position)
                    return when (itemViewType) {
                        CameraItemType.CAMERA.ordinal -> SPAN_SIZE_HALF
                        CameraItemType.CAMERA_SMALL.ordinal -> SPAN_SIZE_FULL
                        else -> SPAN_SIZE_FULL
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        add(createAccountListFragment())

        val rvList: EmptyRecyclerView = binding.rvList
        // This cast assumes the list holds a CameraListAdapter; any other adapter type throws
        // ClassCastException.
        val adapter: CameraListAdapter = rvList.adapter as CameraListAdapter
        // Pull-to-refresh is disabled while a card is being dragged
        val callback: ItemTouchHelper.Callback =
            CamListItemTouchHelperCallback(adapter, object : ItemTouchHelperViewHolder {
                override fun onDragStarted() {
                    binding.swipeToRefresh.isEnabled = false
                }

                override fun onDragCardsStopped() {
                    binding.swipeToRefresh.isEnabled = true
                }
            })
        // Attaching the helper is what turns on drag-reordering of cards.
        ItemTouchHelper(callback).attachToRecyclerView(rvList)
    }

    override fun onDestroyView() {
        // This dismisses before super so the dialog does not outlive the view. Resetting to null
        // lets a later call create a fresh dialog.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    /**
     * Refresh is delegated to the account selector, not the presenter. The cast fails if the
     * container holds no AccountSelectFragment.
     */
    override fun onRefresh() {
        (binding.fcvAccounts.getFragment() as AccountSelectFragment).update()
    }

    /**
     * The SIP recheck only happens when the host is MainActivity.
     */
    fun update() {
        presenter.onRefresh()
        (activity as? MainActivity)?.onCheckSip()
    }

    override fun showDoorOpeningInfoDialog(unlock: Boolean) {
        // The method returns quietly when the fragment is detached. While a dialog is open,
        // further calls are ignored even if unlock differs.
        val context: Context = context ?: return
        if (dialog == null) {
            val builder = MaterialAlertDialogBuilder(context, R.style.RoundedMaterialAlertDialog)
            val dialogView = DoorOpeningInfoDialog(
                context = context,
                unlock = unlock,
            )
            dialogView.clickListener = View.OnClickListener {
                this.dialog?.dismiss()
            }
            val alertDialog = builder
                .setView(dialogView)
                .setOnDismissListener { this.dialog = null }
                .create()
            alertDialog.show()
            // The field is stored after show; the dismiss listener runs later and nulls it again.
            this.dialog = alertDialog
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        binding.flLoading.visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // Hiding the progress also stops the swipe spinner, so a pull-triggered load does not
        // leave it spinning; showing leaves the spinner alone.
        if (!show) {
            binding.swipeToRefresh.isRefreshing = false
        }
    }

    override fun updateViewModeIcon(isCompact: Boolean) {
        (adapter as? CameraListAdapter)?.setCompactViewMode(isCompact)
    }

    override fun checkIntercomPermissions() {
        activity?.let {
            val isInitializing = IntercomUtils.checkIntercomPermissions(it)
            // The host is only asked to check SIP when it implements ISipView and no SIP session
            // is active.
            if (isInitializing && !SipManager.isActiveSip()) {
                (it as? ISipView)?.onCheckSip()
            }
        }
    }

    @FragmentScope
    private fun createAccountListFragment(): AccountSelectFragment = AccountSelectFragment()

    private fun openWebView(url: String) {
        WebViewActivity.show(requireContext(), Uri.parse(url))
    }

    companion object {
        private const val ITEMS_OFFSET = 4
        private const val ORDER_CAMERA_URL = "https://vendor.example/svoya-kamera/"
        private const val SPAN_SIZE_HALF = 1
        /**
         * It equals the grid's span count of 2, so an item with this size fills a whole row.
         */
        private const val SPAN_SIZE_FULL = 2
    }
}
