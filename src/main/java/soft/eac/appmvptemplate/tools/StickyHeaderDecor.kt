/*
 * Keeps a list's current section header pinned at the top by drawing a bitmap snapshot of it in
 * onDrawOver. Snapshots are cached per decorationIndex, and each links to the one cached before
 * it, so a header rising to the top edge pushes the earlier snapshot upward. draw remembers the
 * last bitmap for frames with no header on screen. When a fade is configured, it also starts an
 * animator whose redraws feed their alpha back into onDrawOver.
 */
package soft.eac.appmvptemplate.tools

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Draws the first visible header, matched by clazz, as a bitmap over the list; its item view or
 * view holder must implement Indexed.
 */
class StickyHeaderDecor<T : StickyHeaderDecor.Indexed>(
    private val clazz: Class<T>,
    private val fadeoutDelay: Long = 0,
    private val fadeoutTime: Long = 0
) : RecyclerView.ItemDecoration() {

    interface Indexed {
        val decorationIndex: String
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Falls back to def when the item view is detached, since it cannot be rendered then.
     */
    private fun RecyclerView.ViewHolder.drawToBitmap(def: Bitmap?): Bitmap? =
        if (itemView.isAttachedToWindow)
            itemView.drawToBitmap()
        else
            def

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val holders = parent.children
            .map { parent.findContainingViewHolder(it) }
            .filter { it != null && (clazz.isInstance(it.itemView) || clazz.isInstance(it)) }
        // Undoes the alpha 0 that an earlier frame set on a header hidden behind its snapshot.
        holders.forEach { it?.itemView?.alpha = 1f }
        val firstViewHolder = holders.firstOrNull()
        // A redraw triggered by the fade-out animation passes no view, so no new fade-out is started
        val view: RecyclerView?
        if (drawFromAnimator.get() && alphaFromAnimator >= 0) {
            paint.alpha = alphaFromAnimator
            view = null
        } else {
            paint.alpha = 255
            view = parent
        }
        drawFromAnimator.set(false)
        // With no header on screen, the last snapshot stays pinned.
        if (firstViewHolder == null) {
            draw(
                canvas = c,
                bitmap = lastBitmap,
                view = view
            )
            return
        }
        val index = ((firstViewHolder.itemView as? Indexed) ?: (firstViewHolder as Indexed)).decorationIndex
        // A negative y means the header is partly scrolled above the top edge.
        val offset = firstViewHolder.itemView.y
        var cache = getCacheByHash(index)
        val cacheBitmap = when {
            offset < 0 -> cache?.bitmap
            else -> {
                // For a header at or below the top edge, a cached entry with no earlier entry
                // leaves nothing to pin, so the pass ends. A header not yet cached is snapshotted
                // here and linked to the last entry.
                if ((cache?.countPrev() ?: 0) == 0) {
                    if (cache != null) return cancelAnimator()
                    val drawn = firstViewHolder.drawToBitmap(lastBitmap)
                    if (drawn != null) cache = addCacheByHash(index, drawn)
                }
                // The earlier header's snapshot is drawn, pushed up by this one.
                cache?.prev?.bitmap
            }
        }
        (cacheBitmap ?: firstViewHolder.drawToBitmap(lastBitmap)?.run {
            addCacheByHash(index, this)
        }?.bitmap).let { bitmap ->
            firstViewHolder.itemView.alpha = if (offset < 0) 0f else 1f
            (if (offset in 0f..(bitmap?.height ?: 0).toFloat()) offset - (bitmap?.height
                ?: 0) else 0f).also {
                when {
                    offset > 0 && cache?.prev == null -> return cancelAnimator()
                    else -> draw(
                        canvas = c,
                        bitmap = bitmap,
                        view = view,
                        topOffset = it
                    )
                }
            }
        }
    }

    private var lastBitmap: Bitmap? = null
    private val caches = mutableListOf<Cache>()

    fun clearCache() = synchronized(caches) {
        lastBitmap = null
        caches.clear()
    }

    private fun getCacheByHash(hash: String) = synchronized(caches) {
        caches.firstOrNull { it.hash == hash }
    }

    /**
     * Each new entry links to the one added just before it, and that link is what prev and
     * countPrev follow.
     */
    private fun addCacheByHash(hash: String, bitmap: Bitmap) = synchronized(caches) {
        Cache(hash, bitmap, caches.lastOrNull())
            .also { caches += it }
    }

    private fun draw(canvas: Canvas, bitmap: Bitmap?, view: RecyclerView?, topOffset: Float = 0f) =
        run { lastBitmap = bitmap }
            .run { bitmap?.run { canvas.drawBitmap(this, 0f, topOffset, paint) } }
            .also {
                // Only fresh passes, where view is non-null, start a fade, so animator redraws do
                // not restart it.
                if (bitmap != null) when {
                    (fadeoutDelay > 0 || fadeoutTime > 0) && view != null -> onStartFadeout(view)
                }
            }

    @Volatile
    private var alphaFromAnimator = -1
    private val drawFromAnimator = AtomicBoolean()
    private var animator: ValueAnimator? = null

    private fun onStartFadeout(view: RecyclerView) {
        cancelAnimator()
        // Alpha runs from opaque to clear, and each step marks the next onDrawOver as an animator
        // redraw and invalidates the list.
        ValueAnimator.ofInt(255, 0)
            .apply {
                startDelay = fadeoutDelay
                duration = fadeoutTime
                addUpdateListener {
                    alphaFromAnimator = it.animatedValue as Int
                    drawFromAnimator.set(true)
                    view.invalidate()
                }
            }
            .also { animator = it }.start()
    }

    private fun cancelAnimator() {
        animator?.let {
            animator = null
            it.cancel().run { return }
        }
    }

    private data class Cache(val hash: String, val bitmap: Bitmap, val prev: Cache?) {
        /**
         * Gives the length of the prev chain, which is 0 for an entry with no earlier one.
         */
        fun countPrev(): Int = prev?.countPrev()?.plus(1) ?: 0
    }
}
