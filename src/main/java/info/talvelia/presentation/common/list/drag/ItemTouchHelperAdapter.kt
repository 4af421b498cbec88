package info.talvelia.presentation.common.list.drag

import androidx.recyclerview.widget.RecyclerView

/**
 * Interface to listen for a move.
 */
interface ItemTouchHelperAdapter {
    /**
     * Called when an item has been dragged.
     *
     * @param fromPosition original position
     * @param toPosition moved position
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * Returns the movement flags allowed for the given view holder.
     */
    fun getMovementFlags(viewHolder: RecyclerView.ViewHolder): Int
}
