/*
 * Slides either this FrameLayout or its first child off one edge and back by changing translation,
 * and can also fade its alpha or set it to GONE. The init blocks read the rv_ attributes. Public
 * setVisible and toggle pass through setInternalVisible to show or hide, which either set the
 * final values directly or run a ViewPropertyAnimator kept in animator. Each registered IDragView
 * gets the same lazy drag listener, which moves the view within clamped bounds and, when the drag
 * stops, picks a state using dragShowBoundary. Visibility is read back from translation, and the
 * shown fraction is sent to IShowPercentListener instances.
 */
package soft.eac.customviews

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.max

/**
 * [RollerView] позволяет управлять показом и скрытием его детей.
 *
 * Показ/скрытие может проиходить с разных сторон, что за это отвечает,
 * показано в <a href="file:attrs.xml">attributes</a>
 *
 * @attr R.styleable.RollerView_rv_use_alpha
 * @attr R.styleable.RollerView_rv_use_gone
 * @attr R.styleable.RollerView_rv_use_child_view
 * @attr R.styleable.RollerView_rv_open_size
 * @attr R.styleable.RollerView_rv_open_view
 * @attr R.styleable.RollerView_rv_slide_direction
 * @attr R.styleable.RollerView_rv_drag_show_boundary
 * @attr R.styleable.RollerView_rv_visible
 *
 * Также [RollerView] можно перемещать перетаскиванием при помощи [IDragView],
 * добавленных через [addDragView]. Во время перемещения вызываются
 * слушатели [IShowPercentListener]
 */
class RollerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The int read from rv_slide_direction is matched against these values. LEFT and RIGHT move
     * along X, and TOP and DOWN move along Y.
     */
    companion object {
        const val DIRECTION_LEFT = 0
        const val DIRECTION_TOP = 1
        const val DIRECTION_RIGHT = 2
        const val DIRECTION_DOWN = 3

        /**
         * Рекурсивно собирает все дочерние вью типа [clazz]
         */
        fun <T> View?.childViews(clazz: Class<T>): List<T> {
            // Each match is added before its own matching descendants, so the list is in
            // depth-first pre-order. A null or non-ViewGroup receiver gives an empty list.
            val res = mutableListOf<T>()
            if (this is ViewGroup) {
                for (i in 0 until childCount) {
                    getChildAt(i)?.let {
                        if (clazz.isInstance(it)) {
                            clazz.cast(it)?.let { res.add(it) }
                        }
                        // Recursion also runs into children that matched, so matches nested inside
                        // a match are collected too.
                        res.addAll(it.childViews(clazz))
                    }
                }
            }
            return res
        }
    }

    init {
        if (childCount > 1) {
            throw IllegalStateException("Only one children view")
        }
    }

    /**
     * Пример рабоыт
     *
     * rollerView.onChangeShowListener = { view, show ->
     *      // Do the Magic
     * }
     */
    var onChangeShowListener: ((view: RollerView, show: Boolean) -> Unit)? = null

    /**
     * Слушатель изменения показаной части окна
     */
    interface IShowPercentListener {
        /**
         * The value is the shown fraction: 1 when fully shown and 0 when fully hidden, as computed
         * in updateShowListener or passed by show and hide.
         */
        fun onChange(value: Float)
    }

    /**
     * Слушатель состояний драга
     */
    interface IDragListener {
        /**
         * Старт драга
         */
        fun onDragStart()

        /**
         * Перенос поделия
         *
         * @param dx - Смещение по оси Х
         * @param dy - Смещение по оси У
         */
        fun onDragMove(dx: Float, dy: Float)

        /**
         * Окончание драга
         */
        fun onDragStop()
    }

    /**
     * Хендлер для перенос окна RollerView
     */
    interface IDragView {
        /**
         * addDragView calls this with the one shared drag listener, once for each distinct
         * IDragView.
         */
        fun setDragListener(listener: IDragListener?)
    }

    /**
     * Only start and stop get empty defaults, so any subclass must still implement onDragMove.
     */
    abstract class ADragListener() : IDragListener {
        override fun onDragStart() {}

        override fun onDragStop() {}
    }

    /**
     * Базовый класс слушателя для [Animator]
     */
    private open class ABaseAnimatorListener : Animator.AnimatorListener {
        /**
         * Empty bodies let the show and hide listeners override only cancel and end.
         */
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * Как предельно ниже будет показано окно после переноса поделия
     */
    internal var dragShowBoundary = 0.5f
    /**
     * addDragView keeps this list free of duplicates, so no drag view is given the listener twice.
     */
    private var dragViews = mutableListOf<IDragView>()
    /**
     * add skips listeners that are already present, so each one is notified once for each change.
     */
    private val onShowPercentListener = mutableListOf<IShowPercentListener>()

    /**
     * Направление сдвига окна
     */
    internal var direction = DIRECTION_LEFT
    /**
     * Non-null only while a show or hide animation is running; the end and cancel callbacks reset
     * it. setVisible checks it so that a call can reverse an animation that is in flight.
     */
    private var animator: ViewPropertyAnimator? = null
    private val interpolator = DecelerateInterpolator()
    /**
     * Lazy, so the rolling view is resolved on the first addDragView and captured. Later changes
     * to children or to isUseChildView are not seen by this listener.
     */
    private val dragListener: ADragListener by lazy {
        val dragView = getRollingView()
        object : ADragListener() {

            override fun onDragMove(dx: Float, dy: Float) {
                var translationX = dragView.translationX
                var translationY = dragView.translationY
                // Only the axis of the current direction moves, and the other delta is ignored.
                // The limits use this layout's width or height. Example for LEFT with width 400:
                // translationX -100 plus dx -350 gives -450, which is clamped to -400.
                when (direction) {
                    DIRECTION_LEFT -> {
                        translationX += dx
                        if (translationX > 0) {
                            translationX = 0f
                        } else if (translationX < -width.toFloat()) {
                            translationX = -width.toFloat()
                        }
                    }
                    DIRECTION_RIGHT -> {
                        translationX += dx
                        if (translationX < 0) {
                            translationX = 0f
                        } else if (translationX > width.toFloat()) {
                            translationX = width.toFloat()
                        }
                    }
                    DIRECTION_TOP -> {
                        translationY += dy
                        if (translationY > 0) {
                            translationY = 0f
                        } else if (translationY < -height.toFloat()) {
                            translationY = -height.toFloat()
                        }
                    }
                    DIRECTION_DOWN -> {
                        translationY += dy
                        if (translationY < 0) {
                            translationY = 0f
                        } else if (translationY > height.toFloat()) {
                            translationY = height.toFloat()
                        }
                    }
                }

                dragView.translationX = translationX
                dragView.translationY = translationY
                // Percent listeners are notified on every move, so they follow the finger as well
                // as animations.
                updateShowListener(dragView)
            }

            override fun onDragStop() {
                // Example with width 400: boundary 0.5 gives percent 0.5, so LEFT stays shown only
                // when translationX > -200. Boundary 1 gives percent 0, which translationX
                // (clamped to <= 0) can never exceed, so the view always hides. Boundary 0 keeps
                // it shown unless it was dragged fully off.
                val percent = 1f - dragShowBoundary
                // This is not immediate, so the animation is posted and starts from the
                // translation where the drag stopped.
                setInternalVisible(
                    when (direction) {
                        DIRECTION_LEFT -> dragView.translationX > -width * percent
                        DIRECTION_RIGHT -> dragView.translationX < width * percent
                        DIRECTION_TOP -> dragView.translationY > -height * percent
                        DIRECTION_DOWN -> dragView.translationY < height * percent
                        else -> false
                    }
                )
            }
        }
    }

    /**
     * Использовать прозрачность при сокрытии и проящлении схлопываемой вьюшки
     */
    private var isUseAlpha = false

    /**
     * Использовать View.GONE
     */
    private var isUseGone = false

    /**
     * Использовать вставку в разворачиваемую вью
     */
    private var isUseChildView = false

    /**
     * Значение выезжающей части
     */
    private var dragViewSize = 0

    /**
     * Иднтификатор выезжающей части
     */
    private var dragViewId = 0

    /**
     * На старте схлопнуть RollerView
     */
    private var startGone = false


    init {
        // Styled attributes are resolved through the theme together with defStyleAttr. The finally
        // block recycles the TypedArray even if a read throws.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RollerView, defStyleAttr, 0
        )
            .apply {
                try {
                    direction = getInt(
                            R.styleable.RollerView_rv_slide_direction,
                        DIRECTION_LEFT
                    )
                    dragShowBoundary = getFloat(R.styleable.RollerView_rv_drag_show_boundary, 0.5f)
                    isUseAlpha = getBoolean(R.styleable.RollerView_rv_use_alpha, false)
                    isUseGone = getBoolean(R.styleable.RollerView_rv_use_gone, false)
                    isUseChildView = getBoolean(R.styleable.RollerView_rv_use_child_view, false)
                    dragViewSize = getDimensionPixelSize(R.styleable.RollerView_rv_open_size, 0)
                    // A nonzero rv_open_size takes priority, and rv_open_view is read only when no
                    // size is given.
                    if (dragViewSize == 0) {
                        dragViewId = getResourceId(R.styleable.RollerView_rv_open_view, 0)
                    }
                    // rv_visible defaults to true, so startGone is set only by an explicit false.
                    startGone = !getBoolean(R.styleable.RollerView_rv_visible, true)
                } finally {
                    recycle()
                }
            }
        // Keeps dragShowBoundary in [0, 1], so the threshold computed in onDragStop stays within
        // the drag range. For example, 1.5 becomes 1.
        if (dragShowBoundary > 1) {
            dragShowBoundary = 1f
        } else if (dragShowBoundary < 0f) {
            dragShowBoundary = 0f
        }
    }

    /**
     * Назначить просмоторщика для RollerView
     */
    @Deprecated("Use addDragView", replaceWith = ReplaceWith("addDragView(i)"))
    fun setDragView(view: IDragView) = addDragView(view)

    /**
     * Добавить хендлер для ролвера
     */
    fun addDragView(view: IDragView) {
        // Registering the same view again is ignored, and its listener is not set again.
        if (!dragViews.contains(view)) {
            view.setDragListener(dragListener)
            dragViews.add(view)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The current state is applied again immediately, so translation, alpha and GONE match
        // whatever isVisible reports from translation.
        setInternalVisible(isVisible(), true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = getRollingView()
        // The early hide applies only while the rolling view has not been laid out (zero width or
        // height) and startGone is set. It is posted so it runs after layout, when the size used
        // for the hidden offset is known.
        val hideOnMeasure = when {
            view.width == 0 || view.height == 0 -> startGone
            else -> false
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (hideOnMeasure) {
            // startGone stays true until setVisible(true), so each measure while the size is still
            // zero posts another hide.
            post {  setInternalVisible(false,true) }
        }
    }

    /**
    Инвертирование видимости
     */
    @JvmOverloads
    fun toggle(immediately: Boolean = false) = setVisible(!isVisible(), immediately)

    /**
    Видимое состояние
     */
    fun isVisible(): Boolean = getRollingView().run {
        // Shown means translation is exactly 0 on the active axis. A view that is partly dragged
        // or animating counts as not visible, and an unknown direction counts as hidden.
        when (direction) {
            DIRECTION_LEFT,
            DIRECTION_RIGHT -> translationX == 0f
            DIRECTION_TOP,
            DIRECTION_DOWN -> translationY == 0f
            else -> false
        }
    }

    /**
    Назначить видимоcть вьюшки
     * @param value - видимость вьюшки
     * @param immediately - применить сразу, без анимации
     */
    @JvmOverloads
    fun setVisible(value: Boolean, immediately: Boolean = false) {
        // Clearing startGone stops onMeasure from hiding the view again after an explicit show.
        if (value && startGone) startGone = false
        // Example: during a show animation translation is not zero, so isVisible() is false.
        // setVisible(false) still runs because animator is non-null, which reverses the animation.
        if (isVisible() != value || animator != null) {
            setInternalVisible(value, immediately)
        }
    }

    /**
    Добавление слушателя
     */
    fun add(l: IShowPercentListener) {
        if (!onShowPercentListener.contains(l)) {
            onShowPercentListener.add(l)
        }
    }

    /**

    Удаление слушателя
     */
    fun remove(l: IShowPercentListener) {
        onShowPercentListener.remove(l)
    }

    /**
    Очиcтка всех слушателей
     */
    fun clearShowPercentListeners() {
        onShowPercentListener.clear()
    }

    /**
    Обновление слушателей
     */
    fun updateShowPercentListeners() = getRollingView().let { updateShowListener(it) }

    /**
     * Настроица видимости
     */
    private fun setInternalVisible(value: Boolean, immediately: Boolean = false) {
        // An immediate change runs synchronously. An animated change is posted, so it runs after
        // any layout that is already pending.
        when {
            immediately -> {
                if (value) show(true) else hide(true)
            }
            else -> {
                post {
                    if(value)show(false) else hide(false)
                }
            }
        }
    }

    /**
    Покахать вью
     */
    private fun show(immediately: Boolean) {
        // Canceling first fires the old listener's cancel, which clears animator before a new one
        // is assigned.
        animator?.cancel()
        getRollingView().let { view ->
            view.visibility = View.VISIBLE
            // The listener is called when the show begins, not when the animation ends.
            onChangeShowListener?.invoke(this, true)
            // A detached view jumps to its final values because it cannot animate. Percent
            // listeners get 1 only on an explicit immediate call.
            if (!isAttachedToWindow || immediately) {
                view.translationX = 0f
                view.translationY = 0f
                view.alpha = 1f
                if (immediately) {
                    onShowChange(view, 1f)
                }
            } else {
                // The update listener reports the shown fraction on every animation frame.
                animator = view.animate()
                    .setInterpolator(interpolator)
                    .translationX(0f)
                    .translationY(0f)
                    .alpha(1f)
                    .setUpdateListener {
                        updateShowListener(view)
                    }
                    .setListener(object : ABaseAnimatorListener() {
                        override fun onAnimationCancel(animation: Animator) {
                            animator = null
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                        }
                    })
                animator?.start()
            }
        }
    }

    /**
    Скреть вью
     */
    private fun hide(immediately: Boolean) {
        animator?.cancel()
        getRollingView().let { view ->
            val matrixMargin = view.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    val offsetX = when (direction) {
                        DIRECTION_LEFT,
                        DIRECTION_RIGHT -> it.leftMargin + it.rightMargin
                        else -> 0
                    }
                    val offsetY = when (direction) {
                        DIRECTION_TOP,
                        DIRECTION_DOWN -> it.topMargin + it.bottomMargin
                        else -> 0
                    }
                    offsetX to offsetY
                } else {
                    0 to 0
                }
            }
            val size = dragViewSize()
            // Example for LEFT: width 300, margins 10+10 and size 40 give x = -(300+20)+40 = -280.
            // RIGHT gives +280 for the same values.
            val x = when (direction) {
                DIRECTION_LEFT -> -(view.width + matrixMargin.first.toFloat()) + size
                DIRECTION_RIGHT -> view.width + matrixMargin.first.toFloat() - size
                else -> 0f
            }
            val y = when (direction) {
                DIRECTION_TOP -> -(view.height + matrixMargin.second.toFloat()) + size
                DIRECTION_DOWN -> view.height + matrixMargin.second.toFloat() - size
                else -> 0f
            }
            // Fading to 0 happens only when nothing is meant to stick out. Otherwise the part that
            // sticks out stays fully opaque.
            val alpha = if (isUseAlpha && size == 0f) 0f else 1f
            onChangeShowListener?.invoke(this, false)
            when {
                !isAttachedToWindow || immediately -> {
                    view.translationX = x
                    view.translationY = y
                    view.alpha = alpha
                    // GONE is set only when no open part remains, because a GONE view would also
                    // hide the part that sticks out.
                    if (isUseGone && size == 0f) {
                        view.visibility = View.GONE
                    }
                    if (immediately) {
                        onShowChange(view, 0f)
                    }
                }
                else -> {
                    animator = view.animate()
                        .setInterpolator(interpolator)
                        .translationX(x)
                        .translationY(y)
                        .alpha(alpha)
                        .setUpdateListener { updateShowListener(view) }
                        .setListener(object : ABaseAnimatorListener() {
                            override fun onAnimationCancel(animation: Animator) {
                                animator = null
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                animator = null
                                // GONE is set only on normal end. A hide that is canceled leaves
                                // the view VISIBLE at its partial position.
                                if (isUseGone && size == 0f) {
                                    view.visibility = View.GONE
                                }
                            }
                        })
                    animator?.start()
                }
            }
        }
    }

    /**
    Получить контейнер, который будет скрываться/показываться
     */
    private fun getRollingView(): View = when {
        // Falls back to this layout when the child option is off or there are no children yet.
        isUseChildView && childCount > 0 -> getChildAt(0)
        else -> this
    }

    /**
    Получить выезжающую часть, заданную через rv_open_view
     */
    private fun dragView(): View? = when (dragViewId) {
        // An id of 0 means no open view. The lookup searches this view and its descendants.
        0 -> null
        else -> findViewById(dragViewId)
    }

    /**
     * Получить размер между крайней границей фрейм лейаута
     * до границы выезжающей части
     *
     * Между собой они соединены через translate
     */
    private fun dragViewSize(): Float = when {
        // The explicit size wins. Otherwise the larger of the measured size and the layoutParams
        // size is used. MATCH_PARENT and WRAP_CONTENT are negative, so the measured size wins
        // after layout, and a fixed layoutParams size such as 48 is used before layout. With
        // neither, the result is 0.
        dragViewSize != 0 -> dragViewSize.toFloat()
        else -> {
            dragView()?.let { view ->
                when (direction) {
                    DIRECTION_LEFT -> max(view.width, view.layoutParams.width)
                    DIRECTION_TOP -> max(view.height, view.layoutParams.height)
                    DIRECTION_RIGHT -> max(view.width, view.layoutParams.width)
                    DIRECTION_DOWN -> max(view.height, view.layoutParams.height)
                    else -> 0
                }
            }?.toFloat() ?: 0f
        }
    }

    /**
    Обновить процент покрытия
     */
    internal fun updateShowListener(view: View) {
        view.run {
            when (direction) {
                // Example for LEFT: width 400 and translationX -100 give -0.25 + 1 = 0.75. For
                // RIGHT, +100 gives 1 - 0.25 = 0.75.
                DIRECTION_LEFT -> onShowChange(this, translationX / this.width + 1)
                DIRECTION_TOP -> onShowChange(this, translationY / this.height + 1)
                DIRECTION_RIGHT -> onShowChange(this, 1 - translationX / this.width)
                DIRECTION_DOWN -> onShowChange(this, 1 - translationY / this.height)
            }
        }
    }

    /**
    Установить видимость
     */
    private fun onShowChange(view: View, value: Float) {
        // With alpha enabled and no open part, opacity follows the shown fraction.
        if (isUseAlpha && dragViewSize() == 0f) view.alpha = value
        // Alpha is set before the listeners run, so they see the updated opacity.
        onShowPercentListener.forEach { it.onChange(value) }
    }
}
