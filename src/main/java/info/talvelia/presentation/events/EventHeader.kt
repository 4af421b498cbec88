/*
 * Sticky list header that shows a title and gives that same title to StickyHeaderDecor as its
 * decoration index.
 */
package info.talvelia.presentation.events

import android.content.Context
import android.util.AttributeSet

import info.talvelia.databinding.EventsListTitleViewBinding

import soft.eac.appmvptemplate.tools.StickyHeaderDecor
import soft.eac.appmvptemplate.views.ABaseView

class EventHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ABaseView(EventsListTitleViewBinding::class.java, context, attrs, defStyleAttr), StickyHeaderDecor.Indexed {
    override fun getViewBinding() = super.getViewBinding() as EventsListTitleViewBinding


    private var position: Int = 0

    private var title: String = ""
        set(value) { field = value
            viewBinding.tvTitle.text = value
        }

    /**
     * Assigning title updates tvTitle through its setter; the position is stored next to it.
     */
    fun bind(title: String, position: Int) {
        this.title = title
        this.position = position
    }

    /**
     * The index is the title string itself, so two sections with the same title give the same
     * index.
     */
    override val decorationIndex get() = title
}
