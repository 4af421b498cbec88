/*
 * Shows a mixed list in which RecordFile items become CameraEventView rows and all other items
 * become EventHeader rows. The type from getItemViewType decides which view onCreateViewHolder
 * builds, and onBindViewHolder fills that view.
 */
package info.talvelia.presentation.settings.records

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.presentation.events.CameraEventView
import info.talvelia.presentation.events.EventHeader
import soft.eac.appmvptemplate.tools.ABaseListAdapter

class RecordListAdapter(
    var isGridMode: Boolean,
    private val listener: IRecordActionListener
) : ABaseListAdapter<RecyclerView.ViewHolder, Any>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val itemView = if (viewType == TYPE_TITLE) EventHeader(context) else
            CameraEventView(context)
        itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val item = getItem(position)

        // isGridMode is read on every bind, so changing it affects only rows bound afterwards;
        // clicking a row calls toggleMore on it.
        if (item is RecordFile && itemView is CameraEventView) {
            itemView.bind(item, isGridMode, listener)
            itemView.setOnClickListener {
                itemView.toggleMore()
            }
        } else if (item is String) {
            (itemView as EventHeader).bind(item, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a RecordFile maps to TYPE_TITLE, not only a String; a title item
        // that is not a String is left unbound.
        return if (getItem(position) is RecordFile) TYPE_RECORD else TYPE_TITLE
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_RECORD = 1
    }
}
