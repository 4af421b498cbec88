/*
 * Forwards the SwipeRefreshLayout's swipe gesture to the listener's onRefresh, and reads or sets
 * the spinner state straight on the layout.
 */
package soft.eac.appmvptemplate.tools.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ListRefreshTool(
    private val srView: SwipeRefreshLayout,
    listener: IListRefreshTool
) : IListRefreshTool {

    init {
        srView.setOnRefreshListener {
            listener.onRefresh()
        }
    }

    override fun setRefreshing(state: Boolean) {
        srView.isRefreshing = state
    }

    override fun isRefreshing(): Boolean {
        return srView.isRefreshing
    }

    /**
     * Does nothing: the swipe gesture goes to the listener passed in, not to this method.
     */
    override fun onRefresh() {
    }

}
