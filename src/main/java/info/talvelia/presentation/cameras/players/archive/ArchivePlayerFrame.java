/*
 * Plays a camera's archive through ArchivePlayerPresenter by wiring the playback controls and a
 * scrollable timeline to it, and draws whatever the presenter reports back through
 * IArchivePlayerView. User input goes out as presenter calls: play, pause, seek, speed, mute and
 * download. The presenter calls back changeState, changeSeekPosition, setTimeline and similar
 * methods to update the widgets. The camera's GMT offset, set in setTimeline, is shared by the
 * formatters used for the time labels and for the download period dialog. Rotations move the
 * single video view between the portrait and landscape containers and then hand the surface to the
 * presenter again.
 */
package info.talvelia.presentation.cameras.players.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.rallerel.eac.timelineview.TimeLineDrawable;
import com.rallerel.eac.timelineview.TimeLineLayout;
import com.rallerel.eac.timelineview.TimeLineStyleable;
import com.rallerel.eac.timelineview.TimeLineTextStyleable;

import dagger.android.DaggerApplication;

import info.talvelia.R;
import info.talvelia.common.logger.Log;
import info.talvelia.common.utils.StorageUtils;
import info.talvelia.databinding.ArchivePlayerFrameBinding;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.models.data.TimeLineDataStream;
import info.talvelia.presentation.cameras.detail.common.ICameraProvider;
import info.talvelia.presentation.cameras.players.ABasePlayerFrame;
import info.talvelia.presentation.common.CalendarExtensions;
import info.talvelia.presentation.common.DebouncedOnClickListener;
import info.talvelia.presentation.common.actions.Action;
import info.talvelia.presentation.common.layout.LayoutUtils;
import info.talvelia.presentation.settings.CamSettingsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class ArchivePlayerFrame extends ABasePlayerFrame implements IArchivePlayerView,
        View.OnClickListener {

    /**
     * The shorter constructors chain to this one, and the base class inflates
     * ArchivePlayerFrameBinding. setZOrderMediaOverlay layers the timeline's surface over the
     * media surface. It is skipped in the layout editor.
     */
    public ArchivePlayerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ArchivePlayerFrameBinding.class, context, attrs, defStyleAttr);
        if (!isInEditMode())
            binding().tlvVideoTime.setZOrderMediaOverlay(true);
    }

    /**
     * Dagger fills this field in inject(), and Moxy takes the same instance through
     * providePresenter, so inject() must run before Moxy asks for it or Moxy receives null.
     */
    @InjectPresenter
    @Inject
    ArchivePlayerPresenter presenter;

    @ProvidePresenter
    ArchivePlayerPresenter providePresenter() {
        return presenter;
    }

    /**
     * The application object must be a DaggerApplication, or the cast throws ClassCastException.
     */
    @Override
    public void inject() {
        ((DaggerApplication) getContext().getApplicationContext())
                .androidInjector().inject(this);
    }

    public ArchivePlayerFrame(Context context) {
        this(context, null);
    }

    public ArchivePlayerFrame(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Set by showFrameIsExistSegment so that changeOrientation can redraw the segment overlay for
     * the new orientation.
     */
    private boolean isShowFrameExistSegment;

    /**
     * These are view indexes of the play/pause switch: at index 0 a tap plays, at index 1 a tap
     * pauses.
     */
    private static final int BTN_STATUS_PLAY_PAUSE___PLAY = 0;
    private static final int BTN_STATUS_PLAY_PAUSE___PAUSE = 1;
    /**
     * Weight sums for llPlayerControl; initButtons uses the larger one because it makes the
     * download button visible as an extra weighted item.
     */
    private static final int WEIGHT_SUM_WITHOUT_DOWNLOAD = 3;
    private static final int WEIGHT_SUM_WITH_DOWNLOAD = 4;
    /**
     * This is the last state code handled by changeState (1, 2, 3, 4 or 6), and onPause and
     * onResume test it.
     */
    private int state;
    /**
     * Set only when onPause paused playback itself, so onResume never starts a player that the
     * user paused.
     */
    private boolean pausedOnHostPause;

    /**
     * Wires the controls to the presenter. It needs pcpPanel from the base class and throws
     * IllegalArgumentException without it. In the layout editor it stops after the base setup.
     * Most handlers end with showControls(true) so the controls stay visible after each
     * interaction.
     */
    @Override
    protected void initButtons() {
        super.initButtons();

        if (isInEditMode()) return;

        final ArchivePlayerFrameBinding binding = binding();

        if (pcpPanel == null)
            throw new IllegalArgumentException("Control panel is not initialized");

        pcpPanel.getMute().setOnClickListener(v -> {
            // For streams without sound it only shows a toast, and the button state stays as it
            // is.
            if (!presenter.isSoundStream()) {
                showToast(R.string.camera_not_sound);
                return;
            }

            // Active means sound is on, since changeStateMute sets it to the inverse of the muted
            // flag. The current active value is therefore the new mute flag: tapping while active
            // mutes and clears active.
            boolean needSound = pcpPanel.getMute().isActive();
            pcpPanel.getMute().setActive(!needSound);
            presenter.setEnabledMute(needSound, true);
        });

        pcpPanel.setCalendarListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.calendarButtonPressed(getContext());
                showControls(true);
            }
        });

        //buttons
        binding.sivPlayPause.setOnClickListener(v -> {

            // The switch's visible index decides what a tap does. changeState keeps it in step
            // with the player, so the icon is not toggled here.
            final int status = binding.sivPlayPause.getShowViewIndex();

            switch (status){
                case BTN_STATUS_PLAY_PAUSE___PLAY:
                    play();
                    break;
                case BTN_STATUS_PLAY_PAUSE___PAUSE:
                    binding.tlvVideoTime.invalidate();
                    pause();
                    break;
            }
            showControls(true);
        });

        pcpPanel.getRewind().setOnClickListener(v -> {
            // Speed cycles 1x, 2x, 3x, 4x, then back to 1x, through view indexes 0 to 3. The index
            // advances only when presenter.playerSpeed returns true, so a refused speed keeps the
            // current step. For example, at index 1 a tap requests 3f and moves to index 2 on
            // success.
            switch (pcpPanel.getRewind().getShowViewIndex()){
                case 0:
                    if (presenter.playerSpeed(2f)) {
                        pcpPanel.getRewind().setShowViewIndex(1);
                    }
                    break;
                case 1:
                    if (presenter.playerSpeed(3f)) {
                        pcpPanel.getRewind().setShowViewIndex(2);
                    }
                    break;
                case 2:
                    if (presenter.playerSpeed(4f)) {
                        pcpPanel.getRewind().setShowViewIndex(3);
                    }
                    break;
                default:
                    if (presenter.playerSpeed(1f)) {
                        pcpPanel.getRewind().setShowViewIndex(0);
                    }
                    break;
            }
            showControls(true);
        });

        // Fires while the timeline scrolls. The selector label shows HH:mm:ss in the camera's zone
        // and the date label follows, but controls are kept visible only while the finger is down.
        binding.tlvVideoTime.setOnScrolledListener(timeline -> {
            long timlineDataStream = timeline.getCurrentTime();
            String formattedTime = format.format(new Date(timlineDataStream));
            ((TextView) findViewById(R.id.tvTimeLineSelector)).setText(formattedTime);
            setVideoTime(timlineDataStream);
            if (flagTlvTouched)
                showControls(true);

        });
        // Seeking happens only here; the scroll listener above just updates labels.
        binding.tlvVideoTime.setOnSelectedListener(
                timeline -> {
                    Log.d("TIME_LINE", df.format(new Date(timeline.getCurrentTime())));
                    presenter.seekTo(timeline.getCurrentTime());
                }
        );

        // DOWN, and UP or CANCEL, mark a drag in progress, and changeSeekPosition ignores playback
        // updates during it. Returning false lets the timeline still handle the touch.
        binding.tlvVideoTime.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                flagTlvTouched = true;
            }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                flagTlvTouched = false;
            }

            return false;
        });

        binding.ivScalePlus.setOnClickListener(v -> {
            binding.tlvVideoTime.changeScale(-1);
            showControls(true);
        });
        binding.ivScaleMinus.setOnClickListener(v -> {
            binding.tlvVideoTime.changeScale(1);
            showControls(true);
        });

        // Tapping either segment overlay, portrait or landscape, is reported to the presenter.
        View.OnClickListener hideDFSegmentIsExist = v -> {
            presenter.onClickNotSegment();
        };

        binding.dfSegmentIsExistPortrait.setOnClickListener(hideDFSegmentIsExist);
        binding.dfSegmentIsExistLandscape.setOnClickListener(hideDFSegmentIsExist);

        // The download button starts visible; onDemoModeState can later replace its click handler.
        binding.llPlayerControl.setWeightSum(WEIGHT_SUM_WITH_DOWNLOAD);
        binding.tvDownload.setVisibility(VISIBLE);
        binding.tvDownload.setOnClickListener(v ->

            presenter.onDownloadClicked()
        );

        // Both steps are relative to the timeline's current time, not the player's: at 12:00:00 a
        // tap seeks to 12:00:10, or to 11:59:50 for the minus button.
        binding.tvAdd10Sec.setOnClickListener(v -> {
            presenter.seekTo(binding.tlvVideoTime.getCurrentTime() + 10 * 1000);
            showControls(true);
        });
        binding.tvMinus10Sec.setOnClickListener(v -> {
            presenter.seekTo(binding.tlvVideoTime.getCurrentTime() - 10 * 1000);
            showControls(true);
        });
    }

    /**
     * Leaves the download button visible, but a tap now shows a toast instead of opening the
     * period dialog.
     */
    @Override
    public void onDemoModeState() {
        binding().tvDownload.setOnClickListener(v -> showToast(R.string.not_possible_in_demo));
    }

    /**
     * Receives the camera's archive stream id together with the start and end chosen in the period
     * dialog.
     */
    interface IOnDownload {
        void onDownload(int camId, Date startTime, Date endTime);
    }

    /**
     * Builds and shows the download period dialog. The end defaults to the timeline time rounded
     * down to the minute. archiveFormat renders it in the camera's zone, and
     * archiveFormatWithoutTimeZone parses that text in the device's zone, so the Date carries
     * camera wall-clock time. For example, 10:07:42 camera time becomes a Date showing 10:07.
     */
    private void showDownloadArchive(IOnDownload onDownload) throws ParseException {

        Date currentTime = new Date(binding().tlvVideoTime.getCurrentTime());
        final String strCurrentDate = archiveFormat.format(currentTime);
        endDate = archiveFormatWithoutTimeZone.parse(strCurrentDate);
        // default period: the last five minutes
        startDate = new Date(endDate.getTime() - 300000L);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_select_archive, null, false);

        ((TextView)view.findViewById(R.id.tvTitle)).setText("Укажите период");

        // The lambda reads the dialog field at click time, after it is assigned below; each call
        // replaces the earlier dialog.
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());

        final LinearLayout llStartDateTime = (LinearLayout) view.findViewById(R.id.llDateStart);
        final TextView tvStartDate = (TextView) view.findViewById(R.id.tvDateStart);

        final LinearLayout llEndDateTime = (LinearLayout) view.findViewById(R.id.llDateEnd);
        final TextView tvEndDate = (TextView) view.findViewById(R.id.tvDateEnd);

        setActive(llStartDateTime, false);
        setActive(llEndDateTime, false);

        tvStartDate.setText(archiveFormatWithoutTimeZone.format(startDate));
        tvEndDate.setText(archiveFormatWithoutTimeZone.format(endDate));

        // The request is sent only when the presenter has a camera, but the dialog closes whenever
        // both dates are set.
        view.findViewById(R.id.btnAction).setOnClickListener(v -> {
            boolean isCorrectData = startDate != null && endDate != null;
            if (isCorrectData) {
                Camera camera = presenter.getCamera();
                if (camera != null)
                    onDownload.onDownload(camera.getArchiveStreamId(), startDate, endDate);
                dialog.dismiss();
            }
        });

        // Shared by both rows: the tapped row is highlighted and the other dimmed. The pickers
        // then open seeded with that row's current value.
        View.OnClickListener onClickTime = v -> {
            setActive(v, true);

            boolean isStartDate = llStartDateTime == v;

            if (isStartDate) {
                setActive(llEndDateTime, false);
            } else {
                setActive(llStartDateTime, false);
            }

            openDateTimePicker(isStartDate ? startDate : endDate, date -> {

                if (isStartDate) {
                    startDate = date;
                    tvStartDate.setText(archiveFormatWithoutTimeZone.format(date));
                } else {
                    endDate = date;
                    tvEndDate.setText(archiveFormatWithoutTimeZone.format(date));
                }

                // Keeps start before end by swapping instead of rejecting. Picking start 10:30
                // while end is 10:05 gives start 10:05 and end 10:30.
                if (startDate != null && endDate != null) {
                    if (startDate.getTime() > endDate.getTime()) {
                        Date startTemp = startDate;
                        startDate = endDate;
                        endDate = startTemp;
                        tvStartDate.setText(archiveFormatWithoutTimeZone.format(startDate));
                        tvEndDate.setText(archiveFormatWithoutTimeZone.format(endDate));
                    }
                }
                // Function1 needs a return value, and the Void type allows only null.
                return null;
            });
        };

        llStartDateTime.setOnClickListener(onClickTime);
        llEndDateTime.setOnClickListener(onClickTime);

        dialog = builder.setView(view).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Highlights or dims a date/time row. Rows with fewer than two TextView children are left
     * untouched. Otherwise the first two texts turn black on the stroked background when active
     * and white on the solid one when not.
     */
    private void setActive(View view, boolean flag){

        final List<TextView> textViews = LayoutUtils.getAllChildren(view, TextView.class);

        if (textViews.size() < 2)
            return;

        final int drawableId = flag
                ? R.drawable.shape_stroke_input
                : R.drawable.shape_solid_input;

        view.setBackground(ContextCompat.getDrawable(getContext(), drawableId));
        final int textColor = flag
                ? Color.BLACK
                : Color.WHITE;

        textViews.get(0).setTextColor(textColor);
        textViews.get(1).setTextColor(textColor);

    }

    /**
     * Works in two steps: the date picker opens at the given date, or now if it is null, and
     * confirming it opens the time picker on the chosen day. The callback runs only after both are
     * confirmed, so cancelling either step calls nothing. The context must be a FragmentActivity,
     * or the cast throws.
     */
    private void openDateTimePicker(Date date, Function1<Date, Void> callback) {

        if (date == null)
            date = new Date();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        MaterialDatePicker<Long> timPicker = CalendarExtensions.INSTANCE
                .datePicker(calendar.getTimeInMillis());

        timPicker.addOnPositiveButtonClickListener(selection -> {

            calendar.setTimeInMillis(selection);
            openTimePicker(calendar.getTime(), callback);

        });

        timPicker.show(((FragmentActivity)getContext()).getSupportFragmentManager(),
                timPicker.toString());

    }

    /**
     * Keeps the date part and replaces only the hour and minute with the picker's values before
     * calling back.
     */
    private void openTimePicker(Date date, Function1<Date, Void> callback) {

        if (date == null)
            date = new Date();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final MaterialTimePicker timePicker = CalendarExtensions.INSTANCE.timePicker(calendar);

        timePicker.addOnPositiveButtonClickListener(v -> {

            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());

            callback.invoke(calendar.getTime());
        });

        timePicker.show(((FragmentActivity)getContext()).getSupportFragmentManager(),
                timePicker.toString());

    }

    /**
     * The base class stores the camera first, since isSoundAvailable and getLocalStateMute read
     * the camera field; then it is passed to the presenter.
     */
    @Override
    public void setCamera(final Camera camera) {
        super.setCamera(camera);

        presenter.setCamera(camera);

    }

    /**
     * Returns early when the requested visibility equals lastShowStatus, so repeated
     * showControls(true) calls redo the layout only on a change. Portrait keeps the panel and
     * timeline visible, while landscape shows or hides them with the flag.
     */
    @Override
    protected void showControls(boolean show) {

        if (show) {
            hideControls();
        }
        if (lastShowStatus == show) return;
        this.lastShowStatus = show;

        super.showControls(show);
        if (isPortraitOrientation()) {
            setPortraitView();
        } else {
            setLandscapeView(show);
        }
    }

    /**
     * Hides both segment overlays on each rotation; changeOrientation can redraw the right one
     * afterwards.
     */
    @Override
    public void onLandscape() {
        final ArchivePlayerFrameBinding binding = binding();
        if (pcpPanel != null)
            pcpPanel.getFullScreen().setActive(true);

        binding.dfSegmentIsExistPortrait.setVisibility(GONE);
        binding.dfSegmentIsExistLandscape.setVisibility(GONE);

        setIsPortraitOrientation(false);
        setLandscapeView(lastShowStatus);
    }


    @Override
    public void onPortrait() {
        final ArchivePlayerFrameBinding binding = binding();
        if (pcpPanel != null)
            pcpPanel.getFullScreen().setActive(false);

        binding.dfSegmentIsExistPortrait.setVisibility(GONE);
        binding.dfSegmentIsExistLandscape.setVisibility(GONE);

        setIsPortraitOrientation(true);
        setPortraitView();
    }

    /**
     * Moves child 0 from the landscape container into the portrait one at full size and registers
     * the surface again. If the landscape container is empty, nothing moves and setupSurface is
     * not called.
     */
    private void setPortraitView() {
        final ArchivePlayerFrameBinding binding = binding();

        if (pcpPanel != null)
            pcpPanel.setVisibility(VISIBLE);
        binding.tlvVideoTime.setVisibility(VISIBLE);
        binding.rlContainer.setPadding(0, 0, 0, 0);
        binding.llContainer.setAlpha(1f);

        binding.llContainer.setVisibility(VISIBLE);
        View view = null;

        if (flVideoContainerLandscape.getChildCount() > 0)
            view = flVideoContainerLandscape.getChildAt(0);
        flVideoContainerLandscape.removeAllViews();
        if (view == null)
            return;
        flVideoContainerPortrait.addView(view, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        setupSurface();
    }

    /**
     * Mirror of setPortraitView, except that the panel, controls and timeline follow the show
     * flag.
     */
    private void setLandscapeView(boolean show) {

        final ArchivePlayerFrameBinding binding = binding();
        if (pcpPanel != null)
            pcpPanel.setVisibility(show ? VISIBLE : GONE);
        binding.llContainer.setVisibility(show ? VISIBLE : GONE);
        binding.tlvVideoTime.setVisibility(show ? VISIBLE : GONE);
        View view = null;

        if (flVideoContainerPortrait.getChildCount() > 0)
            view = flVideoContainerPortrait.getChildAt(0);
        flVideoContainerPortrait.removeAllViews();
        if (view == null)
            return;
        flVideoContainerLandscape.addView(view, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupSurface();
    }

    /**
     * Nonzero times are rounded down to the minute in the camera's zone by formatting and then
     * parsing with archiveFormat, so 10:07:42.500 becomes 10:07:00.000. Zero passes through
     * unchanged. Exceptions are only printed.
     */
    @Override
    public void setSelectedDate(long selectedDate) {
        try{
            if (selectedDate == 0) {
                presenter.setSelectedDate(selectedDate);
                return;
            }
            Date stringDate = new Date(selectedDate);
            final String strCurrentDate = archiveFormat.format(stringDate);
            long parseLong = archiveFormat.parse(strCurrentDate).getTime();
            presenter.setSelectedDate(parseLong);
        } catch (TimelineNotFoundException | ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setDuration(final long duration) {
        binding().tlvVideoTime.setDuration(duration);
    }

    @Override
    public void setTimeline(List<TimeLineDataStream> data, int cameraTimeZone) {
        if (data == null) return;

        final ArchivePlayerFrameBinding binding = binding();

        // The int is treated as whole hours: 3 gives "GMT+3", -5 gives "GMT-5" and 0 gives
        // "GMT+0".
        final String timeZONE = "GMT" + (cameraTimeZone < 0 ? "" : "+") + cameraTimeZone;
        this.format.setTimeZone(TimeZone.getTimeZone(timeZONE));
        archiveFormat.setTimeZone(TimeZone.getTimeZone(timeZONE));

        binding.tlvVideoTime.setTimeZone(timeZONE);
        // Every existing layout, detection overlays included, is removed before the new segment
        // layout is added, so detections have to be drawn again after each call.
        binding.tlvVideoTime.removeLayouts();

        final TimeLineLayout timeLineLayout = new TimeLineLayout();
        timeLineLayout.setData(new ArrayList<>(data));
        binding.tlvVideoTime.addLayout(timeLineLayout);

        presenter.setTimeline(data);
    }

    /**
     * Stores the detections in the presenter, runs its moveDetection step and then draws them.
     */
    @Override
    public void setMoveDetection(final List<TimeLineDataStream> data) {
        presenter.setDetection(data);
        presenter.moveDetection();

        drawMoveDetections(data);
    }

    /**
     * Adds the detections as a second layout above the base timeline, with time titles and a
     * styled text layer. An empty list draws nothing; the list must not be null.
     */
    @Override
    public void drawMoveDetections(List<TimeLineDataStream> data) {
        if (data.isEmpty()) {
            return;
        }

        final TimeLineTextStyleable style = new TimeLineTextStyleable();
        style.setTextSize(40);
        style.setPaddingTop(0.62f);
        final TimeLineDrawable drawable = new TimeLineDrawable();
        drawable.setCorners(2);

        final Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.matterhorn));
        drawable.setPaint(paint);
        style.setDrawable(drawable);

        final TimeLineLayout layout = new TimeLineLayout();
        layout.setData(new ArrayList<>(data));

        final TimeLineStyleable styleable = new TimeLineStyleable();

        final Paint solid = new Paint();
        solid.setColor(ContextCompat.getColor(getContext(), R.color.harley_davidson_orange));
        styleable.setPaintSolid(solid);

        layout.setStyleable(styleable);
        styleable.setShowTimeTitles(true);

        final ArchivePlayerFrameBinding binding = binding();
        binding.tlvVideoTime.addLayout(layout);
        binding.tlvVideoTime.addTextStyle(style);
    }

    @Override
    public void setCameraProvider(ICameraProvider provider) {
        presenter.setCameraProvider(provider);
    }

    /**
     * Pauses only a playing player (state 1) and sets state 2 at once, so onResume sees a paused
     * state even before the presenter reports back.
     */
    @Override
    public void onPause() {
        if (state == 1) {
            pause();
            state = 2;
            pausedOnHostPause = true;
        }
    }

    @Override
    public void onResume() {
        // Resumes only when onPause paused a running player and the last state is still 2.
        if (pausedOnHostPause && state == 2) {
            play();
        }
        pausedOnHostPause = false;
    }

    /**
     * Mirrors the presenter's state code in the play/pause switch and the loading indicator, and
     * stores it in state. Any code other than 1, 2, 3, 4 or 6 reaches only the base class and
     * leaves state unchanged. Only code 1 hides the preview, and code 3 leaves the switch as it
     * was.
     */
    @Override
    public void changeState(int state) {
        super.changeState(state);
        final ArchivePlayerFrameBinding binding = binding();

        switch (state) {
            case 1: //on play
                binding.sivPlayPause.setShowViewIndex(BTN_STATUS_PLAY_PAUSE___PAUSE);
                showLoadingProgress(false);
                showPreview(false);
                this.state = 1;
                break;
            case 2:
                binding.sivPlayPause.setShowViewIndex(BTN_STATUS_PLAY_PAUSE___PLAY);
                showLoadingProgress(false);
                this.state = 2;
                break;
            case 3:
                showLoadingProgress(true);
                this.state = 3;
                break;
            case 4:
                showLoadingProgress(false);
                binding.sivPlayPause.setShowViewIndex(BTN_STATUS_PLAY_PAUSE___PLAY);
                this.state = 4;
                break;
            case 6:
                this.state = 6;
                binding.sivPlayPause.setShowViewIndex(BTN_STATUS_PLAY_PAUSE___PLAY);
                showLoadingProgress(false);
                break;
        }

    }

    /**
     * Only forwards to the presenter; the button icon changes later through changeState.
     */
    @Override
    public void play() {
        presenter.playButtonPressed();
    }

    @Override
    public void pause() {
        presenter.pauseButtonPressed();
    }

    @Override
    public void waitArchive(boolean show) {
        // The download button stays disabled while show is true.
        binding().tvDownload.setEnabled(!show);
    }

    @Override
    public void showArchiveRequestedMessage(long camId) {
        final Context context = getContext();
        // The snack's action opens the camera's records settings; this is skipped when the id is
        // 0.
        showSnack(context.getString(R.string.request_archive_success), new Action() {
            @Override
            public String getButtonText() {
                return getContext().getString(R.string.request_follow);
            }

            @Override
            public void execute() {
                if (context != null && camId != 0)
                    CamSettingsActivity.Companion.showRecords(context, String.valueOf(camId));
            }
        });
    }


    /**
     * Indexed by Calendar.MONTH, from 0 to 11.
     */
    private static final String[] months = {
            "января", "февраля", "марта",
            "апреля", "мая", "июня",
            "июля", "августа", "сентября",
            "октября", "ноября", "декабря",
    };
    /**
     * setTimeline switches this label format to the camera's zone.
     */
    private final SimpleDateFormat format
            = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Used only for the debug log of selected timeline times, in the device's zone.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
    /**
     * A shared scratch Calendar in the device's zone for the date label; each call overwrites its
     * time.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Handles playback progress by refreshing the date label and moving the timeline cursor to
     * time.
     */
    @Override
    public void changeSeekPosition(long time) {
        if (flagTlvTouched){
            return;
        }
        calendar.setTimeInMillis(time);
        binding().tvVideoDate.setText(String.format(Locale.getDefault(),
                "%d %s",
                calendar.get(Calendar.DAY_OF_MONTH),
                months[calendar.get(Calendar.MONTH)]));
        setVideoTime(time);

        binding().tlvVideoTime.setCurrentTime(time);
    }

    /**
     * Only the date label changes: for example, day 5 with Calendar.MONTH 2 gives "5 " followed by
     * months[2].
     */
    @Override
    public void setVideoTime(long time) {
        calendar.setTimeInMillis(time);
        binding().tvVideoDate.setText(String.format(Locale.getDefault(),
                "%d %s",
                calendar.get(Calendar.DAY_OF_MONTH),
                months[calendar.get(Calendar.MONTH)]));
    }

    @Override
    public void playerReady() {
        setupSurface();
    }

    @Override
    public void saveScreenshot(Bitmap bitmap) {
        presenter.saveScreenshot(getContext(), bitmap);
    }

    @Override
    public void sendStateVideoSizeToCache(boolean isFullScreen) {
        presenter.sendStateSizeVideoToCache(isFullScreen);
    }

    /**
     * Derives the muted flag, shows it on the mute button and tells the presenter. The second
     * argument is false here, whereas a user tap passes true.
     */
    @Override
    public void changeStateMute() {

        boolean needSound = isMuteSound();

        if (pcpPanel != null)
            pcpPanel.getMute().setActive(!needSound);
        presenter.setEnabledMute(needSound, false);

    }

    /**
     * Needs a frame bitmap from the base class; without one nothing changes,
     * isShowFrameExistSegment included. Otherwise the video container is hidden, and the overlay
     * for the current orientation shows the bitmap with the date and the camera's zone.
     */
    @Override
    public void showFrameIsExistSegment(boolean show, long selectedDate) {

        final Bitmap bitmap = super.getBitmap();
        if (bitmap == null) {
            return;
        }
        super.setContainerVisibility(GONE);
        boolean isPortraitOrientation = super.isPortraitOrientation();
        final ArchivePlayerFrameBinding binding = binding();
        if (isPortraitOrientation) {
            binding.dfSegmentIsExistPortrait.show(show, selectedDate, bitmap, getCameraTimeZone());
        } else {
            binding.dfSegmentIsExistLandscape.show(show, selectedDate, bitmap, getCameraTimeZone());
        }
        this.isShowFrameExistSegment = show;
    }

    /**
     * While the overlay flag is set, redraws the overlay for the new orientation with the
     * presenter's selected date. The flag stays set.
     */
    @Override
    public void changeOrientation(boolean isPortraitOrientation) {
        if (this.isShowFrameExistSegment){
            final Bitmap bitmap = super.getBitmap();
            if (bitmap == null)
                return;
            long selectedDate = presenter.getSelectedDate();
            super.setContainerVisibility(GONE);
            final ArchivePlayerFrameBinding binding = binding();
            if (isPortraitOrientation) {
                binding.dfSegmentIsExistPortrait.show(true, selectedDate, bitmap, getCameraTimeZone());
            } else {
                binding.dfSegmentIsExistLandscape.show(true, selectedDate, bitmap, getCameraTimeZone());
            }
        }
    }

    /**
     * Hands the base class's current surface provider to the presenter after the video view moves
     * or the player becomes ready.
     */
    private void setupSurface() {

        presenter.setSurfaceProvider(getSurfaceProvider());
    }

    /**
     * Sound is muted when there is no camera, the stream has no sound, or the stored per-camera
     * flag is set. The stored flag is read only when sound is available.
     */
    private boolean isMuteSound(){
        return !isSoundAvailable() || getLocalStateMute();
    }

    private boolean isSoundAvailable(){
        return camera != null && presenter.isSoundStream();
    }

    private boolean getLocalStateMute(){

        return StorageUtils.INSTANCE.isMuteSound(camera != null ? camera.getCamId() : "");
    }

    /**
     * The cast holds because the constructor passed ArchivePlayerFrameBinding.class to the base
     * class.
     */
    private ArchivePlayerFrameBinding binding() {
        return (ArchivePlayerFrameBinding) this.getViewBinding();
    }
    /**
     * Both use the same minute-precision pattern: archiveFormat takes the camera's zone in
     * setTimeline, while the other keeps the device's zone. Converting between them is what shifts
     * times in showDownloadArchive.
     */
    private final SimpleDateFormat archiveFormat = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);
    private final SimpleDateFormat archiveFormatWithoutTimeZone = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);
    /**
     * The dialog state is shared between showDownloadArchive and its listeners, and startDate and
     * endDate hold the current period choice.
     */
    private AlertDialog dialog = null;
    private Date startDate = null;
    private Date endDate = null;
    /**
     * The default download action orders the chosen period from the presenter.
     */
    IOnDownload onDownload = new IOnDownload (){
        @Override
        public void onDownload(int archiveStremId,Date startTime, Date endTime){
            presenter.orderArchive(archiveStremId, startTime, endTime);
        }
    };

    /**
     * A ParseException while computing the default period is printed, and no dialog is shown.
     */
    @Override
    public void showDownloadArchive() {
        if (onDownload != null)
        try {
            showDownloadArchive(onDownload);
        } catch (ParseException e){
            e.printStackTrace();
        }
    }
}
