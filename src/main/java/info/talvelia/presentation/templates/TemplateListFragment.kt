/*
 * Shows the favourite cameras as a grid with two columns. The fragment passes its binding class
 * and the ids of the list and swipe views to ABaseListFragment. Dagger injects the presenter,
 * which Moxy then picks up through providePresenter. Adapter callbacks forward camera clicks,
 * reorders and favourite toggles to the presenter or to the live screen. The presenter sends data
 * and progress back through ITemplateListView.
 */
package info.talvelia.presentation.templates

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.databinding.FragmentTemplateListBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.cameras.list.CameraItemType
import info.talvelia.presentation.cameras.list.CameraListAdapter
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.common.list.ABaseListFragment
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class TemplateListFragment : ABaseListFragment<CameraListItem, CameraListAdapter.ViewHolder>(
    FragmentTemplateListBinding::class.java,
    R.id.rvList,
    R.id.swipeToRefresh
), ITemplateListView {

    /**
     * Injection fills this field first, and Moxy then takes it through providePresenter. If
     * inject() has not run by then, reading the lateinit field throws.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: TemplateListPresenter

    @ProvidePresenter
    fun providePresenter() = presenter

    private val binding get() = getViewBinding() as FragmentTemplateListBinding

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun provideAdapter(): CameraListAdapter = CameraListAdapter(
        {},
        { camera: Camera ->
            camera.camId?.let { id ->
                if (id.isNotBlank()) {
                    startActivity(LiveCameraActivity.intent(requireContext(), id))
                }
            }
        },
        null,
        {
            // Passes the adapter's whole current order, so the presenter's items match what the
            // user arranged.
            presenter.onCamSorted(adapter.getData().map { it as CameraListItem }.toMutableList())
        },
        { isFavorite: Boolean, camera: Camera ->
            presenter.onFavoriteChanged(isFavorite, camera)
        }
    )

    override fun provideLayoutManager(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, SPAN_SIZE_FULL)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Camera rows take one of the two spans, so two cameras sit side by side, while
                // any other item type fills the full row width.
                return if (adapter.getItemViewType(position) == CameraItemType.CAMERA.ordinal) {
                    SPAN_SIZE_HALF
                } else {
                    SPAN_SIZE_FULL
                }
            }
        }
        return layoutManager
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    override fun showLoadingProgress(show: Boolean) {
        binding.pbLoading.visibility = if (show) View.VISIBLE else View.GONE
        // Only hiding clears the swipe indicator; showing progress uses the separate loading bar
        // and leaves the swipe state as it is.
        if (!show) binding.swipeToRefresh.isRefreshing = false
    }

    companion object {
        private const val ITEMS_OFFSET = 4
        private const val SPAN_SIZE_FULL = 2
        private const val SPAN_SIZE_HALF = 1
    }
}
