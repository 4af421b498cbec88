package info.talvelia.presentation.common.list.drag

/**
 * Simple callback interface to allow a viewholder to provide some visual indicator
 * for drag events.
 */
interface ItemTouchHelperViewHolder {
    /**
     * Called to help indicate when the item is selected
     */
    fun onDragStarted()

    /**
     * Called when the cards have dragged and should clear their state
     */
    fun onDragCardsStopped()
}
