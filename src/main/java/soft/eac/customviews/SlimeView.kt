/*
 * Provides a draggable view that, when a drag ends, animates its translation so it sits flush
 * against an edge of its parent chosen by slimeType. It clamps the other axis to keep the view
 * inside the parent. While the drag runs, the view scales to activeScaleValue, and it scales back
 * to 1 when the drag stops. The background is a GradientDrawable whose four corner radii come from
 * XML; the default listener, SlimeAnimator, flattens the corners on the side touching the edge and
 * restores them while dragging. Touches are intercepted once a move passes a 5 pixel dead zone.
 * Every measure posts a fresh snap, so the view returns to its edge after each layout.
 */
package soft.eac.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.annotation.ColorInt
import kotlin.math.sqrt
import soft.eac.appmvptemplate.common.toDp

/**
 부모 View의 가장자리로 달라붙는 드래그 가능한 View
 */
class SlimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DragView(context, attrs, defStyleAttr) {

    /** [scale] 애니메이션 Duration - Default : 200 */
    private var scaleDuration = 200L

    /** [slime] 애니메이션 Duration - Default : 200 */
    private var slimeDuration = 200L

    /** [slime] 함수를 호출 하기위한 [SlimeType] 값 - Default : [SlimeType.NONE] */
    private var slimeType = SlimeType.NONE

    /** 마지막으로 수행된 [slime] 애니메이션의 [SlimeType] 값 - Default : [SlimeType.NONE] */
    private var typeSlime = SlimeType.NONE
    /*-------------------------------------------------------------------------------------------*/

    /** 현재 애니메이션중인 [ViewPropertyAnimator] */
    private var scaleAnimator:ViewPropertyAnimator? = null

    /*-------------------------------------------------------------------------------------------*/

    /**  [SlimeView]의 배경을 제공하기 위한 [BgRect] */
    private val bgRect = BgRect()

    /** 현재 설정중인 Corner Radius Value. */
    private val activeBgCorners = floatArrayOf(0f, 0f, 0f, 0f)

    /** [scale] 함수에서 animation 값을 받기위한 변수 */
    private var activeScaleValue = 1.0f
        /** [activeScaleValue] Setter, [scaleDeltaW]와 [scaleDeltaH] 업데이트 함수 */
        private set(value) {
            // The setter runs during init, where width and height are still 0, so both deltas
            // start at 0 until the value is set again.
            field = value

            scaleDeltaW = width * activeScaleValue
            scaleDeltaH = height * activeScaleValue
        }
    /** [activeScaleValue] Delta Width Value */
    private var scaleDeltaW = 0f

    /** [activeScaleValue] Delta Height Value */
    private var scaleDeltaH = 0f
    /*-------------------------------------------------------------------------------------------*/


    /**
     [slime] 애니메이션의 callback을 받기위한 Listener
     [slimeListener]를 설정하지 않는경우 기본적으로 [defaultSlimeListener]로 animation이 수행됩니다.
     */
    var slimeListener: ISlimeListener? = null

    /**
     [slimeListener]가 null인경우 대신 사용되어 [slime]의 animation을 수행합니다.
     */
    private val defaultSlimeListener: ISlimeListener by lazy {
        // Built on the first slimeListener() call that finds slimeListener null; setSlimeView
        // captures the view's active corners at that moment as the animator's starting radii.
        SlimeAnimator().apply {
            setSlimeView(this@SlimeView)
        }
    }

