/*
 * Shows a mixed list of titles, cameras, intercoms, banners and an order button in a RecyclerView,
 * with data held by the base adapter. getItemViewType turns each item into a CameraItemType
 * ordinal, and onCreateViewHolder builds the matching view for it. onBindViewHolder then binds
 * that view and connects its callbacks. Toggling a favourite and dragging a row both reorder the
 * backing list in place and call camSortChangedListener. isCompactViewMode is state shared by
 * view-type selection and the title icon, so changing it rebinds every row.
 */
package info.talvelia.presentation.cameras.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.list.drag.ItemTouchHelperAdapter
import java.util.Collections
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseView

class CameraListAdapter(
    private val onOrderClickListener: (() -> Unit)? = null,
    private val cameraClickListener: ((Camera) -> Unit)? = null,
    private val doorListener: ((IntercomListItemView, Camera) -> Unit)? = null,
    private val camSortChangedListener: () -> Unit,
    private val favoriteListener: ((Boolean, Camera) -> Unit)? = null,
    private var isCompactViewMode: Boolean = false,
    private val viewModeToggleListener: (() -> Unit)? = null
) : ABaseListAdapter<CameraListAdapter.ViewHolder, CameraListItem>(), ItemTouchHelperAdapter {

    /**
     * Refreshes only when the mode actually changes, because non-intercom cameras switch between
     * small and full views and the title row redraws its icon.
     */
    fun setCompactViewMode(isCompact: Boolean) {
        if (isCompactViewMode != isCompact) {
            isCompactViewMode = isCompact
            notifyDataSetChanged()
        }
    }

    /**
     * Each branch must match an ordinal returned by getItemViewType. CAMERA has no branch of its
     * own and falls through to the full CameraListItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: ABaseView = when (viewType) {
            CameraItemType.CAMERA_TITLE.ordinal -> TitleListItemView(parent.context)
            CameraItemType.ORDER_CAMERA.ordinal -> CameraOrderItemView(parent.context)
            CameraItemType.BANNER.ordinal -> BannerItemView(parent.context)
            CameraItemType.INTERCOM.ordinal -> IntercomListItemView(parent.context)
            CameraItemType.CAMERA_SMALL.ordinal -> CameraListItemSmallView(parent.context)
            else -> CameraListItemView(parent.context)
        }
        return ViewHolder(view as View)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is CameraListItem.ItemCamera -> {
                // The row click is set for every camera item, intercoms included, before the
                // view-specific binding below.
                holder.itemView.setOnClickListener { cameraClickListener?.invoke(item.camera) }

                with(item) {
                    if (camera.isIntercom) {
                        (holder.itemView as IntercomListItemView).run {
                            bind(item.camera)
                            // Without a door callback this returns from onBindViewHolder itself,
                            // so the intercom view stays bound but gets no door listener.
                            val doorListener = this@CameraListAdapter.doorListener ?: return
                            this.doorListener = View.OnClickListener {
                                doorListener.invoke(this, item.camera)
                            }
                        }
                    } else if (holder.itemView is CameraListItemSmallView) {
                        (holder.itemView as CameraListItemSmallView).run {
                            // The small view's click callback passes a Long, which is ignored; the
                            // bound item's camera is reported instead.
                            bind(item)
                            onClickListener = { _: Long ->
                                this@CameraListAdapter.cameraClickListener?.invoke(item.camera)
                            }
                        }
                    } else {
                        (holder.itemView as CameraListItemView).run {
                            bind(item.camera)
                            // Updates the model, removes the item, computes where it belongs and
                            // reinserts it. For example, with [Title, Intercom, CamA, CamB,
                            // Button], favouriting CamB removes it from index 3. The first
                            // non-intercom camera is then at 2, so CamB is inserted at 2, ahead of
                            // CamA.
                            favoriteListener = {
                                item.camera.isFavorite = it
                                val list = getData() as MutableList<CameraListItem>
                                val fromIndex = list.indexOf(item)
                                list.removeAt(fromIndex)
                                // Favorites go to the start of the camera block, the rest to its end
                                val index = when {
                                    it -> list
                                        .indexOfFirst {
                                            it is CameraListItem.ItemCamera && !it.camera.isIntercom
                                        }
                                        .takeIf { it != -1 }
                                        ?: if (list.lastOrNull() is CameraListItem.ItemButton)
                                            // If no other non-intercom camera remains, the item
                                            // goes just before a trailing order button, or at the
                                            // end when there is none.
                                            list.lastIndex else list.size
                                    else -> list
                                        .indexOfLast {
                                            // indexOfLast gives -1 when nothing matches, and the
                                            // +1 makes that 0, which is caught as "not found" by
                                            // the takeIf below.
                                            it is CameraListItem.ItemCamera && !it.camera.isIntercom
                                        }
                                        .plus(1)
                                        .takeIf { it != 0 }
                                        ?: if (list.lastOrNull() is CameraListItem.ItemButton)
                                            list.lastIndex else list.size
                                }
                                list.add(index, item)
                                if (fromIndex != index) {
                                    // The list has already been changed at this point, so the
                                    // adapter is told only about the move. When the index is
                                    // unchanged, no notification is sent.
                                    notifyItemMoved(fromIndex, index)
                                }
                                this@CameraListAdapter.favoriteListener?.invoke(item.camera.isFavorite, item.camera)
                                camSortChangedListener.invoke()
                            }
                        }
                    }
                }
            }
            is CameraListItem.ItemTitle -> {
                (holder.itemView as TitleListItemView).run {
                    bind(item.text)
                    // The title row is rebound whenever the mode changes, so the toggle listener
                    // and the icon always reflect the current isCompactViewMode.
                    viewModeToggleListener = this@CameraListAdapter.viewModeToggleListener
                    updateViewModeIcon(this@CameraListAdapter.isCompactViewMode)
                }
            }
            is CameraListItem.ItemButton -> {
                (holder.itemView as CameraOrderItemView).run {
                    bind(item)
                    // The button item receives the order callback, which may be null.
                    onOrderClickListener = this@CameraListAdapter.onOrderClickListener
                }
            }
            is CameraListItem.ItemBanner -> {
                (holder.itemView as BannerItemView).run {
                    bind(item.banner)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is CameraListItem.ItemTitle -> CameraItemType.CAMERA_TITLE.ordinal
            is CameraListItem.ItemCamera -> when {
                // Intercom is checked before compact mode, so intercoms keep their own view in
                // both modes.
                item.camera.isIntercom -> CameraItemType.INTERCOM.ordinal
                isCompactViewMode -> CameraItemType.CAMERA_SMALL.ordinal
                else -> CameraItemType.CAMERA.ordinal
            }
            is CameraListItem.ItemBanner -> CameraItemType.BANNER.ordinal
            else -> CameraItemType.ORDER_CAMERA.ordinal
        }

    /**
     * Moves only between two camera items; any other target is ignored, so titles, banners and the
     * button stay in place.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (getItem(fromPosition) !is CameraListItem.ItemCamera ||
            getItem(toPosition) !is CameraListItem.ItemCamera
        ) return
        val list = getData()
        // Adjacent swaps shift the items in between by one, as notifyItemMoved expects. Moving 2
        // to 4 swaps (2,3) then (3,4), leaving the item at 4 and moving the old items 3 and 4 to 2
        // and 3.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        camSortChangedListener.invoke()
    }

    /**
     * Full and small camera rows can move in all four directions, while intercoms can move only
     * vertically. A result of 0 leaves every other row fixed.
     */
    override fun getMovementFlags(viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder.itemView) {
            is CameraListItemView -> ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            is CameraListItemSmallView -> ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            is IntercomListItemView -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            else -> 0
        }
    }

    /**
     * Holds only the view; each bind casts itemView to the concrete view type chosen in
     * onCreateViewHolder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
