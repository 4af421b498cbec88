/*
 * Draws a horizontal time scale on a transparent SurfaceView. A selector line at a fixed fraction
 * of the width marks currentTime, circles mark regular time steps with HH:mm or HH:mm:ss titles,
 * and layouts of time intervals appear as filled rectangles. The seconds-per-pixel weight from
 * getPixelWeight links pixel2Time and time2pixel, so every position and every drag is converted
 * through currentTime and selectPosition. One-finger drags move currentTime, two-finger pinches
 * step the scale through changeScale, and a fast release starts a background thread that keeps
 * scrolling with decaying speed. All drawing goes through manuallyDrawView, which throttles
 * frames, while setCurrentTime adds a short ValueAnimator slide through xDrawShift.
 */
package com.rallerel.eac.timelineview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeLineView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Values of viewStatus: DEFAULT outside a touch, SCROLL from ACTION_DOWN until the last finger
     * lifts or the gesture is cancelled.
     */
    private final int STATUS_DEFAULT = 1;
    private final int STATUS_SCROLL = 2;
    /**
     * Created without a looper argument, so it runs posted work on the thread that constructs the
     * view; the fling thread and setCurrentTime post listener calls here.
     */
    private final Handler handler = new Handler();
    private final Paint selectorPaint = new Paint();
    private final Paint timeLineDefaultPaint = new Paint();
    private final Paint moveDetectTimePaint = new Paint();
    private final Paint timeTextPaint = new Paint();
    private final Paint mainPinPaint = new Paint();
    /**
     * Horizontal pixel offset added to every x coordinate that is drawn. The animator sets it, and
     * drawView resets it to 0 after each frame it actually draws.
     */
    private float xDrawShift = 0;
    /**
     * Stays null when the attribute color is black, and prepareDraw then clears the surface to
     * transparent instead of filling it.
     */
    private Paint bgPaint;
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value grows from 0 to the width of one second in pixels, so the negated
            // shift slides the drawing left. A zero value skips the redraw.
            xDrawShift = -((Float) animation.getAnimatedValue()).floatValue();
            if (xDrawShift != 0)
                manuallyDrawView();
        }
    };
    /**
     * Wall-clock milliseconds of the latest setCurrentTime call that was accepted.
     */
    long lastCallSetCurrentTime;
    private final ValueAnimator animator;
    /**
     * Read by setCurrentTime, which rejects external updates unless this is STATUS_DEFAULT.
     */
    private int viewStatus = STATUS_DEFAULT;
    // <editor-fold defaultstate="collapsed" desc=" Private variables ">
    protected List<TimeLineLayout> layouts = new ArrayList<>();
    /**
     * Cache of pixel widths keyed by getInterval() of data items, shared by all layouts. It is
     * cleared whenever the config reports a change, because widths depend on the pixel weight.
     */
    private final List<PxData> IpxDatas = new ArrayList<>();
    private TimeLineTextStyleable styleableText = new TimeLineTextStyleable();
    /**
     * Installed through super.setOnClickListener in the constructor and forwards to whatever the
     * public setOnClickListener stored. Replacing the user listener therefore never unhooks this
     * one.
     */
    private final View.OnClickListener systemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (userOnClickListener != null)
                userOnClickListener.onClick(view);
        }
    };
    private View.OnClickListener userOnClickListener;
    /**
     * Installed once in the constructor; the overridden setOnTouchListener only changes the user
     * listener it calls first. Its fields keep state across the events of a gesture, and
     * lastX/lastY also carry over between gestures.
     */
    private final View.OnTouchListener systemOnTouchListener = new View.OnTouchListener() {
        private float downX;
        private float downY;
        private float curX;
        private float curY;
        private float rawCurX;
        private float rawCurY;
        // -1 means no event seen yet. Every action updates these, so the first ACTION_MOVE of a
        // gesture measures from its ACTION_DOWN position.
        private float lastX = -1, lastY = -1;
        // Finger distance in pixels at the last scale step; 0 means the pinch baseline is not set
        // yet.
        private float lastDelta = 0;
        private boolean isMove;
        // True once a pinch changed the scale; while it is true, one-finger moves of the same
        // gesture do not scroll.
        private boolean isScale;
        private boolean _isScale;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The user listener sees every event first, but its return value is ignored and this
            // listener always consumes the event.
            if (userOnTouchListener != null)
                userOnTouchListener.onTouch(v, event);

            int fingersCount = event.getPointerCount();
            int action = event.getActionMasked();
            rawCurX = event.getX();
            rawCurY = event.getY();
            // Coordinates are rounded to whole pixels, so the deltas and positions below are whole
            // numbers.
            curX = Math.round(rawCurX);
            curY = Math.round(rawCurY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Clearing doAutoMove stops a running fling, whose loop checks it on every
                    // step, and the per-gesture state starts fresh.
                    viewStatus = STATUS_SCROLL;
                    downX = curX;
                    downY = curY;
                    isScale = false;
                    isMove = false;
                    doAutoMove = false;
                    lastLength = 0;
                    lastDelta = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    viewStatus = STATUS_DEFAULT;
                    break;
                case MotionEvent.ACTION_UP:
                    if (fingersCount == 1) {
                        viewStatus = STATUS_DEFAULT;
                    }
                    // A release counts as a fling only when the last move step, in pixels,
                    // exceeded moveLimit. For example, on a 1080x300 surface moveLimit is 75, so a
                    // final step of 80 px flings and one of 60 px only selects.
                    doAutoMove = Math.abs(lastLength) > moveLimit;
                    if (isMove && !doAutoMove) {
                        if (onSelectedListener != null)
                            onSelectedListener.onSelected(TimeLineView.this);
                    }
                    if (doAutoMove) {
                        // The fling runs on its own thread and hands listener calls to the
                        // handler. doAutoMove stays true until the fling's end clears it, which
                        // keeps setCurrentTime blocked for the whole fling.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                float dir;  // Camera move direction: left(+) or right(-)
                                // Shorter flings are raised to a fifth of the longer side.
                                // Example: on a 1080-px-wide surface, a final step of +80 becomes
                                // +216, and dir is -1.
                                final float defaultAutoMoveDir = 0.2f * maxSide;
                                if (lastLength != 0) {
                                    if (Math.abs(lastLength) < Math.abs(defaultAutoMoveDir)) {
                                        lastLength = Math.signum(lastLength) * defaultAutoMoveDir;
                                    }
                                    dir = lastLength > 0 ? -1 : 1;
                                } else {
                                    dir = 0;
                                }
                                // Each pass first moves lastLength one pixel toward 0, then
                                // scrolls by the remaining lastLength pixels, so speed decays
                                // linearly: 215, 214, … 1 px in the example above. The loop ends
                                // when lastLength reaches 0 or a new ACTION_DOWN clears
                                // doAutoMove.
                                while (doAutoMove) {
                                    lastLength = lastLength + dir;
                                    if (dir != 0) {
                                        // A step that crosses zero is clamped to 0, which ends the
                                        // loop at the check below. For example, a start of 216.2
                                        // steps down to 0.2, then to -0.8, and is clamped.
                                        if (dir < 0 && lastLength < 0) {
                                            lastLength = 0;
                                            dir = 0;
                                        } else if (dir > 0 && lastLength > 0) {
                                            lastLength = 0;
                                            dir = 0;
                                        }
                                    }
                                    if (lastLength != 0 && doAutoMove) {
                                        // Same mapping as a drag: a positive lastLength moves the
                                        // selector's time earlier, as if the content moved right.
                                        _setCurrentTime(pixel2Time(selectPosition - lastLength));
                                        if (animator.isStarted()) {
                                            animator.end();
                                        }
                                        manuallyDrawView();
                                        if (onScrolledListener != null)
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onScrolledListener.onScrolled(TimeLineView.this);
                                                }
                                            });
                                    } else {
                                        break;
                                    }
                                }
                                // The selection callback and the clearing of doAutoMove run
                                // together on the handler thread. setCurrentTime therefore stays
                                // blocked until the listener has seen the final position.
                                if (onSelectedListener != null)
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onSelectedListener.onSelected(TimeLineView.this);
                                            doAutoMove = false;
                                        }
                                    });
                                else {
                                    doAutoMove = false;
                                }
                            }
                        }).start();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastX != -1 && lastY != -1) {
                        float deltaX = lastX - curX;
                        // This is the rounded value of curX - lastX. Moving from 100 to 90 gives
                        // -10, so the time becomes pixel2Time(selectPosition + 10), later than
                        // before, and the content follows the finger left.
                        deltaX = Math.round(Math.sqrt(deltaX * deltaX)) * (curX < lastX ? -1 : 1);
                        lastLength = deltaX;
                        // Pinch: the distance between the first two pointers is compared with the
                        // baseline, and each change beyond moveLimit steps the scale once and
                        // resets the baseline. Closing the fingers gives a positive delta and a
                        // coarser scale; spreading them gives a finer one.
                        if (fingersCount > 1) {
                            float x = rawCurX - event.getX(1);
                            float y = rawCurY - event.getY(1);
                            float distance = (float) Math.sqrt(x * x + y * y);
                            distance = Math.round(distance);
                            if (lastDelta == 0) {
                                lastDelta = distance;
                            } else {
                                float delta = lastDelta - distance;
                                if (Math.abs(delta) > moveLimit) {
                                    lastDelta = distance;
                                    // isScale takes each step's result, so a step refused at
                                    // either end of the range sets it back to false and one-finger
                                    // scrolling works again.
                                    isScale = changeScale(Math.signum(delta));
                                }
                            }
                        } else {
                            if (!isScale) {
                                isMove = true;
                                TimeLineView.this._setCurrentTime(pixel2Time(selectPosition - deltaX));
                                if (animator.isStarted()) {
                                    animator.end();
                                }
                            } else {
                                // Leaves the switch without scrolling or redrawing; lastX/lastY
                                // are still updated below.
                                break;
                            }
                            manuallyDrawView();
                            if (onScrolledListener != null)
                                onScrolledListener.onScrolled(TimeLineView.this);
                        }
                    }
                    break;
            }
            // Stored for every action, including ACTION_UP, so the reference point survives into
            // the next gesture until its ACTION_DOWN replaces it.
            lastX = curX;
            lastY = curY;

            return true;
        }
    };

    // </editor-fold>
    private View.OnTouchListener userOnTouchListener;
    /**
     * Read and written by both the UI thread and the fling thread: true while a fling runs, and
     * cleared by ACTION_DOWN to stop it.
     */
    private boolean doAutoMove;
    /**
     * Last horizontal move step in pixels. On release it decides whether to fling, and then it
     * becomes the fling's shrinking step.
     */
    private float lastLength;

    // <editor-fold defaultstate="collapsed" desc=" Constructors ">
    public TimeLineView(final Context context) {
        this(context, null);
    }

    public TimeLineView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads styled attributes into the paints and the config, then recycles the TypedArray in
     * finally so it is released even if a read throws.
     */
    public TimeLineView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray styled = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimeLineView, defStyle, 0);
        try {
            int bgColor = styled.getColor(R.styleable.TimeLineView_tlv_bg_color, Color.BLACK);
            // Black counts as no background: only a different color creates bgPaint.
            if (bgColor != Color.BLACK) {
                bgPaint = new Paint();
                bgPaint.setColor(bgColor);
            }
            selectorPaint.setColor(styled.getColor(R.styleable.TimeLineView_tlv_selector_color, Color.YELLOW));
            selectorPaint.setStrokeWidth(styled.getDimensionPixelSize(R.styleable.TimeLineView_tlv_selector_size, 2));
            selectorPaint.setAntiAlias(styled.getBoolean(R.styleable.TimeLineView_tlv_selector_anti_aliasing, true));

            moveDetectTimePaint.setColor(styled.getColor(R.styleable.TimeLineView_tlv_move_detect_time_color, Color.YELLOW));

            timeTextPaint.setColor(styled.getColor(R.styleable.TimeLineView_tlv_text_time_color, Color.WHITE));
            timeTextPaint.setTextAlign(Paint.Align.CENTER);
            timeTextPaint.setAntiAlias(styled.getBoolean(R.styleable.TimeLineView_tlv_text_time_anti_aliasing, true));
            timeTextPaint.setSubpixelText(styled.getBoolean(R.styleable.TimeLineView_tlv_text_time_subpixel_text, true));
            timeTextPaint.setFakeBoldText(styled.getBoolean(R.styleable.TimeLineView_tlv_text_time_fake_bold_text, true));

            mainPinPaint.setColor(styled.getColor(R.styleable.TimeLineView_tlv_main_pin_color, Color.BLUE));
            mainPinPaint.setAntiAlias(styled.getBoolean(R.styleable.TimeLineView_tlv_main_pin_anti_aliasing, true));

            config.setSelectPosition(styled.getFloat(R.styleable.TimeLineView_tlv_selector_position, 0.5f));
            config.setPinType(TimeLineConfig.PinType.fromIndex(styled.getInt(R.styleable.TimeLineView_tlv_pin_type, TimeLineConfig.PinType.CIRCLE.getIndex())));
            final int tt = styled.getInt(R.styleable.TimeLineView_tlv_time_type, (int) TimeLineConfig.ScaleType.PER_SEC_30.getSeconds());
            config.setScaleType(TimeLineConfig.ScaleType.fromSeconds(tt));
            config.setTopPadding(styled.getFloat(R.styleable.TimeLineView_tlv_top_padding, 0.5f));
            config.setMainPinSize(styled.getDimensionPixelOffset(R.styleable.TimeLineView_tlv_main_pin_size, -1));
            config.setDefPinInterval(styled.getDimensionPixelOffset(R.styleable.TimeLineView_tlv_pin_interval, 0));

            timeLineDefaultPaint.setColor(styled.getColor(R.styleable.TimeLineView_tlv_time_line_color, Color.BLACK));
            timeLineDefaultPaint.setAntiAlias(styled.getBoolean(R.styleable.TimeLineView_tlv_time_line_default_anti_aliasing, true));
            config.setTextSize(styled.getDimensionPixelSize(R.styleable.TimeLineView_tlv_text_time_size, 0));
            config.setDataTopPadding(styled.getFloat(R.styleable.TimeLineView_tlv_time_data_top_padding, 0.0f));
            config.setIntervalLineWidth(styled.getDimensionPixelOffset(R.styleable.TimeLineView_tlv_interval_line_width, 0));
        } finally {
            styled.recycle();
        }

        // Registers the surface callback, so init and the first real frame wait for surfaceCreated
        // or surfaceChanged. The super setters are used because the overrides below only store
        // user listeners.
        setSurfaceHolder(getHolder());
        super.setOnClickListener(systemOnClickListener);
        super.setOnTouchListener(systemOnTouchListener);
        // prevCurrentTime is still 0 here, so _setCurrentTime makes it equal to the start time.
        _setCurrentTime(new Date().getTime());
        animator = new ValueAnimator();
        // Linear interpolation makes the slide move at a constant pixel rate.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
    }

    /**
     * Steps the scale one level along PER_SEC_5, PER_SEC_15, PER_SEC_30, PER_MIN_1, PER_MIN_5,
     * PER_MIN_15, PER_MIN_30. A negative delta moves to the finer neighbour, and zero or positive
     * to the coarser one. It returns false without a change at either end of that list, and
     * otherwise only updates the config.
     */
    public boolean changeScale(float delta) {
        TimeLineConfig.ScaleType scaleType = config.getScaleType();

        if (delta < 0) {
            if (scaleType == TimeLineConfig.ScaleType.PER_SEC_5) return false;

            if (scaleType == TimeLineConfig.ScaleType.PER_MIN_30)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_15);

            else if (scaleType == TimeLineConfig.ScaleType.PER_MIN_15)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_5);
            else if (scaleType == TimeLineConfig.ScaleType.PER_MIN_5)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_1);
            else if (scaleType == TimeLineConfig.ScaleType.PER_MIN_1)
                config.setScaleType(TimeLineConfig.ScaleType.PER_SEC_30);
            else if (scaleType == TimeLineConfig.ScaleType.PER_SEC_30)
                config.setScaleType(TimeLineConfig.ScaleType.PER_SEC_15);
            else
                config.setScaleType(TimeLineConfig.ScaleType.PER_SEC_5);

        } else {
            if (scaleType == TimeLineConfig.ScaleType.PER_MIN_30) return false;

            if (scaleType == TimeLineConfig.ScaleType.PER_SEC_5)
                config.setScaleType(TimeLineConfig.ScaleType.PER_SEC_15);

            else if (scaleType == TimeLineConfig.ScaleType.PER_SEC_15)
                config.setScaleType(TimeLineConfig.ScaleType.PER_SEC_30);

            else if (scaleType == TimeLineConfig.ScaleType.PER_SEC_30)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_1);
            else if (scaleType == TimeLineConfig.ScaleType.PER_MIN_1)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_5);
            else if (scaleType == TimeLineConfig.ScaleType.PER_MIN_5)
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_15);
            else
                config.setScaleType(TimeLineConfig.ScaleType.PER_MIN_30);
        }

        return true;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Callback ">
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Uses the view's current size; surfaceChanged later repeats init with the size the
        // surface reports.
        init(holder, this.getWidth(), this.getHeight());
    }

    private int maxSide;
    private int minSide;
    private float moveLimit;
    private OnSelectedListener onSelectedListener;
    private OnScrolledListener onScrolledListener;

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        init(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Init ">
    private int svWidth;
    private int svHeight;

    /**
     * Recomputes size-dependent values and draws. moveLimit, a quarter of the shorter side
     * rounded, is both the touch threshold and the default pin spacing; for example, 1080x300
     * gives 75 px. A pin interval set by attribute is kept.
     */
    private void init(final SurfaceHolder holder, final int width, final int height) {
        setSurfaceHolder(holder);

        svWidth = width;
        svHeight = height;

        maxSide = Math.max(width, height);
        minSide = Math.min(svWidth, svHeight);
        moveLimit = Math.round(minSide * 0.25);

        if (config.getDefPinInterval() == 0)
            config.setDefPinInterval((int) moveLimit);
        config.setFps(260);
        manuallyDrawView();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Public methods ">
    public void removeLayouts() {
        // Locks the view, the same monitor manuallyDrawView holds while drawing, so the list never
        // changes in the middle of a frame. It does not redraw.
        synchronized (this) {
            layouts.clear();
        }
    }

    public void addLayout(final TimeLineLayout layout) {
        // Stops any slide started by setCurrentTime, so no further offset frames follow the new
        // layout.
        animator.cancel();
        synchronized (this) {
            layouts.add(layout);
        }
        manuallyDrawView();
    }

    public void addTextStyle(final TimeLineTextStyleable _styleable) {
        // Replaces the title style. drawTitle falls back to a default style when this one has no
        // solid paint.
        styleableText = _styleable;
        manuallyDrawView();
    }

    /**
     * Rejects null because every draw and every pixel/time conversion reads config.
     */
    public void setConfig(final TimeLineConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Config is NULL");
        }
        this.config = config;
        manuallyDrawView();
    }

    public TimeLineConfig getConfig() {
        return config;
    }

    private long currentTime;
    private long prevCurrentTime;

    /**
     * Moves the old value into prevCurrentTime. On the first call, while currentTime is still 0,
     * both end up equal.
     */
    private void _setCurrentTime(final long time) {
        prevCurrentTime = currentTime;
        currentTime = time;
        if (prevCurrentTime == 0) {
            prevCurrentTime = currentTime;
        }
    }

    private long duration = 1000;

    /**
     * Length in milliseconds of the slide that the next setCurrentTime starts; it defaults to
     * 1000.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Ignored while a finger is down or a fling runs. When a second is wider than one pixel, the
     * view also slides left by one second's width over duration; at 0.25 s per pixel, for example,
     * it moves 4 px in 1000 ms.
     */
    public void setCurrentTime(final long time) {
        if (!doAutoMove && viewStatus == STATUS_DEFAULT) {
            long now = System.currentTimeMillis();
            if (lastCallSetCurrentTime == 0) {
                lastCallSetCurrentTime = now;
            }
            _setCurrentTime(time);
            lastCallSetCurrentTime = now;

            float pixelWeight = Math.abs(getPixelWeight());
            // Only weights strictly between 0 and 1 start a slide; at 1 or more, a second spans at
            // most one pixel.
            if (0 < pixelWeight && pixelWeight < 1) {
                if (animator.isStarted()) {
                    animator.cancel();
                }
                animator.setDuration(duration);
                animator.setFloatValues(0, 1 / pixelWeight);
                animator.start();
            }
            manuallyDrawView();
            // Posted, so the scroll listener runs on the handler's thread after this call returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onScrolledListener != null) onScrolledListener.onScrolled(TimeLineView.this);
                }
            });
        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Interface definition for a callback to be invoked when view was selected.
     */
    public interface OnSelectedListener {
        /**
         * Called when view was selected.
         *
         * @param timeLineView object of view.
         */
        void onSelected(final TimeLineView timeLineView);
    }

    /**
     * Interface definition for a callback to be invoked when view was scrolled.
     */
    public interface OnScrolledListener {
        /**
         * Called when view was scrolled.
         *
         * @param timeLineView object of view.
         */
        void onScrolled(final TimeLineView timeLineView);
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setOnScrolledListener(final OnScrolledListener listener) {
        this.onScrolledListener = listener;
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener listener) {
        userOnTouchListener = listener;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        userOnClickListener = listener;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Private methods ">

    private void setSurfaceHolder(final SurfaceHolder holder) {
        // Removing the callback from the previous holder first keeps the view from being
        // registered twice when init passes the same holder again.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = holder;
        surfaceHolder.addCallback(this);
        // A transparent format lets a frame cleared in prepareDraw stay see-through, and the
        // surface is placed above the window.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }

    private SurfaceHolder surfaceHolder;
    private long lastNanoDrawTime;

    /**
     * Called from the UI thread, the fling thread and handler callbacks. The view's monitor keeps
     * layouts stable during a frame, the holder's monitor serialises canvas locking, and
     * isDrawActive makes the call return at once while a frame is in progress.
     */
    synchronized void manuallyDrawView() {
        if (surfaceHolder == null) {
            return;
        }
        synchronized (surfaceHolder) {
            long nanoTime = System.nanoTime();
            // This throttles frames: a draw happens only if getFpsTimeout() nanoseconds have
            // passed since the last one started. Calls in between schedule one redraw for when
            // that time has passed.
            if (nanoTime - lastNanoDrawTime >= config.getFpsTimeout()) {
                if (isDrawActive.get()) {
                    return;
                }
                lastNanoDrawTime = nanoTime;
                isDrawActive.set(true);
                Canvas canvas = null;
                try {
                    // lockCanvas can return null when the surface is not ready. The frame is then
                    // skipped, but lastNanoDrawTime has already advanced.
                    canvas = surfaceHolder.lockCanvas(null);
                    if (canvas != null) {
                        drawView(canvas);
                    }
                } finally {
                    if (canvas != null)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    // Cleared in finally, so an exception while drawing does not block all later
                    // frames.
                    isDrawActive.set(false);
                }
            } else {
                handler.removeCallbacks(pendingDraw);
                // Example: with a 4,000,000 ns timeout and 1,500,000 ns elapsed, the redraw is
                // posted after 2 + 1 = 3 ms. Integer division drops the rest, and the +1 keeps the
                // delay past the window. Removing the earlier runnable keeps only one deferred
                // redraw queued.
                handler.postDelayed(pendingDraw, (config.getFpsTimeout() - (nanoTime - lastNanoDrawTime)) / 1000000 + 1);
            }
        }
    }

    private final Runnable pendingDraw = new Runnable() {
        @Override
        public void run() {
            manuallyDrawView();
        }
    };

    private final AtomicBoolean isDrawActive = new AtomicBoolean(false);

    // <editor-fold defaultstate="collapsed" desc=" Draw ">
    private synchronized void drawView(final Canvas canvas) {
        prepareDraw(canvas);
        drawTimeLineData(canvas);
        drawTimeLine(canvas);
        xDrawShift = 0;
    }

    /**
     * Fallback when the user's title style has no solid paint: it uses timeTextPaint and places
     * text at topPadding / 0.62.
     */
    private TimeLineTextStyleable initDefaultTextStyleable() {
        TimeLineTextStyleable styleable = new TimeLineTextStyleable();
        styleable.setPaintSolid(timeTextPaint);
        styleable.setPaddingTop(0.62f);
        styleable.setTextSize(40);
        return styleable;
    }

    /**
     * Stays -1 until the first frame, so pixel2Time and time2pixel measure from -1 before then.
     */
    private int selectPosition = -1;

    /**
     * Recomputed from the canvas width on every frame, for example 540 for a 1080-px canvas at
     * 0.5.
     */
    private void prepareDraw(final Canvas canvas) {
        selectPosition = Math.round(canvas.getWidth() * config.getSelectPosition());
        if (bgPaint == null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        }
    }

    /**
     * Builds a filtered copy of each layout holding only items that overlap the window from
     * pixel2Time(0) to pixel2Time(width), then draws each item as a rectangle from its begin time
     * plus a cached pixel width. Without a config change, the scan stops at the first miss after a
     * hit, which relies on each layout's items being in time order.
     */
    private void drawTimeLineData(final Canvas canvas) {
        long startTime = pixel2Time(0);
        long endTime = pixel2Time(getWidth());
        List<TimeLineLayout> newLayouts = new ArrayList<>();
        boolean isChangedConfig = config.isChanged();
        for (TimeLineLayout layout : layouts) {
            TimeLineLayout newLayout = new TimeLineLayout();
            newLayout.setStyleable(layout.getStyleable());
            List<ITimeLineData> newDatas = new ArrayList<>();
            newLayout.setData(newDatas);
            newLayout.setDrawableId(layout.getDrawableId());
            for (ITimeLineData data : layout.getData()) {
                // A config change can alter the pixel weight, so every item's stored width is
                // reset and the whole list is scanned.
                if (isChangedConfig) {
                    data.setPxLenght(0f);
                }
                if (data.getBegin() < endTime && data.getEnd() > startTime) {
                    newDatas.add(data);
                } else if (!isChangedConfig && newDatas.size() > 0) {
                    break;
                }
            }
            if (newDatas.size() > 0) {
                newLayouts.add(newLayout);
            }
        }
        for (TimeLineLayout layout : newLayouts) {
            TimeLineStyleable layoutStyleable = layout.getStyleable();
            if (layoutStyleable == null) {
                layoutStyleable = new TimeLineStyleable();
            }

            // A layout without a style gets a fresh default one, and timeLineDefaultPaint is used
            // when the style has no solid paint.
            Paint paint = layoutStyleable.getPaintSolid() != null ? layoutStyleable.getPaintSolid() : timeLineDefaultPaint;
            int bottom = getHeight();
            // Rectangle top as a fraction of the height: the config data padding, or the config
            // top padding when that is negative, overridden by the layout's own paddingTop. For
            // example, a height of 200 and 0.6 put the top at 120 px.
            float dataPadding = config.getDataTopPadding();
            if (dataPadding < 0)
                dataPadding = config.getTopPadding();

            if (layoutStyleable.getPaddingTop() != null) {
                dataPadding = layoutStyleable.getPaddingTop();
            }
            int topPadding = (int) (getHeight() * dataPadding);
            if (isChangedConfig) {
                IpxDatas.clear();
            }
            // size tracks the cache length, including entries added in this loop, so later items
            // with the same interval reuse them.
            int size = IpxDatas.size();
            float lastEnd = 0;
            for (ITimeLineData data : layout.getData()) {
                paint.setAntiAlias(true);
                float left = time2pixel(data.getBegin());
                float right = left + data.getPxLenght();
                // A width of 0 means not yet measured. The item takes the width of a cached entry
                // with the same getInterval(); otherwise it is measured from begin to end, at
                // least 1 px, and cached.
                if (data.getPxLenght() == 0) {
                    PxData pxData = null;
                    for (int i = 0; i < size; i++) {
                        final PxData next = IpxDatas.get(i);
                        if (next.getInterval() == data.getInterval()) {
                            pxData = next;
                            break;
                        }
                    }
                    if (pxData == null) {
                        right = time2pixel(data.getEnd());
                        if (Math.abs(right - left) == 0)
                            right = left + 1;

                        data.setPxLenght(right - left);
                        IpxDatas.add(new PxData(data.getInterval(), data.getPxLenght()));
                        size++;
                    } else {
                        data.setPxLenght(pxData.getPxLength());
                        right = left + data.getPxLenght();
                    }
                }

                // Items ending at or before the right edge already drawn in this layout are
                // skipped, and an overlapping item is drawn whole. Because lastEnd starts at 0,
                // items ending left of the view are skipped too.
                if (right <= lastEnd) {
                    continue;
                }
                lastEnd = right;

                canvas.drawRect(left + xDrawShift, topPadding, right + xDrawShift, bottom, paint);
            }
        }
    }

    /**
     * Draws the selector first, then walks pins right and left from the first mark at or after
     * currentTime.
     */
    private void drawTimeLine(final Canvas canvas) {
        final int topPadding = (int) (getHeight() * config.getTopPadding());
        canvas.drawLine(selectPosition, 0, selectPosition, getHeight(), selectorPaint);


        int mainPinSize = config.getMainPinSize();
        // Pin sizes come from the main pin size, or from the pin interval when that size is -1.
        // For example, 75 gives a radius of 38 for titled pins and 28 for the others.
        double mainPinRadius = mainPinSize == -1 ? config.getDefPinInterval() : mainPinSize;
        final int bigPinRadius = (int) Math.round(mainPinRadius * 0.5);
        final int miniPinRadius = (int) Math.round(mainPinRadius * 0.75 * 0.5);
        // Drawing starts from the first mark at or after currentTime's whole second. From there, pins alternate
        // big and small both ways, and only big pins get a time title.
        long firstTime = getTimeMainPin(currentTime);
        boolean isMainPin = isMarkedPin(firstTime);
        float currentTime2pixel = time2pixel(firstTime);
        int radius = isMainPin ? bigPinRadius : miniPinRadius;

        float middlePinY = topPadding;
        canvas.drawCircle(currentTime2pixel + xDrawShift, middlePinY, radius, mainPinPaint);
        if (isMainPin) {
            drawTitle(canvas, firstTime, currentTime2pixel + xDrawShift, topPadding);
        }

        // One pin step in milliseconds. drawMiniPins advances countIntermediate * defPinInterval
        // pixels per step, which is exactly one scale step at getPixelWeight's weight.
        long scaleType = config.getScaleType().getSeconds() * 1000;
        float rightTime = currentTime2pixel;
        boolean change = !isMainPin;
        long rightSide = firstTime;
        // Each pass draws the intermediate marks of one step, then the next pin. change alternates
        // between titled and untitled pins, so every second pin gets a title, and the loop stops
        // once a pin lands at or past the width.
        while (rightTime < getWidth()) {
            rightTime = drawMiniPins(canvas, rightTime, true);
            radius = change ? bigPinRadius : miniPinRadius;
            canvas.drawCircle(rightTime + xDrawShift, middlePinY, radius, mainPinPaint);
            rightSide += scaleType;
            if (change) {
                drawTitle(canvas, rightSide, rightTime + xDrawShift, topPadding);
            }
            change = !change;
        }

        float leftTime = currentTime2pixel;
        change = !isMainPin;
        long leftSide = firstTime;
        // Mirror of the loop above, going left until a pin reaches 0 or less.
        while (leftTime > 0) {
            leftTime = drawMiniPins(canvas, leftTime, false);
            radius = change ? bigPinRadius : miniPinRadius;
            canvas.drawCircle(leftTime + xDrawShift, middlePinY, radius, mainPinPaint);
            leftSide -= scaleType;
            if (change) {
                drawTitle(canvas, leftSide, leftTime + xDrawShift, topPadding);
            }
            change = !change;
        }
    }

    /**
     * A mark is titled when its second field (for scales up to PER_SEC_30) or its minute field is
     * a multiple of twice the step, read in formatHHmm's zone. With getSeconds() of 15, for
     * example, marks at :00 and :30 are titled and :15 and :45 are not.
     */
    public boolean isMarkedPin(final long time) {
        TimeLineConfig.ScaleType sc = config.getScaleType();
        long seconds = sc.getSeconds();
        long minutes = sc.getMinutes();

        final Calendar cal = Calendar.getInstance(formatHHmm.getTimeZone());
        cal.setTime(new Date(time));

        if (seconds <= TimeLineConfig.ScaleType.PER_SEC_30.getSeconds()) {
            int cal1 = cal.get(Calendar.SECOND);
            long val = seconds * 2;
            return cal1 % val == 0;
        } else {
            int cal1 = cal.get(Calendar.MINUTE);
            long val = minutes * 2;
            return cal1 % val == 0;
        }
    }

    /**
     * Both formats change together, which also moves isMarkedPin and getTimeMainPin, since they
     * take their zone from formatHHmm. An unknown ID yields GMT, as TimeZone.getTimeZone does.
     */
    public void setTimeZone(String tzName) {
        formatHHmm.setTimeZone(TimeZone.getTimeZone(tzName));
        formatHHmmss.setTimeZone(TimeZone.getTimeZone(tzName));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    private final SimpleDateFormat formatHHmm = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat formatHHmmss = new SimpleDateFormat("HH:mm:ss");
    /**
     * Draws the label centred at pixelTime, with its baseline at topPadding / paddingTop of the
     * chosen style; for example, 100 / 0.62 gives about 161 px with the default style.
     */
    private void drawTitle(final Canvas canvas, final long time, final float pixelTime, final int topPadding) {
        TimeLineTextStyleable styleable;
        if (styleableText.getPaintSolid() != null) {
            styleable = styleableText;
        } else {
            styleable = initDefaultTextStyleable();
        }

        // Local size, so that a shared style is not shrunk on every draw
        float textSize = styleable.getTextSize();
        SimpleDateFormat sdf = formatHHmm;
        // Scales up to PER_MIN_1 show seconds and shrink the style size by 5 px. A positive config
        // text size overrides both.
        if (config.getScaleType().getSeconds() <= TimeLineConfig.ScaleType.PER_MIN_1.getSeconds()) {
            sdf = formatHHmmss;
            textSize -= 5;
        }

        if (config.getTextSize() > 0)
            textSize = config.getTextSize();
        String text = sdf.format(new Date(time));
        styleable.setText(text);

        timeTextPaint.setTextSize(textSize);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = timeTextPaint.getFontMetrics();
        // Negated half-width of the optional background, estimated as the font descent times the
        // text length plus 2. The rectangle runs from the text size above the baseline down to the
        // font bottom.
        float textLeftPos = -(fontMetrics.descent * (text.length() + 2));
        float textHeight = fontMetrics.bottom;

        // The background drawable comes from styleableText even when the default style supplies
        // the paint settings.
        if (styleableText.getDrawable() != null) {
            TimeLineDrawable drawable = styleableText.getDrawable();
            RectF rectF = drawable.getRectF();
            rectF.set(pixelTime + textLeftPos + drawShift, topPadding / styleable.getPaddingTop() - timeTextPaint.getTextSize(), pixelTime - textLeftPos + drawShift, topPadding / styleable.getPaddingTop() + textHeight);

            drawable.draw(canvas);
        }

        float textYPos = topPadding / styleable.getPaddingTop();
        canvas.drawText(styleable.getText(), pixelTime + drawShift, textYPos, timeTextPaint);
    }

    private float drawShift;

    /**
     * Draws the marks between two pins, stepping defPinInterval pixels right or left, and returns
     * the position countIntermediate steps away, where the next pin goes. Circles:
     * countIntermediate - 1 dots; for example, 4 steps of 15 px from 100 put dots at 115, 130 and
     * 145 and return 160. Other pin types draw countIntermediate line segments through the same
     * points.
     */
    private float drawMiniPins(final Canvas canvas, final float startPixelTime, final boolean isNextPixelTime) {
        int mainPinSize = config.getMainPinSize();
        int mainPinRadius = mainPinSize == -1 ? config.getDefPinInterval() : mainPinSize;
        final int topPadding = (int) (getHeight() * config.getTopPadding());
        final int miniPinRadius = (int) Math.round(mainPinRadius * 0.25);

        int defPinInterval = config.getDefPinInterval();
        float dt = defPinInterval * (isNextPixelTime ? 1 : -1);
        float lastTime = startPixelTime;
        lastTime += dt;
        if (config.getPinType() == TimeLineConfig.PinType.CIRCLE) {
            for (int i = 1; i < config.getCountIntermediate(); i++) {
                canvas.drawCircle(lastTime + xDrawShift, topPadding, miniPinRadius, mainPinPaint);
                lastTime += dt;
            }
        } else {
            // This stroke width stays set on mainPinPaint for all later drawing with it.
            mainPinPaint.setStrokeWidth(config.getIntervalLineWidth());
            final int halfLineWidth = (int) (miniPinRadius * 0.25);
            for (int i = 1; i < config.getCountIntermediate(); i++) {
                canvas.drawLine(lastTime - dt + xDrawShift, topPadding - halfLineWidth, lastTime + xDrawShift, topPadding - halfLineWidth, mainPinPaint);
                lastTime += dt;
            }
            canvas.drawLine(lastTime - dt + xDrawShift, topPadding - halfLineWidth, lastTime + xDrawShift, topPadding - halfLineWidth, mainPinPaint);
        }
        return lastTime;
    }

    /**
     * Returns the first mark reached from time, with milliseconds dropped, using formatHHmm's
     * zone.
     */
    private long getTimeMainPin(final Date time) {
        final Calendar cal = Calendar.getInstance(formatHHmm.getTimeZone());
        cal.setTime(time);

        TimeLineConfig.ScaleType sc = config.getScaleType();
        long minutes = sc.getMinutes();
        long seconds = sc.getSeconds();

        int cal1;
        long val;
        long de1, de2;
        // On second scales, this adds seconds up to the next multiple of the step, adding 0 if
        // already on one. Milliseconds of the input are dropped.
        if (seconds <= TimeLineConfig.ScaleType.PER_SEC_30.getSeconds()) {
            de2 = 0;
            cal1 = cal.get(Calendar.SECOND);
            val = seconds;
            de1 = 0;
            while ((cal1 + de1) % val != 0) {
                de1++;
            }
        } else {
            de1 = 0;
            cal1 = cal.get(Calendar.MINUTE);
            val = minutes;
            de2 = 0;
            while ((cal1 + de2) % val != 0) {
                de2++;
            }
            // Already on a mark: the next mark is a whole interval away
            if (de2 != 0) {
                val = de2;
            }
            cal1 = cal.get(Calendar.SECOND);
            // With leftover seconds, one of the counted minutes is replaced by the seconds needed
            // to reach the next full minute.
            if (cal1 != 0) {
                val--;
                while (cal1 + de1 != 60) {
                    de1++;
                }
            }
            de2 = val;
        }

        // Example with getMinutes() of 5 at 12:07:20: de2 is 3 minutes to 12:10, cut to 2 because
        // of the 20 seconds, and de1 is 40, so the result is 12:10:00. At exactly 12:10:00 the
        // result is 12:15:00.
        return time.getTime() - cal.get(Calendar.MILLISECOND) + de2 * 60000 + de1 * 1000;
    }

    private long getTimeMainPin(final long time) {
        return getTimeMainPin(new Date(time));
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Auxiliary methods ">
    private long pixel2Time(final int pixelTime) {
        float weight = getPixelWeight();
        boolean less = pixelTime < selectPosition;
        long dt = pixelTime < 0 ? (selectPosition + (-pixelTime)) : Math.abs(selectPosition - pixelTime);
        // The distance is scaled to milliseconds and rounded to whole milliseconds. For example,
        // at 0.5 s per pixel, a point 31 px right of the selector gives 15500 ms.
        dt = Math.round(weight * dt * 1000d);
        return currentTime + (less ? -dt : dt);
    }

    private long pixel2Time(final float pixelTime) {
        return pixel2Time(Math.round(pixelTime));
    }

    /**
     * Returns selectPosition exactly for currentTime, without a weight lookup.
     */
    public float time2pixel(final long time) {
        if (currentTime == time) {
            return selectPosition;
        }
        float weight = getPixelWeight();
        // This is the inverse of pixel2Time without the millisecond rounding. For example, at 0.5
        // s per pixel, a time 15000 ms after currentTime lands 30 px right of selectPosition.
        return selectPosition + (float) ((time - currentTime) * 0.001) / weight;
    }

    /**
     * Seconds per pixel: one scale step spread over countIntermediate * defPinInterval pixels. For
     * example, a 30-second step over 60 px gives 0.5. It is recomputed and stored when the config
     * reports a change or holds no positive weight.
     */
    private float getPixelWeight() {
        float localPixelWeight = config.getPixelWeight();
        if (config.isChanged() || !(localPixelWeight > 0)) {
            int wLogical = config.getCountIntermediate() * config.getDefPinInterval();
            localPixelWeight = (float) config.getScaleType().getSeconds() / wLogical;
            config.setPixelWeight(localPixelWeight);
        }
        return localPixelWeight;
    }

    /**
     * Field initializers run in declaration order before any constructor body, so this exists when
     * the constructor reads attributes into it.
     */
    private TimeLineConfig config = new TimeLineConfig(this);

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Other ">
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // </editor-fold>
    // </editor-fold>
}
