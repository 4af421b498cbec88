/*
 * Keeps a full item list and an optional filtered copy for a RecyclerView adapter; reads, counts
 * and positional calls work on the filtered copy when one exists and on the full list otherwise.
 * Adding items, setData and clear drop the filter, while filter builds a new copy from the full
 * list. Filtering, adding, clearing and removing also report a start index and count through the
 * onDataChanged hook.
 */
package soft.eac.appmvptemplate.tools

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class ABaseListAdapter<VH: RecyclerView.ViewHolder, IT>: RecyclerView.Adapter<VH>() {
    private var data: MutableList<IT> = mutableListOf()
    /**
     * Assigning a non-null list redraws everything; assigning null does not, so callers that drop
     * the filter must notify on their own.
     */
    private var filterData: MutableList<IT>? = null
        set(value) {
            field = value
            if (value != null) notifyDataSetChanged()
        }

    private var defaultFilter: ((IT) -> Boolean)? = null

    /**
     * Set and cleared by the attach and detach callbacks below.
     */
    var isAttached = false

    fun isFiltered() =
        filterData != null

    @JvmOverloads
    fun getData(clearFilter: Boolean = false): List<IT> {
        // Passing true drops the filter without any redraw.
        if(clearFilter) filterData = null
        return filterData ?: data
    }

    fun getDataAll(): List<IT> {
        return data
    }

    @JvmOverloads
    fun setData(list: List<IT>, differ: DiffUtil.Callback? = null){
        val filtered = isFiltered()
        filterData = null
        data = list.toMutableList()
        // Shown positions belonged to the filtered copy, so a diff against the new data would not
        // match the screen; a full refresh is used then or when no differ is given.
        if(filtered || differ == null) notifyDataSetChanged()
        else DiffUtil.calculateDiff(differ).dispatchUpdatesTo(this)
    }

    protected fun getItem(index: Int) =
        getData()[index]

    fun setItem(item: IT, index: Int){
        // In the filtered state the item is first replaced in the full list, found by identity
        // with the shown item at index, so both lists stay in step; if no match is found only the
        // filtered copy changes.
        filterData?.let { f ->
            val old = f[index]
            val i = data.indexOfFirst { d -> d === old }
            if(i >= 0) data[i] = item
        }
        (getData() as MutableList<IT>)[index] = item
        notifyItemChanged(index)
    }

    override fun getItemCount() =
        getData().size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        isAttached = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        isAttached = false
    }

    fun setDefaultFilter(block: ((IT) -> Boolean)?){
        defaultFilter = block
    }

    fun filter(block: ((IT) -> Boolean)? = defaultFilter){
        // Throws when neither an argument nor a default filter is set.
        block?: throw IllegalStateException("Filter undefined")
        filterData = null
        val filterData = mutableListOf<IT>()
        // The filtered copy holds the same item references as data, which setItem's identity
        // lookup depends on.
        data.forEach { if(block.invoke(it)) filterData.add(it) }
        this.filterData = filterData
        onDataChanged(0, filterData.size)
    }

    fun resetFilter(){
        filterData = null
        notifyDataSetChanged()
        onDataChanged(0, data.size)
    }

    protected open fun onDataChanged(index: Int, count: Int){}

    /**
     * Add an element at the given position, the start of the list by default
     */
    fun add2Begin(data: IT?, index: Int = 0){
        data?: return
        // The add methods drop any filter; here a full refresh follows when one was shown. Indexes
        // refer to the unfiltered data.
        val filtered = isFiltered()
        filterData = null
        this.data.add(index, data)
        if(filtered) notifyDataSetChanged() else notifyItemInserted(index)
        onDataChanged(index, 1)
    }

    /**
     * Add all elements at the given position, the start of the list by default
     */
    fun add2BeginAll(data: List<IT>?, index: Int = 0){
        data?: return
        filterData = null
        this.data.addAll(index, data)
        notifyItemRangeInserted(index, data.size)
        onDataChanged(index, data.size)
    }

    /**
     * Add elements to the end of the list
     */
    fun add(data: IT?) {
        add2End(data)
    }

    fun add(data: IT?, index: Int) {
        add2Begin(data, index)
    }

    /**
     * Add all elements to the end of the list
     */
    fun addAll(data: List<IT>?) {
        add2EndAll(data)
    }

    fun add2End(data: IT?){
        data?: return
        filterData = null
        this.data.add(data)
        // After the append the new item sits at size minus one, e.g. index 3 when the list grows
        // to 4.
        notifyItemInserted(this.data.size - 1)
        onDataChanged(this.data.size - 1, 1)
    }

    fun add2EndAll(data: List<IT>?){
        data?: return
        filterData = null
        val posStart = this.data.size
        this.data.addAll(data)
        notifyItemRangeInserted(posStart, data.size)
        onDataChanged(posStart, data.size)
    }

    /**
     * Clear list
     * @param notify Force recalculating the list
     */
    open fun clear(notify: Boolean = false){
        filterData = null
        data.clear()
        if(notify) notifyDataSetChanged()
        onDataChanged(0, 0)
    }

    open fun remove(position: Int, length: Int = 1): Boolean {
        (filterData ?: data).let {
            // Bounds are checked against the shown list; a length running past its end just
            // removes fewer items.
            if(position < 0 || position >= it.size || length <= 0) return false
            var deleted = 0
            val isfiltered = isFiltered()
            var index = 0
            var item: IT?
            val it: MutableIterator<IT> = it.iterator()
            while (it.hasNext()) {
                item = it.next()
                // For position 2 and length 3 on a shown list of 4 items, items 2 and 3 are
                // removed, the loop ends with deleted 2, and the range (2, 2) is notified; in the
                // filtered state each item is also removed from the full list.
                if(index >= position) {
                    it.remove()
                    deleted++
                    if(isfiltered) data.remove(item)
                }
                index++
                if(deleted == length) break
            }
            return if(deleted > 0) {
                notifyItemRangeRemoved(position, deleted)
                onDataChanged(position, deleted)
                true
            } else false
        }
    }

    open fun remove(item: IT): Int {
        // An absent item gives index -1, which the range check rejects, so -1 is returned.
        val position = (filterData ?: data).indexOf(item)
        if(remove(position, 1)) return position
        return -1
    }

    fun update(position: Int){
        // The bound is the full list's size, whether or not a filter is shown.
        if(position in 0 until data.size) notifyItemChanged(position)
    }
}
