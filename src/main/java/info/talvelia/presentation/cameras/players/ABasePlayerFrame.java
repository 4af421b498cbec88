/*
 * Abstract Android frame that hosts a camera video TextureView in a portrait or landscape
 * container and shows a still image in an ImageViewer while the video is not playing. It lets the
 * user pinch-zoom, pan and double-tap-zoom that picture. Touch events go from zoomListener into
 * scale, move and getCoord, which keep a scale-only Matrix and the RectF vBitmapSize (the
 * picture's on-screen rectangle) in step. manuallyDrawView pushes the matrix, shifted by the
 * rectangle's origin, to both the surface and the current viewer. Zoom stays inert until
 * initDefaultPosition has created vBitmapSize, which normally happens when setWidthHeightSize gets
 * a measured container. Subclasses save screenshots, switch orientation and store the size mode,
 * and messages go to the hosting context as an IView.
 */
package info.talvelia.presentation.cameras.players;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import info.talvelia.R;
import info.talvelia.common.filemanager.ImageDownloader;
import info.talvelia.common.logger.Log;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.presentation.common.ABaseMvpFrameLayout;
import info.talvelia.presentation.common.IView;
import info.talvelia.presentation.common.ImageViewer;
import info.talvelia.presentation.common.actions.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import soft.eac.appmvptemplate.common.IOnActivityResultProvider;
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider;

/*
 * Encapsulates logic for showing player in separate layout
 */
public abstract class ABasePlayerFrame extends ABaseMvpFrameLayout implements IPlayerView, View.OnClickListener {

