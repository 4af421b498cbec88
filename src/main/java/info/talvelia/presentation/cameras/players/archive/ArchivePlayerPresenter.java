/*
 * Drives archive playback for one camera. A requested moment is turned into a segment start and
 * length from the timeline, a signed DVR range playlist link is built, and it is played in a
 * Playback kept by VideoManager under one fixed key. Requests arrive through setSelectedDate,
 * seekTo, the calendar or a camera change, and these end in onStreamSignatureUpdateSuccess and
 * play, while seeks inside the loaded segment only move the player position. Playback work states
 * are mapped to four internal states, which start or stop a handler loop that reports the absolute
 * position to the view. Shared fields such as selectedDate, _selectedDate, segmentLength and
 * isNeedCallDialogListener carry state between these paths, and motion detections and the
 * no-segment dialog are refreshed along the way.
 */
package info.talvelia.presentation.cameras.players.archive;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;

import com.rallerel.eac.timelineview.TimeLineData;

import info.talvelia.R;
import info.talvelia.app.App;
import info.talvelia.common.logger.Log;
import info.talvelia.common.utils.StorageUtils;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.models.data.TimeLineDataStream;
import info.talvelia.domain.models.data.TimeLineDataStreamKt;
import info.talvelia.domain.models.rest.BaseResponse;
import info.talvelia.domain.models.rest.TimelineItem;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.common.exceptions.RetrofitException;
import info.talvelia.presentation.cameras.PlayerConst;
import info.talvelia.presentation.cameras.detail.common.ICameraProvider;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;
import info.talvelia.presentation.cameras.players.ABasePlayerPresenter;
import info.talvelia.presentation.cameras.players.ISurfaceListener;
import info.talvelia.presentation.cameras.players.ISurfaceProvider;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import soft.eac.appmvptemplate.common.rx.SubRX;
import soft.eac.exoplayer.ExoVsPlayer;
import soft.eac.videoservice.VideoManager;
import soft.eac.videoservice.playback.Playback;
import soft.eac.videoservice.playback.Playlist;
import soft.eac.videoservice.playback.Source;
import soft.eac.videoservice.player.IPlayerMeta;
import soft.eac.videoservice.view.ViewScreen;

public class ArchivePlayerPresenter extends ABasePlayerPresenter<IArchivePlayerView> {

    /**
     * Введем константу для указания номера последнего доступного сегмента
     */
    private static final int LAST_ARCHIVE_SEGMENT = 0;

    /**
     * 43200 seconds; getMoveDetection asks for motions from this many seconds before the date to
     * this many after, a 24-hour window.
     */
    public final static long MIDDAY_IN_SECONDS = 60 * 60 * 12;
    private static final int NIMBLE_SEGMENT = 12;
    private static final String PLAYBACK = "PLAYBACK_ARCHIVE";
    /**
     * Internal codes that the play listener turns Playback work states into before calling
     * onPlayerStateChanged.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;
    /**
     * Delay in ms between position polls; play resets it to 1000 for each new stream, playerSpeed
     * scales it, and both pass it to the view.
     */
    private long durationPeriod = 1000;

    /**
     * Выбранная пользователем дата начала архива
     */
    private long selectedDate;

    /**
     * Таймлайн архива для устройств Nimble
     */
    private List<TimeLineDataStream> timeline;

    private ICameraProvider cameraProvider;

    /**
     * Stays -1 until prepareNimbleParams sets it; getSegmentLength substitutes the default length
     * while it is negative.
     */
    private int segmentLength = -1;

    /**
     * Период, с которого можно отображать данные о движении. Текущее значение 6 часов
     */
    private final static long TIME_AFTER = 21600000L;

    private Playback playback;
    @Nullable
    private List<TimeLineDataStream> detections;

    /**
     * Текущая позиция в видео относительно старта архива. В случае если на запрошенное время записи нет, отображается ошибка.
     * Если выбранная запрошенная позиция меньше {@link PlayerConst#hardcodedlengthSec()} происходит измененнение позиции воспроизведения
     * сегмента уже загруженного, иначе подгружается новый сегмент
     */
    private volatile long currentPosition;

    /**
     * Позиция, на которую нужно перейти после переподключения плеера
     */
    private volatile long lastPosition;

