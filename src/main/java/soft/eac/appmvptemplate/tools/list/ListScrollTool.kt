/*
 * Watches a RecyclerView's scrolling and calls the delegate's onScrollUp or onScrollDown once the
 * visible items come within restCountUpViews or restCountDownViews of the list's edge. The checks
 * are mirrored when the layout is reversed. After firing, each direction stays off until
 * releaseScroll, releaseScrollUp or releaseScrollDown turns it back on.
 */
package soft.eac.appmvptemplate.tools.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicBoolean

class ListScrollTool(
    rvList: RecyclerView,
    layoutManager: LinearLayoutManager,
    delegate: IListScrollTool
) : IListScrollTool {

    /**
     * True means the trigger can fire. It is set to false on firing, so later scroll events stay
     * silent until released.
     */
    private val isDoScrollUp = AtomicBoolean(true)
    private val isDoScrollDown = AtomicBoolean(true)

    init {
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy < 0 && isDoScrollUp.get()) {
                    if (layoutManager.reverseLayout) {
                        // Reversed layout puts the top at the far end. With itemCount 50 and rest
                        // 5, this fires once position 45 or later is visible.
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - restCountUpViews()) {
                            // Cleared before the callbacks, so a callback that calls
                            // releaseScrollUp keeps it on.
                            isDoScrollUp.set(false)
                            delegate.onScrollUp()
                            onScrollUp()
                        }
                    } else {
                        // With rest 5, this fires once position 5 or earlier is visible.
                        if (layoutManager.findFirstVisibleItemPosition() <= restCountUpViews()) {
                            isDoScrollUp.set(false)
                            delegate.onScrollUp()
                            onScrollUp()
                        }
                    }
                }
                if (dy > 0 && isDoScrollDown.get()) {
                    if (layoutManager.reverseLayout) {
                        if (layoutManager.findFirstVisibleItemPosition() <= restCountDownViews()) {
                            isDoScrollDown.set(false)
                            delegate.onScrollDown()
                            onScrollDown()
                        }
                    } else {
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - restCountDownViews()) {
                            isDoScrollDown.set(false)
                            delegate.onScrollDown()
                            onScrollDown()
                        }
                    }
                }
            }
        })
    }

    /**
     * Without a release, each direction fires at most once.
     */
    override fun releaseScroll() {
        isDoScrollUp.set(true)
        isDoScrollDown.set(true)
    }

    override fun releaseScrollUp() {
        isDoScrollUp.set(true)
    }

    override fun releaseScrollDown() {
        isDoScrollDown.set(true)
    }

    /**
     * Runs after the delegate's onScrollUp.
     */
    override fun onScrollUp() {
    }

    override fun onScrollDown() {
    }
}