    /**
     * Per-step factors for a pinch: each step that passes the moveLimit threshold grows the
     * picture by 5% or shrinks it by 5%.
     */
    private static final float PLUS_SCALE_TOUCH = 1.05f;
    private static final float MINUS_SCALE_TOUCH = 0.95f;
    protected PlayerControlPanel pcpPanel;
    protected FrameLayout flVideoContainerLandscape;
    protected FrameLayout flVideoContainerPortrait;
    protected ProgressBar bufferBar;
    protected CameraPlayerPreview cameraPlayerPreview;
    protected TextureView txvSurface;
    /**
     * Video dimensions from setSizeVideo. They drive the aspect-ratio fit in
     * changeScaleSurfaceView and the letterbox correction of the zoom shifts. Both start at zero.
     */
    protected int heightVideo;
    protected int widthVideo;
    /**
     * When true, the picture keeps the video aspect ratio inside the container and the smaller
     * axis is centred by getCoord. When false, it stretches to fill the container.
     */
    protected volatile boolean isRealVideoSize = true;
    protected IOnActivityResultProvider activityResultProvider;
    protected IOnRequestPermissionsResultProvider permissionsProvider;
    /**
     * Receives a new TextureView every time createPlayerView runs, and its listeners are cleared
     * in onDetachedFromWindow.
     */
    private final SurfaceProvider surfaceProvider = new SurfaceProvider();
    /**
     * player handler
     */
    protected Handler handler = new Handler();
    /**
     * Set by changeState. It decides whether orientation changes may show the still-image viewer
     * and whether a double tap animates the zoom or jumps to it.
     */
    private boolean isPlayerPlayed;
    private View.OnClickListener onClickListener;
    private FullScreenModeListener fullScreenListener;
    private final Handler onClickHandler = new Handler();
    /**
     * Posted 3 seconds after hideControls. While flagTlvTouched is set, it calls hideControls
     * again, which restarts the 3-second wait, so the controls stay up as long as the flag holds.
     * Otherwise it reports the tools hidden.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (flagTlvTouched) {
                hideControls();
            } else {
                showControls(false);
            }
        }
    };
    // запускается с задержкой 250 мс, ожидаем двойной тап
    private final Runnable onClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (onClickListener != null) {
                onClickListener.onClick(ABasePlayerFrame.this);
            }

            // Removing its own callbacks after running also drops any duplicate copies queued by
            // earlier ACTION_UP events, so one gesture yields at most one click.
            onClickHandler.removeCallbacks(this);
        }
    };
    /**
     * One-shot flag: when set, the next doChangeScaleEvent skips the listener and clears the flag.
     * The public setScale always passes false, so its changes are reported.
     */
    private boolean isChangeScaleOnControl;
    private boolean isKeepScreenOn;
    /**
     * Contains status about panel showing
     */
    protected boolean lastShowStatus = true;
    protected Camera camera;
    ImageViewer ivrPortrait;
    ImageViewer ivrLandscape;
    protected RequestOptions requestOptions;
    private static final float  MAX_SCALE_SIZE = 7f;
    private static final float  NORMAL_SCALE = 1f;
    /**
     * Result codes of scale(). SUCCESS means the rectangle grew or shrank from its top-left and
     * the caller must offset it. RESET means the default geometry was restored. MOVE means the
     * rectangle was already shifted back against the right or bottom edge. CANCEL means nothing
     * changed.
     */
    public static final int SCALE_SUCCESS = 0;
    public static final int SCALE_RESET = 1;
    public static final int SCALE_MOVE = 2;
    public static final int SCALE_CANCEL = -1;
    private OnChangeScaleListener onChangeScaleListener;
    private Function1<? super Boolean, Unit> onChangeVisibleToolsListener;
    // current scale value
    private float curScaleSize = 1;
    /**
     * Holds only scaling. manuallyDrawView adds the rectangle's origin just long enough to apply
     * it and then removes it again, so the translation lives in vBitmapSize and
     * matrixLeft/matrixTop.
     */
    private Matrix matrix = new Matrix();
    /**
     * Pixel threshold for both pinch and drag, set in setWidthHeightSize as 0.4% of the shorter
     * container side plus 5. For example, a 1080x810 container gives 3.24 + 5 = 8.24 px.
     */
    private float moveLimit;
    /**
     * Picture rectangle in container coordinates. Its size reflects the current zoom and its
     * left/top the pan offset. It is null until initDefaultPosition runs, and the touch listener
     * ignores all events until then.
     */
    private RectF vBitmapSize;
    /**
     * fvWidth/fvHeight are the picture size at zoom 1 after the aspect fit. svWidth/svHeight are
     * the container size. cWidth/cHeight are half the container size, used as the centre for the
     * zoom shifts.
     */
    private float fvWidth;
    private float fvHeight;
    private float svWidth;
    private float svHeight;
    private float cWidth;
    private float cHeight;
    protected volatile boolean flagTlvTouched;
    private boolean isPortraitOrientation; // Запоминаем текущую ориентацию
    /**
     * Attached only to the portrait container in initButtons. It returns true for every event once
     * geometry exists, so taps on that container reach the click listener only through
     * onClickRunnable.
     */
    private final OnTouchListener zoomListener = new OnTouchListener() {

        private float downX;
        private float downY;
        private float lastX = -1;
        private float lastY = -1;
        private long downTimeMillis;
        private boolean isMove, isScale, isTwoPointerDown;
        private float lastDelta = 0f;
        private int countTap;
        private float shiftX, shiftY;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            if (vBitmapSize == null) {
                return false;
            }

            final int pointerCount = event.getPointerCount();
            final int actionCode = event.getActionMasked();
            float currentX = Math.round(event.getX());
            float currentY = Math.round(event.getY());

            switch (actionCode) {

                case MotionEvent.ACTION_DOWN:
                    downX = currentX;
                    downY = currentY;
                    isMove = false;
                    isScale = false;
                    // A down within 500 ms of the previous down starts countTap at 1, so the
                    // following up makes it 2 and triggers the double-tap zoom. A slower tap
                    // starts at 0 and only schedules a single click.
                    final long newDownTimeMillis = System.currentTimeMillis();
                    final boolean isFastTouch = (newDownTimeMillis - downTimeMillis) <= 500;
                    countTap = isFastTouch ? 1 : 0;
                    downTimeMillis = newDownTimeMillis;
                    // Cancels the single click pending from a first tap, so the second tap of a
                    // double tap does not also deliver a click.
                    onClickHandler.removeCallbacks(onClickRunnable);
                    // fall through

                case MotionEvent.ACTION_POINTER_DOWN:

                    // Запоминаем были ли два пальца на экране
                    isTwoPointerDown = event.getPointerCount() > 1;

                    // With two fingers, shiftX/shiftY become the finger midpoint's offset from the
                    // centre, as a fraction of half the container. For example, with cWidth 500
                    // and midpoint x 750, (750 - 500) / 500 = 0.5, and in portrait real-size mode
                    // dividing by 0.9 gives about 0.56. The pinch later uses these fractions to
                    // bias the zoom toward the fingers.
                    if (isTwoPointerDown) {
                        // middle
                        float x1 = event.getX(0);
                        float x2 = event.getX(1);
                        float y1 = event.getY(0);
                        float y2 = event.getY(1);
                        float maxX = Math.max(x1, x2);
                        float maxY = Math.max(y1, y2);
                        float minX = Math.min(x1, x2);
                        float minY = Math.min(y1, y2);
                        float dx = (maxX - minX) * 0.5f;
                        float dy = (maxY - minY) * 0.5f;

                        if (isRealVideoSize) {
                            if (isPortraitOrientation) {

                                shiftX = (minX + dx - cWidth) / cWidth / 0.9f;

                                // The svWidth terms cancel, leaving the video's height/width ratio
                                // minus 0.1. For a 16:9 video that is 0.5625 - 0.1 = 0.4625, so
                                // the vertical shift is enlarged to match the letterboxed height.
                                float moveX = svWidth * heightVideo / widthVideo / svWidth - 0.1f;
                                shiftY = (minY + dy - cHeight) / cHeight / moveX;
                            } else {

                                // The fitted picture width as a fraction of the container width,
                                // minus 0.1. For example, a 1920x1080 container with a 4:3 video
                                // gives 1080 * 4 / 3 / 1920 = 0.75, so the divisor is 0.65.
                                float moveY = svHeight * widthVideo / heightVideo / svWidth - 0.1f;
                                shiftX = (minX + dx - cWidth) / cWidth / moveY;
                                shiftY = (minY + dy - cHeight) / cHeight;
                            }
                        } else {
                            shiftX = (minX + dx - cWidth) / cWidth;
                            shiftY = (minY + dy - cHeight) / cHeight;
                        }
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (pointerCount > 1) { // Если двухпальцевый тач
                        // zoom
                        float dx = event.getX(0) - event.getX(1);
                        float dy = event.getY(0) - event.getY(1);
                        // Rounded distance between the first two pointers. It is compared with the
                        // distance from the previous MOVE event, not with the distance at pinch
                        // start.
                        float delta = Math.round(Math.sqrt(dx * dx + dy * dy));

                        // lastDelta is 0 on the first move of a pinch, so that event only records
                        // the distance. Because lastDelta is updated on every move, a step fires
                        // only when the change between two consecutive events exceeds moveLimit.
                        if (lastDelta != 0 && Math.abs(lastDelta - delta) > moveLimit) {

                            float viewWidth = vBitmapSize.width();
                            float viewHeight = vBitmapSize.height();

                            float moveTouch = lastDelta > delta ? MINUS_SCALE_TOUCH : PLUS_SCALE_TOUCH;
                            int result;

                            // Shrinking at zoom 1 is reported as a reset without calling scale, so
                            // the picture never goes below its fitted size.
                            if ((moveTouch == MINUS_SCALE_TOUCH) && (curScaleSize == NORMAL_SCALE)) { // Уменьшаем при минимальном увеличении
                                result = SCALE_RESET;
                            } else {

                                result = scale(moveTouch, moveTouch);
                            }

                            switch (result) {
                                case SCALE_CANCEL:
                                    break;
                                // scale() has already restored the default geometry and transform,
                                // so nothing is left to draw here.
                                case SCALE_RESET:

                                    break;
                                case SCALE_MOVE:
                                    manuallyDrawView(vBitmapSize);
                                    break;
                                // scale() grew the rectangle only to the right and bottom, so it
                                // is shifted back by half the size change to zoom around the
                                // centre, plus the shift fraction to lean toward the fingers. For
                                // example, width 1000 at 1.05 gives moveX = (1000 - 1050) * 0.5 =
                                // -25, and with shiftX 0.5 it becomes -37.5.
                                case SCALE_SUCCESS:
                                    // смещение


                                    float moveX = (viewWidth - viewWidth * moveTouch) * 0.5f;
                                    if (shiftX != 0) {
                                        moveX += shiftX * moveX;
                                    }
                                    float moveY = (viewHeight - viewHeight * moveTouch) * 0.5f;

                                    if (shiftY != 0) {
                                        moveY += shiftY * moveY;
                                    }

                                    move(vBitmapSize, moveX, moveY);
                                    manuallyDrawView(vBitmapSize);
                                    break;
                            }

                            // Any zoom step ends tap counting and marks the gesture as a scale, so
                            // the finger lift neither clicks nor counts toward a double tap.
                            countTap = 0;
                            isScale = true;
                        }

                        lastDelta = delta;
                    } else { // Если одно пальцевый тач
                        // move

                        float dx = downX - currentX;
                        float dy = downY - currentY;
                        float d = (float) Math.sqrt(dx * dx + dy * dy);

                        // A single finger must first travel more than moveLimit from its down
                        // point, so small jitter during a tap does not pan and the tap still
                        // counts as a click.
                        if (d < moveLimit) {
                            break;
                        }

                        // -1 is only the initial value. After the first event, lastX/lastY always
                        // hold the previous event's coordinates, giving per-event drag deltas.
                        if (lastX != -1 && lastY != -1) {

                            isMove = true;
                            countTap = 0;
                            float deltaX = 0;
                            float deltaY = 0;

                            // The allowed axes follow from whether the rectangle exactly matches
                            // the container horizontally or vertically, so an unzoomed picture
                            // cannot be dragged.
                            switch (getBMMoveDirections(vBitmapSize)) {
                                case MOVE_DISABLED:
                                    // nothing
                                    break;
                                case MOVE_ENABLED_WIDTH:
                                    deltaX = currentX - lastX;
                                    break;
                                case MOVE_ENABLED_HEIGHT:
                                    deltaY = currentY - lastY;
                                    break;
                                case MOVE_ENABLED:
                                    deltaX = currentX - lastX;
                                    deltaY = currentY - lastY;
                                    break;
                            }

                            if (deltaX != 0 || deltaY != 0) {
                                // move() clamps the delta to the container edges and reports
                                // whether anything actually moved, which avoids redundant redraws.
                                if (move(vBitmapSize, deltaX, deltaY)) {
                                    manuallyDrawView(vBitmapSize);
                                }
                            }

                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:

                    // Clears pinch state, so the next pinch starts by recording a fresh finger
                    // distance and unbiased shifts.
                    isTwoPointerDown = false;
                    shiftX = shiftY = 0;
                    lastDelta = 0;

                    // A lift with no pan or zoom schedules the click 250 ms later, which leaves
                    // room for a second tap to cancel it, and counts the tap.
                    if (!isMove && !isScale) {

                        // Посылаем нажатие с задержкой если не было двойного тапа
                        onClickHandler.postDelayed(onClickRunnable, 250);

                        isScale = false;
                        countTap++;
                    } else {
                        countTap = 0;
                    }


                    // The second lift of a quick double tap cancels the pending click. If zoomed,
                    // it restores the fitted view. Otherwise it zooms to 8x, biased toward the tap
                    // point with the same letterbox-corrected fractions the pinch uses.
                    if (!isMove && countTap == 2) {
                        // zoom or unzoom

                        countTap = 0;
                        onClickHandler.removeCallbacks(onClickRunnable);

                        if (curScaleSize != NORMAL_SCALE) {
                            // возврат размеров
                            initDefaultPosition(); // Возвращаем в обратно позицию на экране
                            changeScaleSurfaceView();
                        } else {

                            float scale = 8f;

                            float scaleMoveX = 0.9f;
                            float scaleMoveY = 0.9f;

                            if (isRealVideoSize) {
                                if (isPortraitOrientation) {
                                    scaleMoveX = 0.9f;

                                    float moveY = svWidth * heightVideo / widthVideo / svWidth - 0.1f;
                                    shiftX = (downX - cWidth) / cWidth / scaleMoveX;
                                    shiftY = (downY - cHeight) / cHeight / moveY;
                                } else {
                                    scaleMoveY = 0.9f;
                                    float moveX = svHeight * widthVideo / heightVideo / svWidth - 0.1f;
                                    shiftX = (downX - cWidth) / cWidth / moveX;
                                    shiftY = (downY - cHeight) / cHeight / scaleMoveY;
                                }
                            } else {
                                scaleMoveX = 0.9f;
                                scaleMoveY = 0.9f;
                                shiftX = (downX - cWidth) / cWidth / scaleMoveX;
                                shiftY = (downY - cHeight) / cHeight / scaleMoveY;
                            }

                            // While video plays, the zoom is animated in 20 steps. Otherwise it
                            // jumps straight to the target.
                            if (isPlayerPlayed) {
                                setScaleAnimate(scale, shiftX, shiftY);
                            } else {
                                setScale(scale, shiftX, shiftY);
                            }

                        }

                    } else if (countTap > 2) {
                        countTap = 0;
                    }

                    isScale = false;

                    break;
            }

            // Stored for every event, including down and up, so the first move of the next drag
            // measures from where the finger last was.
            lastX = currentX;
            lastY = currentY;
            return true;
        }
    };

    /**
     * Конструктор для созданаия по коду из Java
     *
     * @param context - context
     */
    public ABasePlayerFrame(Class<? extends ViewBinding> bindingClass, Context context) {
        // Chains to the attribute constructor with no attributes.
        this(bindingClass, context, null);
    }

    /**
     * Default constructor
     *
     * @param context - context
     * @param attrs   - attribute set
     */
    public ABasePlayerFrame(Class<? extends ViewBinding> bindingClass, Context context, AttributeSet attrs) {
        this(bindingClass, context, attrs, 0);
    }

    /**
     * Extended constructor
     *
     * @param context  - context
     * @param attrs    - attribute set
     * @param defStyle - default style
     */
    public ABasePlayerFrame(Class<? extends ViewBinding> bindingClass, Context context, AttributeSet attrs, int defStyle) {
        // baseInit runs after the superclass constructor and looks views up by id, so the layout
        // must already be present at that point.
        super(bindingClass, context, attrs, defStyle);
        baseInit();
    }

    @Override
    public void showStateMute(Boolean mute) {
        // A null mute state is ignored. Muted shows the mute control as inactive.
        if (pcpPanel != null && mute != null)
            pcpPanel.getMute().setActive(!mute);
    }

    /**
     * The hosting context must implement IView, or this cast throws ClassCastException. The same
     * holds for the other toast and snack methods.
     */
    @Override
    public void showToast(int messageId) {
        ((IView) getContext()).showToast(messageId);
    }

    @Override
    public void showToast(String message) {
        ((IView) getContext()).showToast(message);
    }

    @Override
    public void showSnack(String message, Action action) {
        ((IView) getContext()).showSnack(message, action);
    }

    @Override
    public void setOnChangeVisibleToolsListener(Function1<? super Boolean, Unit> onChangeVisibleToolsListener) {
        this.onChangeVisibleToolsListener = onChangeVisibleToolsListener;
    }

    @Override
    public void showSnack(int messageId, Action action) {
        ((IView) getContext()).showSnack(messageId, action);
    }

    /**
     * Non-positive sizes are ignored, for example before the container has been laid out.
     * Otherwise the full picture size and the container size start out equal, then the zoom is
     * reset and the picture is refitted to the video aspect ratio.
     */
    protected void setWidthHeightSize(int width, int height) {

        if (width > 0 && height > 0) {

            fvWidth = svWidth = width;
            fvHeight = svHeight = height;

            cWidth = svWidth * 0.5f;
            cHeight = svHeight * 0.5f;

            moveLimit = Math.min(svWidth, svHeight) * 0.004f + 5;
            initDefaultPosition(); // Возвращаем в обратно позицию на экране
            changeScaleSurfaceView(); // Устанавливаем ширину и высоту surface
        }
    }

    /**
     * The same matrix goes to the live surface and to the current still-image viewer, so a frozen
     * frame lines up exactly with the video it replaces.
     */
    private void setTransform(Matrix m) {

        if (txvSurface != null) {
            txvSurface.setTransform(m);
        }

        ImageViewer ivr = getCurrentImageViewer();

        if (ivr != null) {
            ivr.setTransform(m);
            ivr.drawView();
        }
    }

    /**
     * Restores zoom 1 with a rectangle covering the whole container at the origin, applies an
     * identity transform, and notifies the scale listener unless the one-shot suppression flag is
     * set.
     */
    private void initDefaultPosition() {
        matrixLeft = matrixTop = 0;
        matrix = new Matrix(); // Сбрасываем все маштабирование
        vBitmapSize = new RectF(0, 0, svWidth, svHeight);
        setTransform(matrix);
        curScaleSize = NORMAL_SCALE; // Сбрасыаем маштабирования
        doChangeScaleEvent();
    }

    private void doChangeScaleEvent() {

        if (!isChangeScaleOnControl && onChangeScaleListener != null) {
            onChangeScaleListener.onChange(curScaleSize);
        } else {
            isChangeScaleOnControl = false;
        }
    }

    /**
     * Multiplies curScaleSize by kx in portrait or ky in landscape, and rejects anything above 8
     * by restoring the old value. The rectangle grows from its top-left by rounded amounts (width
     * 1000 at 1.05 gives right + 50), and the matrix is post-scaled. In fill mode, a picture
     * smaller than the container resets. In real-size mode, the checks below either reset or push
     * the right/bottom edge back to the container edge.
     */
    private int scale(float kx, float ky) {

        if (vBitmapSize == null) {
            return SCALE_CANCEL;
        }

        final float scaleSizeTemp = curScaleSize;

        if (isPortraitOrientation) {
            curScaleSize *= kx;
        } else {
            curScaleSize *= ky;
        }

        // Запрет зуммирования
        if (curScaleSize > 8f) {
            curScaleSize = scaleSizeTemp;
            return SCALE_CANCEL;
        }

        float w = vBitmapSize.width();
        vBitmapSize.right += Math.round(w * kx) - w;
        float h = vBitmapSize.height();
        vBitmapSize.bottom += Math.round(h * ky) - h;
        matrix.postScale(kx, ky);

        if (!isRealVideoSize) {
            if (vBitmapSize.width() < svWidth || vBitmapSize.height() < svHeight) {
                initDefaultPosition();
                return SCALE_RESET;
            }
        } else {
            // The sum of right and left exceeds the width exactly when left is positive, and its
            // absolute value exceeds the width when left is below minus the width. Either case
            // resets, on the horizontal axis in portrait and the vertical axis in landscape.
            boolean isMinScaleSize = isPortraitOrientation ? Math.abs(vBitmapSize.right + vBitmapSize.left) > vBitmapSize.width() : Math.abs(vBitmapSize.bottom + vBitmapSize.top) > vBitmapSize.height();

            // Проверка на противоположность сторон
            if (isMinScaleSize || kx == MINUS_SCALE_TOUCH && scaleSizeTemp == NORMAL_SCALE) {
                initDefaultPosition();
                choiceCreatePlayerSize(); // Подгоняем плеер (Нужно для возврата нормальных размеров)
                manuallyDrawView(vBitmapSize); // Если переключаем размы экрана с бордюрами, то нужно перерисовать вьюшку
                return SCALE_RESET;
            }

            float moveX = 0;
            float moveY = 0;

            // Check move right
            if (vBitmapSize.right < svWidth) {
                moveX = svWidth - vBitmapSize.right;
            }

            // Check move bottom
            if (vBitmapSize.bottom < svHeight) {
                moveY = svHeight - vBitmapSize.bottom;
            }

            // When the scaled picture's right or bottom edge ends up inside the container, it is
            // shifted so the edges meet. move() then clamps or centres each axis through getCoord.
            boolean moveImage = moveX != 0 || moveY != 0;

            if (isRealVideoSize && moveImage) {
                move(vBitmapSize, moveX, moveY);
                doChangeScaleEvent();
                return SCALE_MOVE;
            }
        }

        doChangeScaleEvent();
        return SCALE_SUCCESS;
    }

    /**
     * Плавное изменение размеров видео (анимация)
     *
     * @param zoom   - значения маштабирования основной шкалы
     * @param shiftX - позиция по иксу в долях
     * @param shiftY - позиция по игрику в долях
     */
    public void setScaleAnimate(final float zoom, final float shiftX, final float shiftY) {
        setScaleAnimate(zoom, shiftX, shiftY, null);
    }

    /**
     * Плавное изменение размеров видео (анимация)
     *
     * @param zoom           - значения маштабирования основной шкалы
     * @param shiftX         - позиция по иксу в долях
     * @param shiftY         - позиция по игрику в долях
     * @param scaleCompleted - обработчик окончания маштабирования
     */
    public void setScaleAnimate(final float zoom, final float shiftX, final float shiftY, final OnCompleteListener scaleCompleted) {

        // Targets below 1 are raised to 1. The step splits the distance into 20 parts, for example
        // from 1 to 8 in steps of 0.35.
        final float zm = zoom < 1 ? 1 : zoom; // Запрет на зуммирование меньше нормального
        final float step = (zm - curScaleSize) / 20f;

        // The loop runs on a new thread and posts each value to the UI thread every 10 ms, so the
        // whole animation takes about 200 ms. Each posted value is an absolute zoom, because
        // setScale derives its factor from fvWidth. The test comes before the addition, so the
        // last value can pass zm by up to one step, and scale() cancels any value above 8.
        new Thread(() -> {

            float scale = curScaleSize;

            if (step < 0) {
                while (scale >= zm) {
                    scale += step;
                    float sc = scale;
                    post(() -> setScale(sc, shiftX, shiftY));
                    SystemClock.sleep(10);
                }
            } else if (step > 0) {
                while (scale <= zm) {
                    scale += step;
                    float sc = scale;
                    post(() -> setScale(sc, shiftX, shiftY));
                    SystemClock.sleep(10);
                }
            }

            // Posted after every step has been posted, so the completion handler runs after the
            // last scale step in the UI queue.
            if (scaleCompleted != null) {
                post(scaleCompleted::OnCompleted);
            }

        }).start();
    }

    /**
     * Изменения размеров видео
     *
     * @param zoom   - значения маштабирования основной шкалы
     * @param shiftX - позиция по иксу в долях
     * @param shiftY - позиция по игрику в долях
     */
    public void setScale(float zoom, float shiftX, float shiftY) {
        // Passes false, so the scale listener hears about this change.
        setScale(zoom, false, shiftX, shiftY);
    }

    /**
     * Изменения размеров видео
     *
     * @param zoom                  - значения маштабирования основной шкалы
     * @param isChangeScaleOnControl - событие изменения маштаба
     * @param shiftX                - позиция по иксу в долях
     * @param shiftY                - позиция по игрику в долях
     */
    private void setScale(float zoom, boolean isChangeScaleOnControl, float shiftX, float shiftY) {

        // Stored before the null check, so the flag is set even when no geometry exists yet.
        this.isChangeScaleOnControl = isChangeScaleOnControl;

        if (vBitmapSize == null) {
            return;
        }

        float vWidth = vBitmapSize.width();
        float vHeight = vBitmapSize.height();
        // Factors that take the current size to zoom times the fitted size. For example, fvWidth
        // 1000, zoom 2 and current width 1500 give 2000 / 1500 ≈ 1.333, so the new width is 2000.
        // The first factor applies to x and the second to y.
        final float kh = fvWidth * zoom / vWidth;
        final float kw = fvHeight * zoom / vHeight;
        int result = scale(kh, kw);

        // Проверка на необходимость переноса изображения
        switch (result) {
            // Recentres by half the size change, leaning by the shift fraction. For example, width
            // 1000 to 2000 gives moveX = -500, and shiftX 0.5 makes it -750.
            case SCALE_SUCCESS:
                // смещение
                float moveX = (vWidth - vBitmapSize.width()) * 0.5f;

                if (shiftX != 0) {
                    moveX += shiftX * moveX;
                }

                float moveY = (vHeight - vBitmapSize.height()) * 0.5f;

                if (shiftY != 0) {
                    moveY += shiftY * moveY;
                }

                move(vBitmapSize, moveX, moveY);
                break;
            case SCALE_MOVE:
                break;
            case SCALE_RESET:
            // A reset has already applied its own transform and a cancel changed nothing, so both
            // skip the redraw.
            case SCALE_CANCEL:
                // nothing todo
                return;
        }

        manuallyDrawView(vBitmapSize);

    }

    /**
     * Because postTranslate applies after the scale, the origin is in screen pixels. The second
     * translate undoes the first, so the matrix keeps only scaling, and the origin is stored for
     * changeState.
     */
    private void manuallyDrawView(RectF size) {
        matrixLeft = size.left;
        matrixTop = size.top;
        matrix.postTranslate(size.left, size.top);
        setTransform(matrix);
        matrix.postTranslate(-size.left, -size.top);
    }

    /**
     * Each axis is clamped by getCoord before being added to the origin and the rectangle. The
     * result tells the caller whether a redraw is needed.
     */
    private boolean move(RectF size, float deltaX, float deltaY) {

        deltaX = getCoord(size, true, deltaX);
        deltaY = getCoord(size, false, deltaY);
        matrixLeft += deltaX;
        matrixTop += deltaY;

        size.offset(deltaX, deltaY);

        return deltaX != 0 || deltaY != 0;
    }

    /**
     * Rounds the requested delta, and a zero delta stays zero. When the picture is smaller than
     * the container along this axis, real-size mode ignores the delta and returns the shift that
     * centres it: edge 1000, size 600, left 100 gives 500 - 400 = 100. Fill mode keeps it between
     * 0 and the edge. A larger picture is clamped so no gap opens: for the range -500 to 1500 with
     * delta +600, left + delta = 100 > 0, so it returns 500 and left stops at 0.
     */
    private float getCoord(RectF rect, boolean isLeft, float delta) {

        float roundDelta = Math.round(delta);

        if (roundDelta == 0) {
            return roundDelta;
        }

        final float edge = isLeft ? svWidth : svHeight;
        final float svEdge = isLeft ? rect.width() : rect.height();
        final float left = isLeft ? rect.left : rect.top;
        final float right = isLeft ? rect.right : rect.bottom;

        if (svEdge < edge) {

            if (isRealVideoSize) {
                return edge * 0.5f - (left + svEdge * 0.5f);
            } else {
                if (delta < 0 && left + delta < 0) { // toMax
                    // Lands the leading edge exactly on 0. For example, delta -30 with left 10
                    // gives -30 + (30 - 10) = -10.
                    return roundDelta + (-delta - left);
                } else if (delta > 0 && delta + right > edge) { // toZero
                    return edge - right;
                }
            }

        } else {
            if (delta < 0) { // toMax
                if (right <= edge) {
                    return 0;
                } else if (delta + right < edge) {
                    return edge - right;
                }
            } else if (delta > 0) { // toZero
                if (right < edge) {
                    return edge - right;
                } else if (left >= 0) {
                    return -left;
                } else if (delta + left > 0) {
                    return -left;
                }
            }
        }

        return roundDelta;
    }

    // MOVE DIRECTION
    public static final int MOVE_DISABLED = 0;
    public static final int MOVE_ENABLED_WIDTH = 1;
    public static final int MOVE_ENABLED_HEIGHT = 2;
    public static final int MOVE_ENABLED = 3;
    /**
     * Origin of the picture from the last manuallyDrawView, also accumulated by move().
     * changeState adds it back to the scale-only matrix when freezing a frame.
     */
    private float matrixLeft, matrixTop;

    // Обработчик смещения холста

    /**
     * Return enabled move direction on main bitmap
     *
     * @param size - bitmap size
     * @return one of MOVE_DISABLED, MOVE_ENABLED_WIDTH, MOVE_ENABLED_HEIGHT, MOVE_ENABLED
     */
    private int getBMMoveDirections(RectF size) {

        // move horizontal
        if (size.left == 0 && size.right == svWidth) {

            // move vertical
            if (size.top != 0 || size.bottom != svHeight) {
                return MOVE_ENABLED_HEIGHT;
            } else {
                // rotate
                return MOVE_DISABLED;
            }

        }

        // move vertical
        if (size.top == 0 && size.bottom == svHeight) {

            if (size.left != 0 || size.right != svWidth) {
                // move horizontal
                return MOVE_ENABLED_WIDTH;
            } else {
                // rotate
                return MOVE_DISABLED;
            }
        }

        return MOVE_ENABLED;
    }

    /**
     * Any of these views may be absent from the layout, and most later uses check for null. The
     * orientation must be known before initButtons, because setIsPortraitOrientation decides which
     * viewer is visible.
     */
    private void baseInit() {

        pcpPanel = findViewById(R.id.pcpPanel);
        flVideoContainerLandscape = findViewById(R.id.flVideoContainerLandscape);
        flVideoContainerPortrait = findViewById(R.id.flVideoContainerPortrait);
        bufferBar = findViewById(R.id.buffer_bar);
        cameraPlayerPreview = findViewById(R.id.cameraPreview);
        ivrPortrait = findViewById(R.id.ivrPortrait);
        ivrLandscape = findViewById(R.id.ivrLandscape);

        // Запоминаем текущую ориентацию приложения
        setIsPortraitOrientation(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        initImageLoader();
        initButtons();
    }

    protected boolean isPortraitOrientation() {
        return isPortraitOrientation;
    }
    // Запоминаем текущую ориентацию приложения

    protected void setIsPortraitOrientation(boolean _isPortraitOrientation) {
        isPortraitOrientation = _isPortraitOrientation;

        if (isPortraitOrientation) {

            if (ivrLandscape != null) {
                ivrLandscape.setVisibility(INVISIBLE);
            }

            if (!isPlayerPlayed && ivrPortrait != null) {
                ivrPortrait.setVisibility(VISIBLE);
            }
        } else {

            if (ivrPortrait != null) {
                ivrPortrait.setVisibility(INVISIBLE);
            }

            if (!isPlayerPlayed && ivrLandscape != null) {
                ivrLandscape.setVisibility(VISIBLE);
            }
        }
    }

    protected FrameLayout getCurrentVideoContainer() {
        // Falls back to the portrait container when the layout has no landscape one.
        return flVideoContainerLandscape == null || isPortraitOrientation ? flVideoContainerPortrait : flVideoContainerLandscape;
    }

    private ImageViewer getCurrentImageViewer() {
        // Has no fallback, so it returns null when the layout lacks the viewer for the current
        // orientation.
        return isPortraitOrientation ? ivrPortrait : ivrLandscape;
    }

    /**
     * Replaces any earlier surface in the current container, hands the new one to the surface
     * provider, and applies the current matrix so it matches the existing zoom.
     */
    private void createPlayerView() {

        FrameLayout viewContainer = getCurrentVideoContainer();
        viewContainer.removeAllViews();
        txvSurface = new TextureView(getContext());
        viewContainer.addView(txvSurface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceProvider.setTextureView(txvSurface);
        setTransform(matrix);
    }

    /**
     * Skipped only while both video dimensions are zero. In portrait real-size mode with a
     * 1080x810 container and a 16:9 video, h = 1080 * 9 / 16 / 810 = 0.75. scale(1, 0.75) leaves
     * curScaleSize unchanged (portrait multiplies by kx), shrinks the height to 608, and moves the
     * rectangle down. getCoord then centres it at top 101.
     */
    private void changeScaleSurfaceView() {

        if (widthVideo != 0 || heightVideo != 0) {

            FrameLayout viewContainer = getCurrentVideoContainer();

            float containerWidth = viewContainer.getWidth();
            float containerHeight = viewContainer.getHeight();

            if (isRealVideoSize) {
                if (isPortraitOrientation) {

                    float h = containerWidth * heightVideo / widthVideo / containerHeight;
                    scale(1f, h);
                    fvHeight = containerHeight * h;
                } else {
                    float w = containerHeight * widthVideo / heightVideo / containerWidth;
                    scale(w, 1f);
                    fvWidth = containerWidth * w;
                }

            } else {
                scale(1f, 1f);
                fvHeight = containerHeight;
                fvWidth = containerWidth;
            }

            if (vBitmapSize != null) {
                manuallyDrawView(vBitmapSize);
            }
        }
    }

    protected ISurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /**
     * Preview images are fetched without disk or memory caching, and an error placeholder is shown
     * when loading fails.
     */
    private void initImageLoader() {

        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.error_stream_placeholder);
    }

    /**
     * The order matters. The surface is recreated and the geometry reset from the current
     * container before the status check, so even an error state starts from a clean zoom. A null
     * camera or ERROR status shows the error. A missing preview view throws, and a null preview
     * URL shows the error.
     */
    @Override
    public void setCamera(final Camera camera) {

        this.camera = camera;
        createPlayerView();
        // clear previous size
        setWidthHeightSize(isPortraitOrientation);

        boolean isHasVideo = camera != null && camera.getStatus() != Camera.LiveStatus.ERROR.ordinal();

        if (!isHasVideo) {
            showVideoError();
            return;
        }

        if (cameraPlayerPreview == null) {
            throw new IllegalArgumentException("camera preview is not initialized");
        }

        String url = camera.getPreviewUrl();

        if (url != null) {
            cameraPlayerPreview.loadPreview(url, null);
        } else {
            showVideoError();
        }
    }

    protected int getCameraTimeZone() {
        if (camera == null)
            return 7;
        return camera.getTimeZone();
    }

    /**
     * Both paths post the refit, so it runs after the layout change caused by the mode switch has
     * been measured.
     */
    @Override
    public void setFullscreenButtonsMode(boolean isFullScreenMode) {

        if (isFullScreenMode) {
            setFullScreenButtonImage();
        } else {
            setNonFullScreenButtonImage();
        }
    }

    @Override
    public void showLoadingProgress(boolean show) {

        if (bufferBar == null) {
            return;
        }

        // The buffering spinner stays hidden while the preview shows PENDING, even when show is
        // requested.
        boolean isPending = cameraPlayerPreview != null && cameraPlayerPreview.getLiveStatus() == Camera.LiveStatus.PENDING;
        bufferBar.setVisibility(show && !isPending ? VISIBLE : GONE);
    }

    /**
     * Full screen refits the picture before telling the listener, and only if one is set. Real
     * size toggles the mode, stores it through the subclass, resets zoom and refits. Any other
     * click, including the frame's own delayed click from onClickRunnable, toggles the controls.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.ssvFullScreen) {

            if (fullScreenListener != null) {
                choiceCreatePlayerSize();
                fullScreenListener.fulScreenChange();
            }

        } else if (id == R.id.ssvRealSize) {

            setRealVideoSize(!isRealVideoSize);
            sendStateVideoSizeToCache(isRealVideoSize);
            initDefaultPosition(); // Возвращаем в обратно позицию на экране
            changeScaleSurfaceView(); // Устанавливаем ширину и высоту surface
            showControls(true);

        } else { //Show/hide controls
            showControls(!lastShowStatus);
        }
    }

    /**
     * Syncs the real-size button with the current mode and refits the picture without resetting
     * the zoom first.
     */
    public void choiceCreatePlayerSize() { // Обновляем кнопку режима размера и размеры видео поверхности
        changeVideoSizeViewImage();
        changeScaleSurfaceView();
    }

    /**
     * Изменение размеров холста
     */
    protected void setFullScreenButtonImage() {
        // The argument only reaches changeOrientation. The sizes always come from the current
        // container after layout.
        post(() -> setWidthHeightSize(false));
    }

    protected void setNonFullScreenButtonImage() {
        post(() -> setWidthHeightSize(true));
    }

    /**
     * A zero container size is ignored by the overload it calls. changeOrientation is called only
     * when the current viewer reports a bitmap through inscribeBitmap and the player is not
     * playing.
     */
    private void setWidthHeightSize(boolean isPortraitOrientation) {

        FrameLayout viewContainer = getCurrentVideoContainer();

        int viewContainerWidth = viewContainer.getWidth();
        int viewContainerHeight = viewContainer.getHeight();

        //hide bitmap view
        ImageViewer ivr = getCurrentImageViewer();

        if (ivr != null && ivr.inscribeBitmap() && !isPlayerPlayed) {
            ivr.setVisibility(VISIBLE);
            changeOrientation(isPortraitOrientation);
        }
        setWidthHeightSize(viewContainerWidth, viewContainerHeight);

    }

    protected void initButtons() {
        // Controls start hidden. setOnClickListener(this) goes to the override below, so the
        // frame's clicks arrive through onClickRunnable and land in onClick.
        showControls(false);
        setOnClickListener(this);

        if (pcpPanel != null) {
            pcpPanel.getFullScreen().setOnClickListener(this);
            pcpPanel.getRealSize().setOnClickListener(this);
            // getScreenshot can return null, and that null is passed to the subclass unchanged.
            pcpPanel.getScreenShot().setOnClickListener(v -> saveScreenshot(getScreenshot()));
        }

        // Zoom and pan gestures work only on the portrait container.
        flVideoContainerPortrait.setOnTouchListener(zoomListener);
    }
    // Добавляем снимок изображения в файл

    public abstract void saveScreenshot(Bitmap bitmap);

    @Override
    public void enableScreenshotBtn(boolean isEnabled) {
        if (pcpPanel != null)
            pcpPanel.getScreenShot().setEnabled(isEnabled);
    }

    //Показывает всплывающее сообщение о скриншоте
    @Override
    public void showScreenshotMessage(String fileName, String path, ImageDownloader imageDownloader) {

        // A null file name means saving failed and shows an error toast. Otherwise a snack offers
        // to open the saved image.
        if (fileName == null) {
            showToast(R.string.message_save_screenshot_error);
            return;
        }

        Action messageAction = createOpenImageAction(fileName, path, imageDownloader);

        showSnack(R.string.message_save_screenshot_success, messageAction);
    }

    private Action createOpenImageAction(String fileName, String path, ImageDownloader imageDownloader) {
        Log.d("createOpenImageAction", "fileName = " + fileName);
        // The action's button text is fixed. Executing it opens the saved file through the given
        // downloader in this frame's context.
        return new Action() {
            @Override
            public String getButtonText() {
                return "Открыть";
            }

            @Override
            public void execute() {
                Context context = ABasePlayerFrame.this.getContext();
                imageDownloader.showFile(context, fileName, path);
            }
        };
    }

    /**
     * Stores the listener instead of passing it to the superclass, so clicks are delivered only
     * from onClickRunnable after the 250 ms double-tap wait.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void setFullScreenListener(FullScreenModeListener listener) {
        this.fullScreenListener = listener;
    }


    /**
     * Показ или скрытие control панели
     *
     * @param visibility - статус видимости
     */
    protected void showControls(boolean visibility) {
        // Only notifies the tools listener. lastShowStatus is not updated here.
        if (onChangeVisibleToolsListener != null) {
            onChangeVisibleToolsListener.invoke(visibility);
        }
    }

    @Override
    public void showPreview(boolean flag) {

        if (cameraPlayerPreview != null) {

            // Showing the preview also marks its status as SUCCESS, replacing any earlier error or
            // pending state.
            if (flag) {
                cameraPlayerPreview.setVisibility(VISIBLE);
                cameraPlayerPreview.setStatus(Camera.LiveStatus.SUCCESS);
            } else {
                cameraPlayerPreview.setVisibility(GONE);
            }
        }
    }

    @Override
    public void showVideoError() {
        showLoadingProgress(false);

        if (cameraPlayerPreview != null) {
            cameraPlayerPreview.setVisibility(VISIBLE);
            cameraPlayerPreview.setStatus(Camera.LiveStatus.ERROR);
        }
    }

    @Override
    public void showCameraIsConfiguration(boolean flag) {

        if (cameraPlayerPreview != null) {
            // false clears the status to null rather than restoring an earlier value.
            cameraPlayerPreview.setStatus(flag ? Camera.LiveStatus.PENDING : null);
        }
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void setKeepScreenOn(boolean isKeeping) {
        Context context = getContext();

        // Acts only when the value changes and the context is an Activity. Otherwise it does
        // nothing and leaves the remembered value as it was.
        if (this.isKeepScreenOn != isKeeping && context instanceof Activity) {
            this.isKeepScreenOn = isKeeping;
            Window window = ((Activity) context).getWindow();

            if (isKeeping) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void setPermissionsProvider(IOnRequestPermissionsResultProvider provider) {
        this.permissionsProvider = provider;
    }

    @Override
    public void setActivityResultProvider(IOnActivityResultProvider provider) {
        this.activityResultProvider = provider;
    }

    @Override
    public void changeState(int state) {

        switch (state) {
            // State 1 marks the player as playing and swaps the still viewer for the live surface.
            // The surface is shown only when a viewer exists.
            case 1:

                isPlayerPlayed = true; ///

                ImageViewer ivr = getCurrentImageViewer();

                if (ivr != null) {
                    ivr.setVisibility(INVISIBLE);

                    if (txvSurface != null) {
                        txvSurface.setVisibility(VISIBLE);
                    }
                }

                break;
            case 2:
            // States 2, 3 and 6 freeze the current video frame into the viewer, so the paused
            // picture stays on screen. Other states change nothing.
            case 3:
            case 6:

                isPlayerPlayed = false; /// Помечаем плеер что плеер остановлен

                ImageViewer iv = getCurrentImageViewer();

                if (iv != null && txvSurface != null) {
                    Bitmap bmp = txvSurface.getBitmap();

                    // With no frame available, the method returns early, leaving the surface
                    // visible and the viewer unchanged.
                    if (bmp == null) {
                        return;
                    }

                    iv.setBitmap(bmp);
                    // Автокорректировка позиции вьюшки в случаие сворачивания приложения
                    Matrix matrix2 = new Matrix(matrix);
                    // The stored matrix holds only scaling, so a copy gets the last origin added
                    // back, leaving the shared matrix untouched.
                    matrix2.postTranslate(matrixLeft, matrixTop);
                    iv.setTransform(matrix2);
                    iv.setVisibility(VISIBLE);
                    txvSurface.setVisibility(INVISIBLE);
                }

                break;
        }
    }

    @Override
    public void setRealVideoSize(boolean isRealSize) {
        // Only updates the flag and the button. The caller must refit the geometry, as onClick
        // does.
        isRealVideoSize = isRealSize;
        changeVideoSizeViewImage();
    }

    @Override
    public void setSizeVideo(int width, int height) {
        widthVideo = width;
        heightVideo = height;

        // A size report during zoom updates only the dimensions, so the user's zoom is kept. The
        // aspect-fit scale does not change curScaleSize, so an unzoomed picture always refits.
        if (!hasZoom()) {
            setWidthHeightSize(isPortraitOrientation);
        }
    }

    public void setContainerVisibility(int visibility) {

        ImageViewer ivr = getCurrentImageViewer();

        if (ivr != null) {
            ivr.setVisibility(visibility);
        }
    }

    public Bitmap getBitmap() {
        ImageViewer ivr = getCurrentImageViewer();

        if (ivr == null) {
            return null;
        }

        return ivr.getBitmap();
    }

    /**
     * The picture rectangle's size is clipped to the surface size. For example, a 2000x1500
     * rectangle on a 1000x750 surface gives 1000x750, and the whole surface bitmap is scaled to
     * that. Returns null without geometry, a surface, a positive size or a frame.
     */
    public Bitmap getScreenshot() {

        if (vBitmapSize == null) {
            return null;
        }

        int width = (int) vBitmapSize.width();
        int height = (int) vBitmapSize.height();

        if (txvSurface == null) {
            return null;
        }

        if (width > txvSurface.getWidth()) {
            width = txvSurface.getWidth();
        }

        if (height > txvSurface.getHeight()) {
            height = txvSurface.getHeight();
        }

        if (height <= 0 || width <= 0 || txvSurface.getBitmap() == null) {
            return null;
        }

        return Bitmap.createScaledBitmap(txvSurface.getBitmap(), width, height, false);
    }

    /**
     * Закрываем панель управления через 3 сек
     */
    protected void hideControls() {
        // Restarts the 3-second timer, so repeated calls keep postponing the hide.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide and the surface listeners before the view is detached.
        handler.removeCallbacks(hideRunnable);
        surfaceProvider.clearListeners();
        super.onDetachedFromWindow();
    }

    private void changeVideoSizeViewImage() {

        if (pcpPanel != null) {
            pcpPanel.getRealSize().setActive(isRealVideoSize);
        }
    }

    private boolean hasZoom() {
        // Exact comparison with 1. Only pinch, double tap and setScale change curScaleSize, and a
        // reset sets it back to exactly 1.
        return curScaleSize != NORMAL_SCALE;
    }

    public abstract void changeOrientation(boolean isPortraitOrientation);

    public abstract void sendStateVideoSizeToCache(boolean isRealVideoSize);

    /**
     * Receives curScaleSize after each scale change or reset, unless the one-shot flag suppresses
     * it.
     */
    public interface OnChangeScaleListener {

        void onChange(float scale);
    }

    public interface OnChangeVisibleToolsListener {

        /**
         * @param isVisible - tools visibility
         */
        void onChange(boolean isVisible);
    }

    /**
     * Called on the UI thread after the last animation step has been queued.
     */
    private interface OnCompleteListener {
        void OnCompleted();
    }
}
