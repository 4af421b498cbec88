/*
 * Base fragment for a RecyclerView list. After the view is created, it finds the list and the
 * optional refresh view by id, then installs the layout manager and adapter from overridable
 * providers. When hasScrollTool is true it also attaches a ListScrollTool. The default adapter
 * sends holder creation, binding, view types and ids back to the fragment's open methods. Scroll
 * and refresh calls go to the tools and do nothing when a tool was not created.
 */
package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.list.IListRefreshTool
import soft.eac.appmvptemplate.tools.list.IListScrollTool
import soft.eac.appmvptemplate.tools.list.ListRefreshTool
import soft.eac.appmvptemplate.tools.list.ListScrollTool

/**
 * The fragment twin of ABaseListActivity: a list (rvListId) with its adapter, an optional
 * swipe-to-refresh view (srViewId) and an optional scroll tool.
 */
abstract class ABaseListFragment<D, VH : RecyclerView.ViewHolder>(
    binding: Class<out ViewBinding>,
    val rvListId: Int = 0,
    val srViewId: Int = 0,
    containerId: Int = 0
) : ABaseFragment(binding, containerId), IListScrollTool, IListRefreshTool {

    private var scrollTool: ListScrollTool? = null
    private var refreshTool: ListRefreshTool? = null
    var rvList: RecyclerView? = null
        private set

    /**
     * Throws when no list was set up (rvListId 0) or the adapter is of another type.
     */
    @Suppress("UNCHECKED_CAST")
    open val adapter: ABaseListAdapter<VH, D> get() = rvList?.adapter as ABaseListAdapter<VH, D>

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The refresh tool is created apart from the list, so refresh state works even when
        // rvListId is 0.
        if (srViewId != 0) {
            refreshTool = ListRefreshTool(view.findViewById(srViewId), this)
        }
        if (rvListId != 0) {
            rvList = view.findViewById<RecyclerView>(rvListId).apply {
                val lm = provideLayoutManager()
                layoutManager = lm
                // The manager is in place before the scroll tool, which is built from it.
                adapter = provideAdapter()
                if (hasScrollTool()) {
                    // ListScrollTool takes only a LinearLayoutManager, so any other manager
                    // combined with the scroll tool fails at view creation.
                    if (lm is LinearLayoutManager) {
                        scrollTool = ListScrollTool(this, lm, provideScrollToolDelegate())
                    } else {
                        throw IllegalStateException("Only LinearLayoutManager")
                    }
                }
            }
        }
    }

    /**
     * The default is a vertical linear list; reverseLayout() true puts position 0 at the bottom.
     */
    open fun provideLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext()).apply {
        reverseLayout = reverseLayout()
    }

    /**
     * Scroll callbacks come to this fragment unless a subclass supplies another delegate.
     */
    open fun provideScrollToolDelegate(): IListScrollTool = this

    override fun releaseScroll() {
        scrollTool?.releaseScroll()
    }

    override fun onScrollUp() {
    }

    override fun releaseScrollUp() {
        scrollTool?.releaseScrollUp()
    }

    override fun onScrollDown() {
    }

    override fun releaseScrollDown() {
        scrollTool?.releaseScrollDown()
    }

    override fun onRefresh() {
    }

    override fun setRefreshing(state: Boolean) {
        refreshTool?.setRefreshing(state)
    }

    /**
     * false when no refresh view was set up.
     */
    override fun isRefreshing(): Boolean = refreshTool?.isRefreshing() == true

    open fun provideAdapter(): ABaseListAdapter<VH, D> =
        object : ABaseListAdapter<VH, D>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                this@ABaseListFragment.onCreateViewHolder(parent, viewType)

            override fun onBindViewHolder(holder: VH, position: Int) {
                val data = getData()
                // A position beyond the data returned by getData is left unbound; with 3 items,
                // position 3 is not bound.
                if (position < data.size) {
                    this@ABaseListFragment.onBindViewHolder(holder, position, data)
                }
            }

            // The view type is chosen from the item itself, not from its position.
            override fun getItemViewType(position: Int): Int =
                this@ABaseListFragment.getItemViewType(getItem(position))

            override fun getItemId(position: Int): Long = this@ABaseListFragment.getItemId(position)
        }.apply {
            // Set before the adapter is assigned in onViewCreated; RecyclerView refuses this
            // change once the adapter has observers.
            if (this@ABaseListFragment.hasStableIds()) {
                setHasStableIds(true)
            }
        }

    /**
     * Subclasses that keep the default adapter must override this and onBindViewHolder, or the
     * first created or bound item throws.
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        throw IllegalStateException("onCreateViewHolder is not overridden")
    }

    open fun onBindViewHolder(holder: VH, position: Int, data: List<D>) {
        throw IllegalStateException("onBindViewHolder is not overridden")
    }

    /**
     * The NO_ID default suits hasStableIds false; override both together to give each position a
     * lasting id.
     */
    open fun getItemId(position: Int): Long = RecyclerView.NO_ID

    open fun getItemViewType(item: D): Int = 0

    open fun reverseLayout(): Boolean = false

    open fun hasScrollTool(): Boolean = false

    open fun hasStableIds(): Boolean = false
}