    /**
     * Reads the styled attributes into the background and animation settings, then wires the drag
     * callbacks; the typed array is recycled in finally even if reading throws.
     */
    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SlimeView, defStyleAttr, 0)
        try {
            bgRect.setColor(a.getColor(R.styleable.SlimeView_bg_shape_color, Color.TRANSPARENT))
            // A stroke is applied only when a width is given; its color then falls back to
            // transparent if absent.
            if (a.hasValue(R.styleable.SlimeView_bg_shape_stroke_width))
                bgRect.setStroke(a.getDimensionPixelSize(R.styleable.SlimeView_bg_shape_stroke_width, 0), a.getColor(R.styleable.SlimeView_bg_shape_stroke_color, Color.TRANSPARENT))

            // The string form both fills activeBgCorners and pushes the radii to the drawable.
            a.getString(R.styleable.SlimeView_bg_shape_active_corners)?.let { corners ->
                corners(corners)
            }

            // The default of 1 means the view does not grow while dragged.
            activeScaleValue = a.getFloat(R.styleable.SlimeView_active_scale_value, 1f)

            // Durations are read as integers in milliseconds and widened to Long for the
            // animators.
            scaleDuration = a.getInteger(R.styleable.SlimeView_scale_duration, scaleDuration.toInt()).toLong()
            slimeDuration = a.getInteger(R.styleable.SlimeView_slime_duration, slimeDuration.toInt()).toLong()

            // The integer is used as an index into SlimeType's declaration order, so 0 maps to
            // NONE and 7 to ALL; XML values must follow that order.
            val ordinal = a.getInteger(R.styleable.SlimeView_slime_type, 0)
            slimeType = SlimeType.values()[ordinal]
        } finally {
            a.recycle()
        }

        setBackground(bgRect)
        // Drag start grows the view, each move shifts translation by the delta, and stop resets
        // touch state, shrinks the view and snaps it to its edge.
        setDragListener(object: RollerView.ADragListener(){
            override fun onDragStart() {
                scale(true)
            }

            override fun onDragMove(dx: Float, dy: Float) {
                translationX += dx
                translationY += dy
            }

            override fun onDragStop() {
                // Clears the recorded down point so the next gesture measures its dead zone from
                // scratch.
                stopActionIntercept()
                scale(false)
                slime(slimeType, slimeListener())
            }
        })
    }

    /*Public functions*/
    fun setSlimeColor(@ColorInt color: Int) = bgRect.setColor(color)

    /**
     * Width is passed through as pixels without conversion.
     */
    fun setSlimeStroke(width: Int, @ColorInt color: Int) = bgRect.setStroke(width, color)
    /**
     * The Int overload takes pixels; this one converts its width through toDp (dp to pixels) first.
     */
    fun setSlimeStroke(width: Float, @ColorInt color: Int) = bgRect.setStroke(width.toDp(context).toInt(), color)

    /**
     * Changes only the drawable, not activeBgCorners, so corners() and the animator's restore
     * targets keep the attribute values; SlimeAnimator relies on this when it renders intermediate
     * radii.
     */
    fun corners(lt: Float, rt: Float, rb: Float, lb: Float) = bgRect.corners(lt, rt, rb, lb)
    /**
     * Returns a copy so callers cannot alter the stored active radii.
     */
    fun corners() = activeBgCorners.copyOf()

    /** @return [slime]애니메이션을 위해 설정된 [SlimeType]값 반환 */
    fun slimeType() = typeSlime

    /** [slime] 함수를 [slimeType], [slimeListener] Parameter를 사용하여 호출합니다. */
    fun slime() = slime(slimeType, slimeListener())

    /**
     [SlimeView]를 부모 Layout의 [SlimeType]방향으로 밀어넣어서 Animation을 수행합니다.

     @param type [SlimeType]에 따라서 위치할 방향이 결정됩니다.
     @param listener 전달시 애니메이션의 시작과 종료를 전달받습니다.
     */
    fun slime(type: SlimeType, listener: ISlimeListener? = null) = (parent as View).let {
        // NONE returns without moving; HORIZONTAL, VERTICAL and ALL each resolve to one concrete
        // side before any animation starts.
        when (type) {
            SlimeType.NONE -> return@let
            SlimeType.LEFT -> slimeLeft(it, listener)
            SlimeType.RIGHT -> slimeRight(it, listener)
            SlimeType.HORIZONTAL -> slimeHorizontal(it, listener)
            SlimeType.TOP -> slimeTop(it, listener)
            SlimeType.BOTTOM -> slimeBottom(it, listener)
            SlimeType.VERTICAL -> slimeVertical(it, listener)
            SlimeType.ALL -> slimeAll(it, listener)
        }
    }
    /*-------------------------------------------------------------------------------------------*/

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Posting defers the snap until after the current layout pass, when parent and view sizes
        // are known; since this runs on every measure, each re-layout re-snaps the view.
        post {
            slime(slimeType, slimeListener())
        }
    }

    /*Private functions*/
    private fun slimeListener(): ISlimeListener {
        // A listener set from outside replaces the default corner animation entirely.
        return slimeListener ?: defaultSlimeListener
    }
    /*-------------------------------------------------------------------------------------------*/




    private var interceptActions = false
    /**
     * Down position in this view's pixel coordinates; null means no gesture is being tracked.
     */
    private var lastActionDown : Pair<Float, Float>? = null
    /**
     * Minimum distance in pixels from the down point before a move is taken over.
     */
    private val interceptDeadZone = 5
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let{
            // While intercepting, every event except UP returns false here, so only UP can end the
            // intercepting state.
            if (interceptActions && it.action != MotionEvent.ACTION_UP)
                return false

            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The DOWN is recorded and forwarded but not intercepted, so children still
                    // receive it.
                    lastActionDown = Pair(ev.x, ev.y)
                    touchListener.onTouch(this, ev)
                    return false
                }

                MotionEvent.ACTION_UP -> {
                    // Returns whether the gesture had been intercepted, then resets for the next
                    // gesture.
                    val ret = interceptActions
                    stopActionIntercept()
                    return ret
                }

                MotionEvent.ACTION_MOVE -> {
                    val slop = lastActionDown
                    // Example: down at (10, 10) and a move to (13, 14) gives sqrt(9 + 16) = 5,
                    // which meets the dead zone and starts intercepting.
                    if (!interceptActions && slop != null) {
                        val x = slop.first - it.x
                        val y = slop.second - it.y
                        interceptActions = sqrt(x * x + y * y) >= interceptDeadZone
                    } else {
                        touchListener.onTouch(this, ev)
                    }

                    return interceptActions
                }
            }

            // interceptActions is false at this point, so any other action, such as ACTION_CANCEL,
            // returns true.
            return !interceptActions
        }

        // A null event is never intercepted.
        return false
    }
    private fun stopActionIntercept() {
        lastActionDown = null
        interceptActions = false
    }
    /** [slime] 애니메이션과 동시에 수행되는 크기 변환 애니메이션 */
    private fun scale(isActivated: Boolean) {
        // A pending scale is cancelled so a quick stop after a start does not finish the older
        // target.
        scaleAnimator?.cancel()

        val value = if (isActivated) activeScaleValue else 1.0f
        val animator = animate()
            .scaleX(value)
            .scaleY(value)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    scaleAnimator = null
                }
            })
            .setDuration(scaleDuration)
        animator.start()
        scaleAnimator = animator

        if (isActivated)
            // Only activation notifies the listener; NONE makes SlimeAnimator round all four
            // corners again while the view is held.
            slimeListener().onStart(SlimeType.NONE)
    }

    /*-------------------------------------------------------------------------------------------*/

    /**
     [SlimeView]의 Corner 설정 함수
     [String]으로 부터 Corner Radius값을 파씽합니다.

     [activeBgCorners]변수 업데이트

     ex) 1dp 1sp 1mm 1pt 1px 1 /// 2 3 ///// 4 5 6 0 7
     위 형태에 따라 String을 나누고 [BgShapeView.Companion.fromMeasure]을 사용하여
     Float로 변환한뒤 Corner변수에 입력합니다.
     */
    private fun corners(corners: String) {
        // Tokens are separated by single spaces, and each is converted to a Float with
        // BgShapeView.fromMeasure.
        val s = corners.split(" ").map {
            BgShapeView.fromMeasure(context, it)
        }

        when(s.size) {
            0 -> {
                activeBgCorners.fill(0f)
            }
            1 -> {
                // A single value applies to all four corners.
                activeBgCorners.fill(s[0])
            }
            else -> {
                // Tokens fill top-left, top-right, bottom-right and bottom-left in that order;
                // missing corners become 0 and extra tokens are ignored, so tokens a b give lt=a,
                // rt=b, rb=0, lb=0.
                for (i in activeBgCorners.indices) {
                    activeBgCorners[i] = if (i < s.size) s[i] else 0f
                }
            }
        }

        corners(activeBgCorners[0], activeBgCorners[1], activeBgCorners[2], activeBgCorners[3])
    }
    /*-------------------------------------------------------------------------------------------*/

    /*
    * Slime애니메이션 관련 함수들
    * slime~~ : 부모 View에 따라서 이동할 위치 결정
    * slime : 현재 View 위치에 따라서 결정된 결과값에 따라 애니메이션 수행할 함수 호출
    * */

    private fun slimeLeft(parent: View, listener: ISlimeListener?) {
        // Moves x to 0 and clamps y to [0, parent.height - height]; with parent height 1000, view
        // height 200 and y 900, the target y is 800.
        slime(
            0f,
            if (y < 0f) {
                0f
            } else if (y + height > parent.height) {
                parent.height - height.toFloat()
            } else {
                y
            },
            SlimeType.LEFT,
            listener)
    }
    /**
     * Right edge target is parent.width - width, with the same y clamp as slimeLeft.
     */
    private fun slimeRight(parent: View, listener: ISlimeListener?) {
        slime(
            parent.width - width.toFloat(),
            if (y < 0f) {
                0f
            } else if (y + height > parent.height) {
                parent.height - height.toFloat()
            } else {
                y
            },
            SlimeType.RIGHT,
            listener)
    }
    /**
     * Compares the gap on the left with the gap on the right; with parent width 1000, width 200
     * and x 400, both gaps are 400 and the tie goes left.
     */
    private fun slimeHorizontal(parent: View, listener: ISlimeListener?) {
        if (x <= (parent.width - (x + width)))
            slimeLeft(parent, listener)
        else
            slimeRight(parent, listener)
    }
    /**
     * Moves y to 0 and clamps x to [0, parent.width - width].
     */
    private fun slimeTop(parent: View, listener: ISlimeListener?) {
        slime(
            if (x < 0f) {
                0f
            } else if (x + width > parent.width) {
                parent.width - width.toFloat()
            } else {
                x
            },
            0f,
            SlimeType.TOP,
            listener)
    }
    /**
     * Bottom edge target is parent.height - height, with the same x clamp as slimeTop.
     */
    private fun slimeBottom(parent: View, listener: ISlimeListener?) {
        slime(
            if (x < 0f) {
                0f
            } else if (x + width > parent.width) {
                parent.width - width.toFloat()
            } else {
                x
            },
            parent.height - height.toFloat(),
            SlimeType.BOTTOM,
            listener)
    }
    /**
     * Compares the gaps above and below; a tie goes to the top.
     */
    private fun slimeVertical(parent: View, listener: ISlimeListener?) {
        if (y <= (parent.height - (y + height)))
            slimeTop(parent, listener)
        else
            slimeBottom(parent, listener)
    }
    /** 현재 위치에서 가장 근접한 부모의 가장자리 방향의 [SlimeType]으로 [slime]을 수행합니다. */
    private fun slimeAll(parent: View, listener: ISlimeListener?) {
        // A view past an edge has a negative gap there, so that edge wins; for equal gaps, minBy
        // keeps the first in the order LEFT, RIGHT, TOP, BOTTOM.
        val min = listOf(
            Pair(x, SlimeType.LEFT),
            Pair((parent.width - (x + width)), SlimeType.RIGHT),
            Pair(y, SlimeType.TOP),
            Pair((parent.height - (y + height)), SlimeType.BOTTOM))
            .minBy { pair -> pair.first }

        // Goes back through the type dispatch so the chosen side also gets its clamping.
        slime(min.second, listener)
    }

    /**
     [SlimeView]의 translationX와 translationY값을 애니메이션과 함께 변환합니다.

     @param x 부모 기준 이동할 x 위치
     @param y 부모 기준 이동할 y 위치
     */
    private fun slime(x: Float, y: Float, type:SlimeType, listener: ISlimeListener?){
        // Recorded before the animation runs, so slimeType() reports the new side even
        // mid-animation.
        typeSlime = type
        animate().apply {
            // Targets are parent coordinates, while translation is an offset from the layout
            // position; with left 100 and target x 0, translationX becomes -100.
            translationX(x - this@SlimeView.left)
            translationY(y - this@SlimeView.top)
            setDuration(slimeDuration)
            // animate() returns the view's single ViewPropertyAnimator, so this clears any
            // listener left on it, such as scale()'s, before an optional new one is attached.
            setListener(null)
            listener?.let { callback ->
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        callback.onStart(type)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        callback.onStop()
                    }
                })
            }
        }.start()
    }
    /*-------------------------------------------------------------------------------------------*/








    /**
     [SlimeView]에 사용할 Background [Drawable]
     [GradientDrawable]으로 변수 [outerRadii] 한개로 rectangle의 corner 수치를 조절하게끔 함수를 제공합니다.
     [corners] 함수를 통해서 corner 수치를 조절
     */
    private class BgRect : GradientDrawable {
        /**
         * Eight entries, an x and a y radius per corner, ordered top-left, top-right,
         * bottom-right, bottom-left as GradientDrawable expects.
         */
        private val outerRadii : FloatArray

        constructor(
            outer: FloatArray = FloatArray(8)
        ) : super() {
            // The array is copied so the caller's array never aliases the drawable's radii.
            outerRadii = outer.copyOf()

            cornerRadii = outerRadii
        }

        /**
         * Each corner's single value is written to both its x and y radius, so corners stay
         * circular.
         */
        fun corners(lt: Float, rt: Float, rb: Float, lb: Float) {
            outerRadii[0] = lt
            outerRadii[1] = lt

            outerRadii[2] = rt
            outerRadii[3] = rt

            outerRadii[4] = rb
            outerRadii[5] = rb

            outerRadii[6] = lb
            outerRadii[7] = lb

            // The edited array is handed back to the drawable so the new radii take effect.
            cornerRadii = outerRadii
        }
    }
    /*-------------------------------------------------------------------------------------------*/


    /**
     애니메이션 수행간 callback을 받을수 있는 Interface입니다.
     */
    interface ISlimeListener {
        /**
         애니메이션 시작을 알립니다.

         @param type [SlimeType]을 Parameter로 전달합니다.
         애니메이션을 수행하기전 몇가지 값 설정에 사용될 수 있습니다.
         Default인경우 [SlimeType.NONE]값을 전달
         */
        fun onStart(type: SlimeType)
        /** 애니메이션이 종료된경우 호출됩니다. */
        fun onStop()
    }

    /**
     [ISlimeListener]의 빈 기본 구현
     */
    abstract class ASlimeListener : ISlimeListener {
        /**
         * Both callbacks do nothing, so subclasses override only the ones they need.
         */
        override fun onStart(type: SlimeType) {

        }

        override fun onStop() {

        }
    }
    /*-------------------------------------------------------------------------------------------*/






    /**
     [SlimeView]가 붙을 부모 가장자리의 방향
     */
    enum class SlimeType {
        /** 움직임이 없습니다. */
        NONE,
        /** 왼쪽 */
        LEFT,
        /** 오른쪽 */
        RIGHT,
        /** LEFT or RIGHT */
        HORIZONTAL,

        /** 상단 */
        TOP,
        /** 하단 */
        BOTTOM,
        /** TOP or BOTTOM */
        VERTICAL,

        /** LEFT or RIGHT or TOP or BOTTOM */
        ALL
    }
    /*-------------------------------------------------------------------------------------------*/





    /**
     [SlimeType]에 따른 background corner radius animation을 담당하는 Class
     */
    open class SlimeAnimator : ASlimeListener() {
        /**
         * Current animated radii, the values passed to the view on each render.
         */
        private var lt : Float = 0f
        private var rt : Float = 0f
        private var rb : Float = 0f
        private var lb : Float = 0f

        private var slimeView : SlimeView? = null
        /**
         * Animators from the latest onStart, kept so the next call can cancel them.
         */
        private var animators : List<ValueAnimator>? = null

        /**
         * Exposes the attached view to subclasses.
         */
        protected fun getSlimeView(): SlimeView? = slimeView

        fun setSlimeView(view: SlimeView) {
            // Starts from the view's active corners, so the first animation begins at the
            // attribute radii.
            val lastCorners = view.corners()
            lt = lastCorners[0]
            rt = lastCorners[1]
            rb = lastCorners[2]
            lb = lastCorners[3]

            slimeView = view
        }

        override fun onStart(type: SlimeType) {
            animators?.apply {
                // Cancelling leaves lt, rt, rb and lb at their partial values, so the new
                // animators start from where the old ones stopped.
                forEach { it.cancel() }
            }

            // Without a view, nothing new starts, though the previous animators are still
            // cancelled.
            val view = slimeView ?: return
            val next : List<ValueAnimator>? = when (type) {
                // NONE animates every corner back to the active radii from corners().
                SlimeType.NONE -> {
                    val last = view.corners()
                    listOf(animate(lt, last[0]) {
                        lt = it
                    }, animate(rt, last[1]) {
                        rt = it
                    }, animate(rb, last[2]) {
                        rb = it
                    }, animate(lb, last[3]) {
                        lb = it
                    })
                }
                // Each side flattens the two corners touching its edge to 0 and restores the other
                // two: LEFT zeroes lt and lb.
                SlimeType.LEFT -> listOf(animate(lt, 0f) {
                    lt = it
                }, animate(rt, view.corners()[1]) {
                    rt = it
                }, animate(rb, view.corners()[2]) {
                    rb = it
                }, animate(lb, 0f) {
                    lb = it
                })
                SlimeType.RIGHT -> listOf(animate(lt, view.corners()[0]) {
                    lt = it
                }, animate(rt, 0f) {
                    rt = it
                },animate(rb, 0f) {
                    rb = it
                }, animate(lb, view.corners()[3]) {
                    lb = it
                })
                SlimeType.TOP -> listOf(animate(lt, 0f) {
                    lt = it
                }, animate(rt, 0f) {
                    rt = it
                }, animate(rb, view.corners()[2]) {
                    rb = it
                }, animate(lb, view.corners()[3]) {
                    lb = it
                })
                SlimeType.BOTTOM -> listOf(animate(lt, view.corners()[0]) {
                    lt = it
                }, animate(rt, view.corners()[1]) {
                    rt = it
                }, animate(rb, 0f) {
                    rb = it
                }, animate(lb, 0f) {
                    lb = it
                })
                else -> null
            }

            animators = next
        }

        /**
         * Nothing happens on stop; the corners stay as the last animation left them.
         */
        override fun onStop() {
        }

        /**
         * Each animator starts immediately with ValueAnimator's default duration, not
         * slimeDuration, and on every frame stores its value, then renders.
         */
        private fun animate(from: Float, to: Float, value: (v: Float)->Unit) : ValueAnimator {
            return ValueAnimator().apply {
                setFloatValues(from, to)
                addUpdateListener { animator ->
                    value(animator.animatedValue as Float)
                    render()
                }

                start()
            }
        }

        /**
         * Posting applies all four current radii through the public corners overload, which leaves
         * activeBgCorners unchanged, so the targets stay fixed across animations.
         */
        private fun render() = slimeView?.apply {
            post {
                corners(lt, rt, rb, lb)
            }
        }
    }
}
/*-------------------------------------------------------------------------------------------*/
