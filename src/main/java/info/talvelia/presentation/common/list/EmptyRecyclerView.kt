/*
 * RecyclerView that swaps visibility with an empty-state view named by a styleable attribute. That
 * view's id is read at construction and looked up once the list is attached to a window. An
 * observer, moved along to each new adapter, rechecks the item count after changes, inserts and
 * removes.
 */
package info.talvelia.presentation.common.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.R

class EmptyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lookup waits for attachment because the parent chain exists only then. Searching
        // from the topmost ancestor lets the empty view sit anywhere in the hierarchy.
        if (emptyViewId != 0) {
            setEmptyView(getParentRoot(this).findViewById(emptyViewId))
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer moves from the old adapter to the new one, so the old adapter's changes no
        // longer toggle visibility.
        val oldAdapter = getAdapter()
        oldAdapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
    }

    /**
     * Only full changes, inserts and removes are handled, since moves and item updates do not
     * change the count.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }
    }

    private var emptyViewId = 0
    private var emptyView: View? = null

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView, defStyleAttr, 0)
        emptyViewId = a.getResourceId(0, 0)
        a.recycle()
    }

    private fun setEmptyView(view: View?) {
        emptyView = view
    }

    /**
     * Nothing happens until an empty view has been found. With no adapter, only the empty view is
     * hidden. With zero items, the list becomes GONE and the empty view VISIBLE; with three items,
     * the reverse.
     */
    private fun checkIfEmpty() {
        if (emptyView != null) {
            if (adapter == null) {
                emptyView!!.visibility = GONE
                return
            }
            val emptyViewIsVisible = adapter!!.itemCount == 0
            setVisibility(if (emptyViewIsVisible) GONE else VISIBLE)
            emptyView!!.visibility = if (emptyViewIsVisible) VISIBLE else GONE
        }
    }

    /**
     * Climbs the parents recursively and stops at the first ancestor whose parent is not a View.
     */
    private fun getParentRoot(view: View): View {
        val parent = view.parent
        return if (parent != null && parent is View) {
            getParentRoot(parent as View)
        } else view
    }
}
