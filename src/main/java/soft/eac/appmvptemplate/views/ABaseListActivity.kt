/*
 * Sets up an activity around a RecyclerView with optional swipe-refresh and scroll tools, each
 * turned on by a non-zero view id passed to the constructor. onCreate looks up those views,
 * installs the layout manager and an adapter, and attaches the tools. The built-in adapter sends
 * view-holder creation, binding, view types and ids back to overridable hooks on the activity. The
 * scroll and refresh interface methods either forward to the tools or are empty hooks for
 * subclasses.
 */
package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.list.IListRefreshTool
import soft.eac.appmvptemplate.tools.list.IListScrollTool
import soft.eac.appmvptemplate.tools.list.ListRefreshTool
import soft.eac.appmvptemplate.tools.list.ListScrollTool

abstract class ABaseListActivity<D, VH : RecyclerView.ViewHolder> : ARequestActivity, IListScrollTool, IListRefreshTool {
    /**
     * A value of 0 skips list setup, and the adapter getter then throws.
     */
    val rvListId: Int
    val srViewId: Int
    private var scrollTool: ListScrollTool? = null
    private var refreshTool: ListRefreshTool? = null
    private var rvList: RecyclerView? = null
    /**
     * Unchecked cast; it throws when read before onCreate has set rvList, or when rvListId is 0.
     */
    val adapter: ABaseListAdapter<VH, D> get() = rvList?.adapter as ABaseListAdapter<VH, D>

    @JvmOverloads
    constructor(
        layoutId: Int = 0,
        rvListId: Int = 0,
        srViewId: Int = 0,
        containerId: Int = 0
    ) : super(layoutId, containerId) {
        this.rvListId = rvListId
        this.srViewId = srViewId
    }

    @JvmOverloads
    constructor(
        viewBinding: Class<*>,
        rvListId: Int = 0,
        srViewId: Int = 0,
        containerId: Int = 0
    ) : super(viewBinding, containerId) {
        this.rvListId = rvListId
        this.srViewId = srViewId
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The lookups below run after super.onCreate, so the content view must be set by then.
        super.onCreate(savedInstanceState)
        if (srViewId != 0) {
            refreshTool = ListRefreshTool(findViewById(srViewId), this)
        }
        if (rvListId != 0) {
            val rv = findViewById<RecyclerView>(rvListId).apply {
                val lm = provideLayoutManager()
                layoutManager = lm
                adapter = provideAdapter()
                // GridLayoutManager passes because it extends LinearLayoutManager; a
                // StaggeredGridLayoutManager with hasScrollTool true throws here.
                if (hasScrollTool()) {
                    if (lm is LinearLayoutManager) {
                        scrollTool = ListScrollTool(this, lm, provideScrollToolDelegate())
                    } else {
                        throw IllegalStateException("Only LinearLayoutManager")
                    }
                }
            }
            rvList = rv
        }
    }

    /**
     * With reverseLayout true, item 0 sits at the bottom of the list.
     */
    open fun provideLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this).apply {
        reverseLayout = reverseLayout()
    }

    /**
     * Receives the scroll tool's callbacks; by default that is this activity, whose onScrollUp and
     * onScrollDown do nothing.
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
     * False when no refresh tool was created, i.e. srViewId is 0.
     */
    override fun isRefreshing(): Boolean = refreshTool?.isRefreshing() == true
    open fun provideAdapter(): ABaseListAdapter<VH, D> =
        object : ABaseListAdapter<VH, D>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                this@ABaseListActivity.onCreateViewHolder(parent, viewType)

            override fun onBindViewHolder(holder: VH, position: Int) {
                val data = getData()
                // A position at or beyond data.size is not bound, so the holder keeps whatever it
                // showed before.
                if (position < data.size) {
                    this@ABaseListActivity.onBindViewHolder(holder, position, data)
                }
            }

            override fun getItemViewType(position: Int): Int {
                return this@ABaseListActivity.getItemViewType(getItem(position))
            }

            override fun getItemId(position: Int): Long = this@ABaseListActivity.getItemId(position)
        }.apply {
            // Stable ids need getItemId overridden too, since the default returns NO_ID for every
            // position.
            if (this@ABaseListActivity.hasStableIds()) {
                setHasStableIds(true)
            }
        }

    /**
     * Must be overridden whenever a list is configured, because the default throws
     * NotImplementedError.
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        TODO("Not yet implemented")
    }

    open fun onBindViewHolder(holder: VH, position: Int, data: List<D>) {
        TODO("Not yet implemented")
    }

    open fun getItemId(position: Int): Long {
        return RecyclerView.NO_ID
    }

    open fun getItemViewType(item: D): Int {
        return 0
    }

    open fun reverseLayout(): Boolean = false

    open fun hasScrollTool(): Boolean = false

    open fun hasStableIds(): Boolean = false
}
