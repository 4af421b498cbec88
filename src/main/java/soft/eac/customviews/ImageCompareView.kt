/*
 * Shows two child views split by a movable line, taking content before the line from the first
 * container and content after it from the second. bound is the split's fraction (0 to 1) of the
 * width, or of the height when isVertical is set. onMeasure sizes two offscreen mask bitmaps and
 * the drag handle rectangle. drawChild renders each container into its own mask and copies only
 * its side of the line, then dispatchDraw paints the handle and line on top. A touch listener
 * starts a drag only inside dragArea and moves bound with the finger.
 */
package soft.eac.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.get
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.min

/**
 * показывает два представления, разделённые перемещаемой линией
 */
class ImageCompareView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * 0 — значение от левого края
	 * 1 — значение от правого края
	 */
	var bound = 0.5f
		set(value) {
			// The check compares the unclamped value, so 1.5 is stored as 1 and -0.2 as 0.
			if (field == value) {
				return
			}
			field = min(max(value, 0f), 1f)
			// Moves the handle onto the new split position.
			correctDragArea(width, height)
			invalidateIfCan()
		}

	var isVertical = false
		set(value) {
			if(field != value)  {
				field = value
				// The handle's along and across sizes swap with orientation, so the rectangle is
				// rebuilt rather than only moved; onMeasure rebuilds it again once real sizes are
				// known.
				createDragRect(width, height)
				invalidateIfCan()
			}
		}

	var splitterColor = Color.BLACK
		set(value) {
			if (field != value) {
				field = value
				splitterPaint.color = value
				invalidateIfCan()
			}
		}

	var splitterWidth = 20f
		set(value) {
			if (field == value) {
				return
			}
			field = max(0f, value)
			splitterPaint.strokeWidth = value
			invalidateIfCan()
		}

	/**
	 * позволяет скрыть разделитель
	 */
	var isVisibleSplitter = true
		set(value) {
			if (field != value) {
				field = value
				invalidateIfCan()
			}
		}

	/**
	 * Both containers fill the whole view; container1 supplies the part before the line,
	 * container2 the part after it.
	 */
	private val container1 = FrameLayout(context)
	private val container2 = FrameLayout(context)
	/**
	 * These match the measured size and stay null until the first measure with non-zero width and
	 * height; until then drawChild draws nothing for either container.
	 */
	private var maskBitmap1: Bitmap? = null
	private var maskBitmap2: Bitmap? = null
	/**
	 * One canvas serves both masks by being re-targeted with setBitmap before each child draw.
	 */
	private val maskCanvas = Canvas()
	private val splitterPaint = Paint().apply { strokeWidth = splitterWidth }

	/**
	 * размеры области перетаскивания вдоль и поперёк разделителя
	 */
	private var dragAlong = 25
	private var dragAcross = 25
	/**
	 * Moves the handle along the line by a fraction of half the view's size, clamped to -1..1 in
	 * init.
	 */
	private var dragShift = 0f
	/**
	 * Drawn only when it is a BitmapDrawable.
	 */
	private var dragImage: Drawable? = null
	/**
	 * Created by createDragRect; correctDragArea checks initialization before using it.
	 */
	private lateinit var dragArea: Rect

	init {
		addView(container1, layoutParams())
		addView(container2, layoutParams())
		context.obtainStyledAttributes(attrs, R.styleable.ImageCompareView)
			.apply {
				try {
					// The scale type is read as an enum ordinal, and an index matching no
					// ScaleType is ignored; setScaleType creates an ImageView in each container.
					getInt(
						R.styleable.ImageCompareView_typeScale,
						ImageView.ScaleType.FIT_CENTER.ordinal
					)
						.let { index ->
							ImageView.ScaleType.values()
								.find { it.ordinal == index }
						}
						?.let { setScaleType(it) }
					bound = getFloat(R.styleable.ImageCompareView_bound, 0.5f)
					isVertical = getBoolean(R.styleable.ImageCompareView_isVertical, false)
					isVisibleSplitter = getBoolean(R.styleable.ImageCompareView_isVisibleSplitter, true)
					// Images go into the ImageViews that setScaleType already created.
					getDrawable(R.styleable.ImageCompareView_image1)?.let { setImage1(it) }
					getDrawable(R.styleable.ImageCompareView_image2)?.let { setImage2(it) }
					splitterColor = getColor(R.styleable.ImageCompareView_splitterColor, Color.WHITE)
					splitterWidth = getDimensionPixelSize(R.styleable.ImageCompareView_splitterWidth, 20).toFloat()
					dragShift = min(1f, max(-1f, getFloat(R.styleable.ImageCompareView_dragShift, 0f)))
					dragAlong = max(0, getDimensionPixelSize(R.styleable.ImageCompareView_dragAlong, 50))
					dragAcross = max(0, getDimensionPixelSize(R.styleable.ImageCompareView_dragAcross, 50))
					dragImage = getDrawable(R.styleable.ImageCompareView_dragImage)
				} finally {
					// Runs even when reading an attribute throws.
					recycle()
				}
			}
		setWillNotDraw(false)
		setOnTouchListener(object:OnTouchListener {
			// Stays true from a down inside the handle until up or cancel.
			var isDrag = false
			var lastX = 0f
			var lastY = 0f
			override fun onTouch(v: View?, event: MotionEvent?): Boolean {
				if (v == null) {
					return false
				}
				if (event == null) {
					return false
				}
				val x = event.x
				val y = event.y
				// With the splitter hidden, every touch returns false and passes on.
				return if (isVisibleSplitter) {
					var result = false
					when (event.actionMasked) {
						MotionEvent.ACTION_DOWN -> {
							if (inDragArea(x, y)) {
								// Keeps a scrolling parent from taking over the gesture mid-drag.
								v.parent.requestDisallowInterceptTouchEvent(true)
								isDrag = true
								result = true
							}
						}
						MotionEvent.ACTION_MOVE -> {
							if (isDrag) {
								// The finger position becomes a fraction: x 300 in width 1000
								// gives bound 0.3; positions outside the view clamp to 0 or 1.
								bound = min(
									1f,
									max(
										0f,
										if (isVertical) {
											y / v.height
										} else {
											x / v.width
										}
									)
								)

								correctDragArea(v.width, v.height)
								invalidateIfCan()
								result = true
							}
						}
						MotionEvent.ACTION_UP,
						MotionEvent.ACTION_CANCEL -> {
							if (isDrag) {
								v.parent.requestDisallowInterceptTouchEvent(false)
								isDrag = false
								invalidateIfCan()
								result = true
							}
						}
						else -> {
							// Other actions, such as extra pointers, are consumed only while
							// dragging.
							result = isDrag
						}
					}
					if (result) {
						lastX = x
						lastY = y
					}
					result
				} else {
					false
				}
			}
		})
	}

	private fun getImage(container: View): ImageView? {
		// Returns the first ImageView that RollerView's childViews finds under the container, or
		// null.
		return with(RollerView) { container.childViews(ImageView::class.java) }.firstOrNull()
	}

	val image1: ImageView
		get() {
			// When the container holds no ImageView, a new AppCompatImageView replaces whatever
			// view it had.
			return getImage(container1) ?: AppCompatImageView(context).also {
				setView1(it)
			}
		}

	val image2: ImageView
		get() {
			return getImage(container2) ?: AppCompatImageView(context).also {
				setView2(it)
			}
		}

	fun setImage1(drawable: Drawable): ImageCompareView {
		apply { image1.setImageDrawable(drawable) }
		return this
	}

	fun setImage2(drawable: Drawable): ImageCompareView {
		apply { image2.setImageDrawable(drawable) }
		return this
	}

	fun setImage1(bitmap: Bitmap): ImageCompareView {
		apply { image1.setImageBitmap(bitmap) }
		return this
	}

	fun setImage2(bitmap: Bitmap): ImageCompareView {
		apply { image2.setImageBitmap(bitmap) }
		return this
	}

	@JvmOverloads
	fun setImage1(link:String, call:((Boolean)->Unit)? = null): ImageCompareView {
		// Decoding runs on the loader thread; missing or undecodable bytes give null. post moves
		// the update and callback to the UI thread, and the callback gets true only when a bitmap
		// was set.
		load(link) { byteArray ->
			val image = byteArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
			post {
				if (image != null) setImage1(image)
				call?.invoke(image != null)
			}
		}
		return this
	}

	@JvmOverloads
	fun setImage2(link:String, call:((Boolean)->Unit)? = null): ImageCompareView {
		load(link) { byteArray ->
			val image = byteArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
			post {
				if (image != null) setImage2(image)
				call?.invoke(image != null)
			}
		}
		return this
	}

	fun setScaleType(value: ImageView.ScaleType): ImageCompareView {
		apply {
			image1.scaleType = value
			image2.scaleType = value
		}
		return this
	}

	fun setView1(view: View): ImageCompareView {
		apply {
			// Each container holds exactly one child, so the old one is removed first.
			container1.removeAllViews()
			container1.addView(view, layoutParams())
		}
		return this
	}

	fun setView2(view: View): ImageCompareView {
		apply {
			container2.removeAllViews()
			container2.addView(view, layoutParams())
		}
		return this
	}

	val view1: View
		get() {
			// Throws when the container is still empty.
			return container1[0]
		}

	val view2: View
		get() {
			return container2[0]
		}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		createMasks(measuredWidth, measuredHeight)
	}

	override fun dispatchDraw(canvas: Canvas) {
		// Children are drawn first, so the handle and line appear above both images.
		super.dispatchDraw(canvas)
		if (isVisibleSplitter) {
			(dragImage as? BitmapDrawable)?.bitmap?.let {
				// The bitmap is stretched to fill dragArea.
				canvas.drawBitmap(it, null, dragArea, null)
			}
			if (isVertical) {
				// Example: height 800 and bound 0.25 put the line at y 200.
				val position = canvas.height * bound
				canvas.drawLine(
					0f,
					position,
					canvas.width.toFloat(),
					position,
					splitterPaint
				)
			} else {
				val position = canvas.width * bound
				canvas.drawLine(
					position,
					0f,
					position,
					canvas.height.toFloat(),
					splitterPaint
				)
			}
		}
	}

	override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
		return when {
			child === container1 -> {
				maskBitmap1?.let { bitmap ->
					bitmap.eraseColor(Color.TRANSPARENT)
					maskCanvas.setBitmap(bitmap)
					// The child is drawn only into the mask, never straight onto the view's
					// canvas.
					child.draw(maskCanvas)
					drawStart(canvas, bitmap, bound, isVertical)
				}
				true
			}
			child === container2 -> {
				maskBitmap2?.let { bitmap ->
					bitmap.eraseColor(Color.TRANSPARENT)
					maskCanvas.setBitmap(bitmap)
					child.draw(maskCanvas)
					drawEnd(canvas, bitmap, bound, isVertical)
				}
				true
			}
			else -> {
				super.drawChild(canvas, child, drawingTime)
			}
		}
	}

	private fun layoutParams(): FrameLayout.LayoutParams {
		return FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
		)
	}

	private fun createMasks(width: Int, height: Int) {
		// Bitmaps cannot be created with a zero dimension.
		if (width >= 1 && height >= 1) {
			maskBitmap1.let {
				// Only the first mask is checked because both are always recreated together at the
				// same size.
				if (it == null || it.width != width || it.height != height) {
					maskBitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					maskBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					createDragRect(width, height)
				}
			}
		}
	}

	private fun createDragRect(width: Int, height: Int) {
		dragArea = if (isVertical) {
			Rect(0,0, dragAlong, dragAcross)
		} else {
			Rect(0,0, dragAcross, dragAlong)
		}
		correctDragArea(width,height)
	}

	private fun drawStart(canvas: Canvas, bitmap: Bitmap, bound: Float, isVertical: Boolean) {
		val rect = if (isVertical) {
			// Example: width 1000 and bound 0.3 give the rectangle 0..300.
			Rect(0, 0, bitmap.width, (bitmap.height * bound).toInt())
		} else {
			Rect(0, 0, (bitmap.width * bound).toInt(), bitmap.height)
		}
		// Using the same rectangle as source and destination keeps pixels in place.
		canvas.drawBitmap(bitmap, rect, rect, null)
	}

	private fun drawEnd(canvas: Canvas, bitmap: Bitmap, bound: Float, isVertical: Boolean) {
		val rect = if (isVertical) {
			Rect(0, (bitmap.height * bound).toInt(), bitmap.width, bitmap.height)
		} else {
			// Truncates the same way as drawStart, so with width 1000 and bound 0.3 this half
			// starts at 300, exactly where the other ends.
			Rect((bitmap.width * bound).toInt(), 0, bitmap.width, bitmap.height)
		}
		canvas.drawBitmap(bitmap, rect, rect, null)
	}

	private fun invalidateIfCan() {
		// Redrawing waits until the view is attached.
		if (isAttachedToWindow) {
			invalidate()
		}
	}

	private fun inDragArea(x: Float, y: Float): Boolean {
		// Touch coordinates are truncated to whole pixels.
		return dragArea.contains(x.toInt(), y.toInt())
	}

	/**
	 * Does nothing until dragArea has been created by the first measure.
	 * Example: horizontal split, width 1000, bound 0.3, handle width 50 gives x = 300 - 25 = 275.
	 */
	private fun correctDragArea(width: Int, height: Int) {
		if (!::dragArea.isInitialized) {
			return
		}
		val x: Int
		val y: Int
		if (isVertical) {
			val centerX = width / 2
			// Example: width 1000, dragShift 0.5 and handle width 50 give x = 500 - 25 + 250 =
			// 725.
			x = centerX - dragArea.width() / 2 + (centerX * dragShift).toInt()
			// Centers the handle on the line.
			y = (height * bound).toInt() - dragArea.height() / 2
		} else {
			val centerY = height / 2
			x = (width * bound).toInt() - dragArea.width() / 2
			y = centerY - dragArea.height() / 2 + (centerY * dragShift).toInt()
		}
		dragArea.offsetTo(x, y)
	}

	companion object {
		fun load(url:String, call:(ByteArray?)->Unit): Thread {
			// Each call starts a new thread, and the callback runs on that thread, not the UI
			// thread.
			return thread {
				try {
					URL(url).openConnection().let { connection ->
						val bytes = try {
							connection.connect()
							connection.inputStream.use { it.readBytes() }
						} finally {
							(connection as HttpURLConnection).disconnect()
						}
						call(bytes)
					}
				} catch (t:Throwable) {
					// Any failure while opening, connecting or reading is printed and reported to
					// the callback as null.
					t.printStackTrace()
					call(null)
				}
			}
		}
	}
}
