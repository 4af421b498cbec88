/*
 * Limits drag-and-drop reordering in the camera list so an item can be dropped only over an item
 * of the same view kind. Cameras are also kept inside their favourite or non-favourite group, and
 * any mixed pairing is refused. Other drag behaviour comes from the base callback.
 */
package info.talvelia.presentation.cameras.list

import androidx.recyclerview.widget.RecyclerView
import info.talvelia.presentation.common.list.drag.ItemTouchHelperAdapter
import info.talvelia.presentation.common.list.drag.ItemTouchHelperViewHolder
import info.talvelia.presentation.common.list.drag.SimpleItemTouchHelperCallback

class CamListItemTouchHelperCallback(
    adapter: ItemTouchHelperAdapter,
    itemTouchHelperViewHolder: ItemTouchHelperViewHolder
) : SimpleItemTouchHelperCallback(adapter, itemTouchHelperViewHolder) {

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = when {
        current.itemView is IntercomListItemView && target.itemView is IntercomListItemView -> {
            true
        }
        // Dragging a favourite camera over a non-favourite one, or the reverse, is refused, for
        // both full and small camera views.
        current.itemView is CameraListItemView && target.itemView is CameraListItemView -> {
            (current.itemView as CameraListItemView).isFavorite == (target.itemView as CameraListItemView).isFavorite
        }
        current.itemView is CameraListItemSmallView && target.itemView is CameraListItemSmallView -> {
            (current.itemView as CameraListItemSmallView).isFavorite == (target.itemView as CameraListItemSmallView).isFavorite
        }
        else -> {
            false
        }
    }
}