    /**
     * В определенные моменты происходят пересоздание потока архива в плеере, чтобы не вызывать диалог на каждом состоянии readyToPlay плеера, после его первоначального запуска
     * будем считать что чтение потока происходит только с первоначального позиции, а смена позиции обращением к плееру.
     */
    private boolean isNeedCallDialogListener = true;

    /**
     * While true, seekTo stores in-segment targets in lastPosition instead of applying them; it is
     * cleared once the player reports playing.
     */
    private volatile boolean isReconnecting;

    /**
     * Polls the player: when it has a duration, stores the position and sends selectedDate plus
     * that offset to the view, then reposts itself after durationPeriod, so it keeps running until
     * removeCallbacks stops it.
     */
    private final Runnable checkSeekPositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerDuration() > 0) {
                currentPosition = playerPosition(); //вернет миллисекунды
                getViewState().changeSeekPosition(selectedDate + currentPosition);
            }
            handler.postDelayed(checkSeekPositionRunnable, durationPeriod);
        }
    };

    /**
     * Date as last requested by the caller, as opposed to selectedDate, which is the adjusted
     * start of the loaded segment.
     */
    private long _selectedDate;
    /**
     * Guards seekTo so that a missing timeline triggers at most one segment refetch before it
     * gives up.
     */
    private boolean isRepeatSeek;
    /**
     * Decides whether the no-segment frame should stop playback: it returns true, pausing and
     * showing the frame, only when the date is nonzero, the requested date is already past and no
     * timeline entry contains the date.
     */
    private final DialogNoSegmentListener dialogListener = new DialogNoSegmentListener() {

        @Override
        public boolean isStopOrMovePlayer(long date) {

            if (date == 0) {
                return false;
            }
            long probablyNextSegment = date;
            long currentTime = new Date().getTime();
            // This local shadows the field and holds the requested date, so a requested date in
            // the future skips the segment check.
            long selectedDate = _selectedDate;
            if (currentTime <= selectedDate) {
                return false;
            }

            boolean existsSegment = isExistsSegment(probablyNextSegment);
            if (existsSegment) {
                getViewState().showFrameIsExistSegment(false, probablyNextSegment);
                return false;
            }
            // No recording covers the date, so the player is paused and the frame is shown for
            // that date.
            getViewState().pause();
            getViewState().showFrameIsExistSegment(true, probablyNextSegment);
            return true;

        }
    };

    @Inject
    public ArchivePlayerPresenter(ICameraRepository streamsRepository, IScreenshotFolderManager cacheDataStore) {
        super(streamsRepository, cacheDataStore);
    }

    /**
     * Обрабатываем рандомный порядок вызова callback'ов  плеера
     */
    private void onPlayerStateChanged(int playbackState) {
        // Screenshots are turned off on every transition and turned back on only once the player
        // is actually playing.
        getViewState().enableScreenshotBtn(false);
        boolean playing;
        switch (playbackState) {
            case STATE_IDLE:
                Log.d(getClass().getSimpleName(), "onPlayerStateChanged IDLE");

                handler.removeCallbacks(checkSeekPositionRunnable);
                break;
            case STATE_BUFFERING:
                Log.d(getClass().getSimpleName(), "onPlayerStateChanged BUFFERING");

                // Buffering passes state code 3 to the view and halts polling until the player is
                // ready again.
                getViewState().changeState(3);

                handler.removeCallbacks(checkSeekPositionRunnable);

                break;
            case STATE_READY:
                playing = playback != null && playback.isPlaying();
                Log.d(getClass().getSimpleName(), "onPlayerStateChanged READY isPlaying = " + playing);
                if (playing) {
                    isReconnecting = false;
                    // A position stored by seekTo while reconnecting is applied here, once the new
                    // stream plays, and then cleared.
                    if (lastPosition != 0) {
                        playerPosition(lastPosition);
                        lastPosition = 0;
                    }

                    getViewState().changeState(1);
                    updateMeta(playback);
                    startCheckingPosition();
                    getViewState().setKeepScreenOn(true);
                    getViewState().enableScreenshotBtn(true);
                } else {
                    // Ready without playing, as when paused, stops polling and lets the screen
                    // sleep.
                    getViewState().changeState(2);
                    handler.removeCallbacks(checkSeekPositionRunnable);
                    getViewState().setKeepScreenOn(false);
                }
                break;
            case STATE_ENDED:
                getViewState().changeState(6);
                handler.removeCallbacks(checkSeekPositionRunnable);
                // Ending clears both offsets and then seeks past the end, which falls outside the
                // loaded segment and so loads the next one.
                currentPosition = 0;
                lastPosition = 0;
                isNeedCallDialogListener = false; //чтоб не вызывали диалог при смене позиции, если перемещение было во время паузы по кнопке или старте аохива
                getViewState().setKeepScreenOn(false);
                // With selectedDate S and a duration of 60000, the target is S+66000, an offset of
                // 66000 ms, beyond a 60 s segment and the duration, so seekTo reloads.
                seekTo(selectedDate + playerDuration() + 1000 + 5000); //конец сегмента == его старту, поэтому прибавляем для смещения на первоначально запрошенное и еще 5 сек
                Log.d(getClass().getSimpleName(), "onPlayerStateChanged ENDED");
                break;
        }
    }


    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Demo mode is reported to the view once, when the first view attaches.
        if (App.Companion.isDemoModeEnabled()) {
            getViewState().onDemoModeState();
        }
    }

    private void startCheckingPosition() {
        // Removing before posting keeps only one copy of the polling loop queued.
        handler.removeCallbacks(checkSeekPositionRunnable);
        handler.post(checkSeekPositionRunnable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling and releases the playback after the base cleanup, then lets the screen
        // sleep.
        releasePlayback();
        getViewState().setKeepScreenOn(false);
    }

    @Override
    public String getScreenshotFolderName() {
        return "Архив";
    }

    @Override
    public String getScreenshotName() {
        // The name uses the absolute moment on screen: segment start plus the polled offset.
        Date date = new Date(selectedDate + currentPosition);
        String fileName = "archive_" + format.format(date);
        return fileName;
    }

    private long playerDuration() {
        // Returns 0 when there is no playback, which also keeps the polling loop from reporting
        // positions.
        if (playback != null) {
            return playback.getDuration();
        }
        return 0;
    }

    private long playerPosition() {
        if (playback != null) {
            return playback.getPosition();
        }
        return 0;
    }

    private void playerPosition(long positionMillis) {
        if (playback != null) {
            playback.setPosition(positionMillis);
        }
    }

    private void playerPause() {
        if (playback != null) {
            playback.pause();
        }
    }

    private void playerPlay() {
        if (playback != null) {
            playback.play();
        }
    }

    private void playerStop() {
        if (playback != null) {
            // The field is cleared before VideoManager releases the playback under the PLAYBACK
            // key, so later null checks see no player.
            playback = null;
            VideoManager.releasePlayback(PLAYBACK);
        }
    }

    private void updateMeta(Playback playback) {
        IPlayerMeta meta = playback.getMeta();
        // Size is passed on only when at least one dimension is known.
        if (meta != null && (meta.getVideoWidth() != 0 || meta.getVideoHeight() != 0)) {
            getViewState().setSizeVideo(meta.getVideoWidth(), meta.getVideoHeight());
        }
    }

    /**
     * Вывод ошибок c сообщением
     */
    @Override
    public void showSomeMessage(String error) {
        getViewState().showToast(error);
    }

    @Override
    public void setCamera(@Nullable Camera camera) {
        super.setCamera(camera);
        // Sound is forced off when there is no camera, otherwise the camera's stored mute setting
        // decides; then the stream link is rebuilt and played.
        final boolean ensureVolumeOff = camera == null || getLocalStateMute();
        getViewState().showStateMute(ensureVolumeOff);
        setEnabledMute(ensureVolumeOff, false);
        onStreamSignatureUpdateSuccess(camera);
    }

    private boolean getLocalStateMute() {
        // Mute state is stored per camera id; no camera or no id counts as not muted.
        String camId = camera != null ? camera.getCamId() : null;
        return (camId != null) && StorageUtils.INSTANCE.isMuteSound(camId);
    }

    @Override
    public void sendStateSizeVideoToCache(boolean maximize) {
        super.sendStateSizeVideoToCache(maximize);
    }

    /**
     * Заказ записи архива за период от start до end
     */
    public void orderArchive(int deviceId, Date start, Date end) {
        // The wait indicator goes on here and off as the first step of the callback, for success
        // and error alike.
        getViewState().waitArchive(true);
        cameraRepository.orderArchive(new SubRX<>((archiveOrder, error) -> {
            ((IArchivePlayerView) getViewState()).waitArchive(false);
            if (archiveOrder != null) {
                // The provider's current camera takes precedence over the presenter's own, and 0
                // is shown when there is no camera.
                final Camera currentCamera = cameraProvider != null ? cameraProvider.getCurrentCamera() : this.camera;
                getViewState().showArchiveRequestedMessage(currentCamera != null ? currentCamera.getId() : 0);
            }
            if (error != null) {
                // Retrofit errors carry a BaseResponse body whose message is shown; a body that
                // cannot be read is rethrown as a RuntimeException.
                if (error instanceof RetrofitException) {
                    RetrofitException retrofitError = (RetrofitException) error;
                    BaseResponse response = null;
                    try {
                        response = retrofitError.getErrorBodyAs(BaseResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                    showSomeMessage(response.getErrorMessage());
                } else {
                    showSomeMessage(error.getMessage());
                }
            }
            return null;
        }), deviceId, start, end);
    }


    /**
     * Длина сегмента в секундах; если она не задана, используется значение по умолчанию
     */
    protected int getSegmentLength() {
        return segmentLength < 0 ? PlayerConst.hardcodedlengthSec() : segmentLength;
    }

    /**
     * @param selectedDate Выбранная дата в архиве
     * @throws TimelineNotFoundException Случается когда не найден ни один таймлайн
     */
    public void setSelectedDate(long selectedDate) throws TimelineNotFoundException {
        // The raw request is stored before any adjustment, and prepareNimbleParams later derives
        // selectedDate and segmentLength from it.
        _selectedDate = selectedDate;
        boolean isStop = false;
        if (isNeedCallDialogListener) {
            // The dialog may pause the player when the date has no recording; motion detection is
            // still refreshed before the early return.
            isStop = dialogListener.isStopOrMovePlayer(selectedDate);
        }
        moveDetection();
        if (isStop && isNeedCallDialogListener) {
            return;
        }
        // Throws when the timeline is missing or the date cannot be placed; seekTo catches this
        // and refetches the timeline.
        prepareNimbleParams();
    }

    public void moveDetection() {
        // Motions are fetched only when detections already exist and the date is less than
        // TIME_AFTER past the first one.
        if (isNeedRequestDetection(_selectedDate)) {
            getMoveDetection(_selectedDate);
        }
    }

    public void onClickNotSegment() {
        playButtonPressed();
        // Turning the dialog off lets the following seek load the requested date even though no
        // segment matches it.
        isNeedCallDialogListener = false;
        seekTo(_selectedDate);
    }

    public void setTimeline(List<TimeLineDataStream> timeline) {
        this.timeline = timeline;
    }

    public String getArchiveStream(long date) {
        if (timeline == null) {
            return null;
        }

        // Entries count as half-open, begin included and end excluded; the first match wins, and
        // no match returns null, which onStreamSignatureUpdateSuccess turns into a toast.
        for (TimeLineDataStream timeLineData : timeline) {
            if (timeLineData.getBegin() <= date && date < timeLineData.getEnd()) {
                return timeLineData.getStream();
            }
        }
        return null;
    }

    public long getSelectedDate() {
        return _selectedDate;
    }

    /**
     * Метод должен заполнить {@link ArchivePlayerPresenter#selectedDate} и {@link ArchivePlayerPresenter#segmentLength}
     * <p>
     * Метод вызывается когда происходит:
     * <ol>
     * <li>Выбор даты из календаря</li>
     * <li>Перемотка позиции назад/вперед</li>
     * <li>В случае когда длина запрошенного интервала получилась больше {@link PlayerConst#hardcodedlengthSec()}, то длина интервала
     * обрезается.</li>
     * </ol>
     * <p>
     *
     * @throws TimelineNotFoundException Случается когда таймлайн пустой или выбранная дата не попала ни в один сегмент
     */
    private void prepareNimbleParams() throws TimelineNotFoundException {
        // An empty or missing timeline is reported with the requested date.
        if (timeline == null || timeline.isEmpty()) {
            throw new TimelineNotFoundException(_selectedDate);
        }

        TimeLineData timelineGroup = null;
        //дата не выбрана: берем последнюю минуту последнего таймлайна
        if (_selectedDate == 0) {
            // With no date, playback starts one minute before the last entry's end and runs 60 s;
            // an entry shorter than a minute plays from its begin for its whole interval, so a 40
            // s entry gives a length of 40. _selectedDate then takes the computed start for the
            // checks below.
            TimeLineData timelineData = timeline.get(timeline.size() - 1);
            selectedDate = timelineData.getEnd() - 1000 * 60;
            segmentLength = 60;
            if (selectedDate < timelineData.getBegin()) {
                selectedDate = timelineData.getBegin();
                segmentLength = Math.round(timelineData.getInterval() / 1000);
            }
            _selectedDate = selectedDate;
            timelineGroup = timelineData;
        }
        // Dates before the first entry's begin snap to that begin with the entry's full interval;
        // like the no-date case, this returns before the length cap below.
        if (_selectedDate < timeline.get(0).getBegin()) {
            //Если введенное время раньше найденных таймлайнов, то возвращаем самый первый доступный сегмент
            TimeLineData timelineData = timeline.get(LAST_ARCHIVE_SEGMENT);
            selectedDate = timelineData.getBegin();
            segmentLength = Math.round(timelineData.getInterval() / 1000);
            return;
        }
        // The no-date case is settled once it has passed the check above.
        if (timelineGroup != null) {
            return;
        }

        TimeLineData previousTimelineGroup = null;
        // Inside an entry, both ends included, the start is the date itself and the length runs to
        // the entry's end, so a date 3600 s before the end gives 3600 before the cap. A date in
        // the gap between two consecutive entries moves to the later entry's begin; the first
        // entry only seeds previousTimelineGroup.
        for (TimeLineData timelineData : timeline) {
            if (timelineData.getBegin() <= _selectedDate && _selectedDate <= timelineData.getEnd()) {
                selectedDate = _selectedDate;
                segmentLength = Math.round((timelineData.getEnd() - selectedDate) / 1000);
                timelineGroup = timelineData;
                //если выбранная дата попала в таймлайн группу, прерываем цикл
                break;
            }
            //если выбранная дата не попадает куда-либо, просто перекидываем с начала предыдущего таймлайна в начало ближайшего следующего
            if (previousTimelineGroup == null) {
                previousTimelineGroup = timelineData;
            } else if (previousTimelineGroup.getEnd() < _selectedDate && //текущая дата по логике после прошлого таймлайна
                    _selectedDate < timelineData.getBegin()) { // и до текущего
                selectedDate = timelineData.getBegin();
                segmentLength = Math.round(timelineData.getInterval() / 1000);
                timelineGroup = timelineData;
                break;
            } else {
                previousTimelineGroup = timelineData;
            }
        }

        // A date after the last entry's end, or one that matches neither an entry nor a gap,
        // leaves no group and throws.
        if (timelineGroup == null) {
            throw new TimelineNotFoundException(_selectedDate);
        }

        // Lengths found by the loop are capped at the default segment length.
        if (segmentLength > PlayerConst.hardcodedlengthSec()) {
            segmentLength = PlayerConst.hardcodedlengthSec();
        }
        return;
    }

    private boolean isExistsSegment(long date) {
        if (timeline != null) {
            for (TimeLineData timelineData : timeline) {
                // Unlike getArchiveStream, both ends count here, so a date equal to an entry's end
                // exists here yet has no stream there.
                if (timelineData.getBegin() <= date && date <= timelineData.getEnd()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Перейти к указанной позиции.
     * Если позиция за пределами загруженного сегмента, загружается новый сегмент
     *
     * @param seekTo Время на которое кликнул пользователь
     */
    public void seekTo(long seekTo) {
        // The offset is measured from the loaded segment's start, and a target of 0 gives offset
        // 0; the long difference is cast to int, so gaps beyond about 24.8 days wrap.
        int positionMillis = (seekTo == 0 ? 0 : (int) (seekTo - selectedDate));//точное совпадение. или начали строчку дат с 00 00
        // The seek stays in the loaded segment when the offset is non-negative and under either
        // the segment length or the player's duration: with a 600 s segment, S+120000 gives 120000
        // ms and only moves the player.
        if (positionMillis >= 0 && (positionMillis < getSegmentLength() * 1000 || positionMillis < playerDuration())) {
            if (isReconnecting) {
                lastPosition = positionMillis;
            } else {
                playerPosition(positionMillis);
            }
            return;
        }

        try {
            // Otherwise a new segment loads: start and length are recomputed, the link is built
            // and played, and the dialog is re-armed only after that play.
            setSelectedDate(seekTo);
            onStreamSignatureUpdateSuccess(camera);
            isRepeatSeek = false;
            isNeedCallDialogListener = true;

        } catch (TimelineNotFoundException e) {
            // One refetch per failure: the first sets isRepeatSeek and retries seekTo; if the
            // retry fails again, the flag is reset and no further request is made.
            if (camera != null && !isRepeatSeek) {
                String deviceId = camera.getCamId();
                add(cameraRepository.getArchiveSegments(deviceId).subscribe(nimbleTimeline -> {
                    if (nimbleTimeline == null) {
                        return;
                    }
                    isRepeatSeek = true;
                    long sd = _selectedDate;
                    //если текущая дата больше той, на которой заканчивается архив, отключаем диалог
                    TimelineItem item = nimbleTimeline.getTimelines().get(nimbleTimeline.getTimelines().size() - 1);
                    // Archive end in ms, from the last item's start and duration in seconds: start
                    // 1000 and duration 60 give 1060000, and the dialog stays on only if that end
                    // is before the requested date.
                    long sd2 = (item.getStart() + item.getDuration()) * 1000L;
                    isNeedCallDialogListener = sd2 < sd;
                    List<TimeLineDataStream> timeline = TimeLineDataStreamKt.map2Timeline(nimbleTimeline.getTimelines());
                    ((IArchivePlayerView) getViewState()).setTimeline(timeline, camera.getTimeZone());
                    seekTo(seekTo);
                    getMoveDetection(seekTo);
                }, e1 -> {
                    ((IArchivePlayerView) getViewState()).showToast(R.string.archive_request_error);
                }));
            } else {
                isRepeatSeek = false;
            }
        }
    }

    private void getMoveDetection(long date) {
        // Needs a non-null camera. The date is converted to seconds and widened by
        // MIDDAY_IN_SECONDS on each side: 1000000000 ms becomes 1000000 s, a window from 956800 to
        // 1043200.
        add(cameraRepository.getMoveDetectionSegments(camera.getCamId(), (date / 1000) - MIDDAY_IN_SECONDS, (date / 1000) + MIDDAY_IN_SECONDS)
                .subscribe(moveDetection -> {
                    if (moveDetection == null) {
                        getViewState().showToast("Движений нет");
                        return;
                    }
                    List<TimeLineDataStream> timeLineDataStreams = TimeLineDataStreamKt.map2Timeline(moveDetection.getMotions());
                    setDetection(timeLineDataStreams);
                    ((IArchivePlayerView) getViewState()).drawMoveDetections(timeLineDataStreams);
                }, e -> {
                    ((IArchivePlayerView) getViewState()).showToast(R.string.archive_request_error);
                }));

    }

    public void playButtonPressed() {

        // A missing playback, or one in the work state the listener maps to idle, is rebuilt
        // through play; a paused one resumes; otherwise only the frame is hidden.
        if (playback == null || playback.isReady()) {
            play(null);
        } else {
            if (playback.isPause()) {
                playerPlay();
            }
        }
        getViewState().showFrameIsExistSegment(false, _selectedDate);
    }

    public void pauseButtonPressed() {
        playerPause();
    }

    private void releasePlayback() {
        Log.d(getClass().getSimpleName(), "Release player... ");
        // Polling stops before the player goes away, so the runnable does not read a released
        // playback.
        handler.removeCallbacks(checkSeekPositionRunnable);
        playerStop();
    }

    /**
     * Запускает воспроизведение текущего потока архива, если диалог об отсутствии сегмента не остановил плеер
     */
    private void play(TextureView textureView) {
        // Any earlier playback is released first, so it is gone even when the dialog then stops
        // the new start.
        releasePlayback();

        boolean isStop = false;
        if (isNeedCallDialogListener) {
            isStop = dialogListener.isStopOrMovePlayer(_selectedDate);
        }
        if (isStop && isNeedCallDialogListener) {
            return;
        }

        final String currentStreamURL = this.currentStreamURL;
        // Without a built link only a log line is written, and the seek position is still reported
        // below.
        if (currentStreamURL == null) {
            Log.d(getTag(), "Поток не был найден на момент запуска видео");
        } else {
            Log.d(getClass().getSimpleName(), "play url = " + currentStreamURL);
            // VideoManager hands back any playback already under the same key, and it is released
            // before the new one is created.
            VideoManager.getPlayback(PLAYBACK, r -> {
                if (r != null) {
                    r.release();
                }
                // The playlist repeats its single source, and replies are turned on.
                Playback p = new Playback(PLAYBACK, new Playlist(new Source(currentStreamURL), Playlist.Repeate.ALL), ExoVsPlayer.class);
                p.useReply(true);
                durationPeriod = 1000;
                getViewState().setDuration(durationPeriod);
                playback = p;
                playback.setPlayMode(Playback.PLAY_MODE_AUDIO_VIDEO);
                if (textureView != null) {
                    playback.setScreen(new ViewScreen(textureView));
                }
                playback.clearOnStateListener();
                // Playing and pause both count as READY; volume is applied on buffering from the
                // camera's stored mute setting.
                playback.setOnStateListener((p1, i) -> {
                    switch (i) {
                        case Playback.WORK_STATE_READY:
                            // Playback's ready work state is passed on as internal idle, which
                            // only stops polling.
                            onPlayerStateChanged(STATE_IDLE);
                            break;
                        case Playback.WORK_STATE_STARTING:
                            p1.setVolume(getLocalStateMute() ? 0.0f : 1.0f);
                            onPlayerStateChanged(STATE_BUFFERING);
                            break;
                        case Playback.WORK_STATE_PLAYING:
                        case Playback.WORK_STATE_PAUSE:
                            onPlayerStateChanged(STATE_READY);
                            break;
                        case Playback.WORK_STATE_CHANGE_VIDEO_SIZE:
                            updateMeta(p1);
                            break;
                    }
                    return null;
                });
                p.setOnErrorListener((p1, throwable) -> {
                    Log.d(getClass().getSimpleName(), "onPlayerError " + throwable);
                    handler.removeCallbacks(checkSeekPositionRunnable);
                    // Polling stops on any error; the signature is refreshed only when the base
                    // reports it invalid, and that refresh rebuilds the link and plays again.
                    if (signIsNotValid()) {
                        updateStreamSignature();
                    }
                    return null;
                });
                VideoManager.runPlayback(p);
                getViewState().playerReady();
                return null;
            });

        }
        // Reports the segment start even when no stream was started.
        getViewState().changeSeekPosition(selectedDate);
    }

    @Override
    public void setSurfaceProvider(ISurfaceProvider surfaceProvider) {
        super.setSurfaceProvider(surfaceProvider);
        // New surfaces are attached to the playback under the PLAYBACK key, if one exists;
        // destruction needs no action here.
        surfaceProvider.addListener(new ISurfaceListener() {
            @Override
            public void onCreate(Surface surface, TextureView textureView) {
                VideoManager.getPlayback(PLAYBACK, r -> {
                    if (r != null) {
                        r.setScreen(new ViewScreen(textureView));
                    }
                    return null;
                });
            }

            @Override
            public void onDestroy(Surface surface) {

            }
        });
    }

    public void calendarButtonPressed(Context context) {
        invokeCalendar(context);
    }

    public void invokeCalendar(Context context) {
        // A chosen period clears both offsets, goes to the view, and rebuilds the stream from the
        // current selectedDate.
        PeriodSelector periodSelector = new PeriodSelector(context, false, (calendar) -> {
            currentPosition = 0;
            lastPosition = 0;
            getViewState().setSelectedDate(calendar);
            onStreamSignatureUpdateSuccess(camera);
        });
        // The provider camera's time zone is used; without a provider the fixed value 7 is passed.
        periodSelector.start(cameraProvider != null ? cameraProvider.getCurrentCamera().getTimeZone() : 7);
    }

    @Override
    public synchronized void setEnabledMute(boolean isMute, boolean mainStream) {
        super.setEnabledMute(isMute, mainStream);
        // Besides the base state, the running player's volume is set to 0 or 1.
        if (playback != null)
            playback.setVolume(isMute ? 0.0f : 1.0f);
    }

    public boolean isSoundStream() {
        return playback != null && playback.hasAudio();
    }

    public void setCameraProvider(ICameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;
    }

    public boolean playerSpeed(float speed) {
        boolean isSupportSpeed = false;
        if (playback != null) {
            playback.setSpeed(speed);
            isSupportSpeed = true;
            // The poll delay scales inversely with speed: 2 gives 500 ms and 0.5 gives 2000 ms;
            // with no playback nothing changes and false is returned.
            durationPeriod = (long) (1000 / speed);

            getViewState().setDuration(durationPeriod); //обновляем информацию периода

        }
        return isSupportSpeed;
    }

    public void setDetection(List<TimeLineDataStream> detection) {
        this.detections = detection;
    }

    /**
     * Проверяет, действительно ли нам нужно запрашивать движения
     */
    private boolean isNeedRequestDetection(long dateMillis) {
        if (dateMillis == 0) {
            return false;
        }
        if (detections == null || detections.isEmpty()) {
            return false;
        }
        long start = detections.get(0).getBegin();
        // A date earlier than the first detection gives a negative difference and also counts as
        // needing a request.
        long res = dateMillis - start;
        return res < TIME_AFTER;
    }

    @Override
    protected String getStreamName(Camera camera) {
        return camera.getMainStreamName();
    }

    /**
     * Обновляет подпись потока камеры и перезапускает воспроизведение
     */
    private void updateStreamSignature() {
        if (camera == null) {
            Log.d("updateStreamSignature", "camera is null");
            return;
        }
        String streamName = getStreamName(camera);
        if (streamName == null) {
            Log.d(getClass().getSimpleName(), "stream name is null");
            return;
        }

        // On success the new signature and its time in seconds are stored, and the link is rebuilt
        // and played; a failure shows a toast and is logged.
        add(cameraRepository.refreshCameraSignature(new SubRX<>((it, e) -> {
            if (e != null) {
                Log.e(getClass().getSimpleName(), "Error update signature", e);
                onStreamSignatureUpdateFail(e);
                return null;
            }
            camera.setSignature(it.getSignature());
            startSignLiveTime = System.currentTimeMillis() / 1000;
            onStreamSignatureUpdateSuccess(camera);
            return null;
        }), streamName));

    }

    private void onStreamSignatureUpdateSuccess(@Nullable Camera camera) {
        // The link is built for selectedDate, the adjusted segment start; with no stream there the
        // previous link is kept and play still runs.
        final Camera currentCamera = cameraProvider != null ? cameraProvider.getCurrentCamera() : camera;
        String streamUrl = getArchiveStream(selectedDate);
        if (streamUrl == null) {
            getViewState().showToast("Нет архива");
        } else {
            currentStreamURL = buildArchiveStream(currentCamera, streamUrl, selectedDate, getSegmentLength());
        }
        play(null);
    }

    private void onStreamSignatureUpdateFail(Throwable e) {
        getViewState().showToast("Ошибка при обновлении данных о камеры");
        Log.e(getClass().getSimpleName(), "Error update signature: " + e.getMessage(), e);
    }

    public void onDownloadClicked() {
        getViewState().showDownloadArchive();
    }

    /**
     * Формирует ссылку на диапазон архива: начало в секундах и длина сегмента, с подписью камеры
     */
    private String buildArchiveStream(Camera camera, String streamUrl, long selectedDate, int segmentLength) {
        // The link is kept up to "playlist", then the DVR range is appended with the start in
        // seconds, the length and the signature as query: base/playlist.m3u8 with start
        // 1000000000000 ms and length 600 becomes
        // base/playlist_dvr_range-1000000000-600.m3u8?signature. A link without "playlist" makes
        // indexOf return -1, and substring then throws.
        if (camera == null) {
            return null;
        }

        streamUrl = streamUrl.substring(0, streamUrl.indexOf("playlist"));
        streamUrl += "playlist_dvr_range-";
        streamUrl += selectedDate / 1000; //время начала указывается в секундах
        streamUrl += "-" + segmentLength;
        streamUrl += ".m3u8?" + camera.getSignature();
        return streamUrl;
    }

}
