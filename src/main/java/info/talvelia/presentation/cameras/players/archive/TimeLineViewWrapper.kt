/*
 * Extends TimeLineView so that adding a layout first removes an existing layout with the same
 * styleable, or with the same solid paint colour. It also holds a helper that merges two data
 * lists and keeps one item per end time.
 */
package info.talvelia.presentation.cameras.players.archive

import android.content.Context
import android.util.AttributeSet
import com.rallerel.eac.timelineview.ITimeLineData
import com.rallerel.eac.timelineview.TimeLineLayout
import com.rallerel.eac.timelineview.TimeLineView

class TimeLineViewWrapper
@JvmOverloads
constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TimeLineView(context, attrs, defStyle) {

    override fun addLayout(layout: TimeLineLayout) {
        var deleteLayout: TimeLineLayout? = null
        // If several layouts match, only the last match found is removed.
        layouts.forEach { lt ->
            if (layout.styleable == lt.styleable
                || (layout.styleable != null && lt.styleable != null && layout.styleable.paintSolid.color == lt.styleable.paintSolid.color)
            ) {
                deleteLayout = lt
            }
        }
        if (deleteLayout != null) {
            layouts.remove(deleteLayout)
            super.addLayout(layout)
        } else
            super.addLayout(layout)
    }

    private fun pasteData(old: List<ITimeLineData>, newData: List<ITimeLineData>): List<ITimeLineData> {
        val list = (old + newData).sortedWith(compareBy({ it.end }, { it.end }))
        var time: Long = 0

        // Drop consecutive items with the same end time
        return list
            .filter {
                // The sort is stable, so an old item beats a newData item with the same end; ends
                // 5, 5, 7 keep the first 5 and 7, and an item ending at 0 is dropped because time
                // starts at 0.
                val add = time != it.end
                time = it.end
                add
            }
    }
}
