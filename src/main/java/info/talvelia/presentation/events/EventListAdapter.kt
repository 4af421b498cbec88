package info.talvelia.presentation.events

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import info.talvelia.domain.models.data.CamEvent

import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseView

/**
 * Shows String items as headers and CamEvent items as event rows; isGridMode is read at bind time,
 * so changing it only affects rows bound afterwards.
 */
class EventListAdapter(
    var isGridMode: Boolean,
    private val listener: IEventActionListener
) : ABaseListAdapter<RecyclerView.ViewHolder, Any>() {

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_SYS_EVENT = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: ABaseView = when (viewType) {
            TYPE_TITLE -> EventHeader(context)
            TYPE_SYS_EVENT -> SystemEventView(context)
            // Type ids 6 and 7 come from CamEvent.typeId; any id other than 0, 2, 6 or 7 falls
            // through to CameraEventView.
            6, 7 -> DomofonEventView(context)
            else -> CameraEventView(context)
        }

        // Views are built in code, so width and height are set here for the list row.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is CamEvent -> {
                when {
                    // Door and missed-call events are bound only onto a DomofonEventView; on any
                    // other view they stay unbound.
                    item.isOpenDoor || item.isMissedCall -> {
                        if (view is DomofonEventView) {
                            // Reset on every bind so a recycled view reports to this adapter's
                            // listener.
                            view.onClickListener = { listener.onAction(it) }
                            view.bind(item)
                        }
                    }

                    view is CameraEventView -> view.bind(item, isGridMode)
                    view is SystemEventView -> view.bind(item)
                    else -> {}
                }
            }
            is String -> (view as EventHeader).bind(item, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a system event gives 2, a non-system event with typeId 6 gives 6, and a String
        // gives 0.
        return when (val item = getItem(position)) {
            is CamEvent -> if (item.isSystem) TYPE_SYS_EVENT else item.typeId
            else -> TYPE_TITLE
        }
    }
}
