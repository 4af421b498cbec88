/*
 * Drives live video for one camera: picks the saved SD or HD stream, builds a signed URL and runs
 * it through one VideoManager playback kept under a fixed key, reporting progress and errors to
 * ILivePlayerView. setCamera resets the fallback mode and calls _setCamera, which may stop on a
 * pending camera or hand off to openVideo; openVideo counts attempts and calls play. The
 * playback's state listener either falls back, first to video-only and then to old-mode URLs via
 * _setCamera, or enables the controls once playing. Pause releases the playback and resume reopens
 * it.
 */
package info.talvelia.presentation.cameras.players.live;

import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import info.talvelia.R;
import info.talvelia.common.logger.Log;
import info.talvelia.common.utils.StorageUtils;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;
import info.talvelia.presentation.cameras.players.ABasePlayerPresenter;
import info.talvelia.presentation.cameras.players.ISurfaceListener;
import info.talvelia.presentation.cameras.players.ISurfaceProvider;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import soft.eac.exoplayer.ExoVsPlayer;
import soft.eac.videoservice.VideoManager;
import soft.eac.videoservice.playback.Playback;
import soft.eac.videoservice.playback.Playlist;
import soft.eac.videoservice.playback.Source;
import soft.eac.videoservice.player.IPlayerMeta;
import soft.eac.videoservice.view.ViewScreen;

public class LivePlayerPresenter extends ABasePlayerPresenter<ILivePlayerView> {

    /**
     * Attempt limit used instead of 5 while the camera's stream is not marked configured.
     */
    private static final int MAX_TRIES_WHEN_CONFIGURED = 60;

    /**
     * Key under which VideoManager keeps the live playback; play and the surface listener both
     * look it up by this key.
     */
    private static final String PLAYBACK = "PLAYBACK_LIVE";

    /**
     * Last playback created by play; releasePlayback clears it, and setEnabledMute and hasAudio
     * read it.
     */
    private Playback playback = null;
    /**
     * While set, releasePlayer leaves the playback alone; openVideo clears it right after calling
     * play.
     */
    private final AtomicBoolean isRunOverlay = new AtomicBoolean();
    /**
     * Passed to getStreamSD/getStreamHD to choose URLs; setCamera clears it, and the error
     * handling sets it once video-only playback has also failed.
     */
    private final AtomicBoolean isOldMode = new AtomicBoolean();
    /**
     * Stream kind of the URL last built by buildLiveStream, used for the play-mode key and the log
     * tag.
     */
    private boolean isHDSource = false;

    @Inject
    public LivePlayerPresenter(ICameraRepository cameraRepository,
                               IScreenshotFolderManager screenshotFolderManager) {
        super(cameraRepository, screenshotFolderManager);
    }

    @Override
    protected String getStreamName(Camera camera) {
        // Follows the saved stream type, so a camera with no saved HD choice gets its sub stream
        // name.
        return isHD(camera) ? camera.getMainStreamName() : camera.getSubStreamName();
    }

    public void releasePlayback() {
        // The field is cleared before release, so a second call finds null and does not release
        // the same playback twice.
        Playback playback = this.playback;
        if (playback != null) {
            this.playback = null;
            VideoManager.release(playback);
        }
    }

    @Override
    public void setCamera(Camera camera) {
        // A newly set camera starts with old mode off; error recovery calls _setCamera directly so
        // old mode is kept.
        isOldMode.set(false);
        _setCamera(camera);
    }

    private void _setCamera(Camera camera) {
        getViewState().showCameraIsConfiguration(false);

        if (camera != null) {
            String camId = camera.getCamId();
            double cameraAddedTime = StorageUtils.INSTANCE.timeWhenCameraAdded(camId);
            // True when the camera was added less than 180000 ms ago: added 120 s earlier gives
            // 120000 < 180000, true; 200 s earlier gives false.
            boolean isNeedConfigureCamera = (System.currentTimeMillis() - cameraAddedTime) < (3 * 60 * 1000);

            boolean isConfiguredStream = StorageUtils.INSTANCE.streamIsConfigured(camId);

            // A recent camera whose stream is not yet configured is forced to PENDING, which makes
            // this method show the configuration state below and stop before opening video.
            if (isNeedConfigureCamera && !isConfiguredStream) {
                camera.setStatus(Camera.LiveStatus.PENDING.ordinal());
            }
        }

        super.setCamera(camera);

        String urlSD = null;
        String urlHD = null;
        if (camera != null) {
            boolean oldMode = isOldMode.get();
            urlSD = camera.getStreamSD(oldMode);
            urlHD = camera.getStreamHD(oldMode);
        }

        // если один из стримов отсутствует - скрыть кнопку переключения HD-SD
        boolean enableSwitch = !(TextUtils.isEmpty(urlSD) || TextUtils.isEmpty(urlHD));
        getViewState().visibleHdButton(enableSwitch);

        if (camera != null) {
            boolean isHDStream = isHD(camera);
            // buildLiveStream returns null when the chosen URL is empty, which the check below
            // turns into a video error.
            currentStreamURL = buildLiveStream(camera, isHDStream);
            getViewState().setSivHD(isHDStream ? StreamType.HD : StreamType.SD);

            // A pending camera stays on the configuration screen; no player is opened on this
            // call.
            if (camera.getStatus() == Camera.LiveStatus.PENDING.ordinal()) {
                getViewState().showCameraIsConfiguration(true);
                return;
            }
        }

        // Also reached with a null camera, where currentStreamURL keeps its earlier value;
        // openVideo then only releases the player, logs and returns.
        if (TextUtils.isEmpty(currentStreamURL)) {
            String camTalveliaId = camera != null ? camera.getCamId() : "";
            Log.e(this.getClass().getSimpleName(), "Live stream SD url is null. Camera id = " + camTalveliaId + ". Stop player!");
            getViewState().showVideoError();
        } else {
            openVideo(camera);
        }
    }

    private void openVideo(Camera camera) {
        // Drops the previous playback first, unless isRunOverlay is set, and disables screenshots
        // until the PLAYING event enables them again.
        releasePlayer();
        getViewState().enableScreenshotBtn(false);

        if (camera == null) {
            Log.d(this.getClass().getSimpleName(), "Open video, camera is null");
            return;
        }

        if (camera.getStatus() == Camera.LiveStatus.ERROR.ordinal()) {
            getViewState().showVideoError();
            return;
        }

        // Value 3 is published to the view before each attempt; the failure paths publish 4.
        state = 3;
        getViewState().changeState(state);

        Log.d(this.getClass().getSimpleName(), "Try open video = " + tries.incrementAndGet());

        // Attempt limit: 5 normally, 60 while the stream is not marked configured, giving a newly
        // added camera more retries.
        int maxTriesCount = 5;
        String camId = camera.getCamId();
        // если камера была недавно добавлена, возможно идет её настройка - видео не доступно
        if (!StorageUtils.INSTANCE.streamIsConfigured(camId)) {
            maxTriesCount = MAX_TRIES_WHEN_CONFIGURED;
        }

        // Checked after the increment, so the call whose increment makes the counter equal the
        // limit gives up instead of playing, hides the configuration state and shows the network
        // error.
        if (tries.get() == maxTriesCount) {
            Log.d(this.getClass().getSimpleName(), "Unable to open video. Max tries: " + maxTriesCount);
            getViewState().showCameraIsConfiguration(false);
            state = 4;
            getViewState().changeState(state);
            getViewState().showToast(R.string.stream_network_error);
            onFatalError();
            return;
        }

        if (!TextUtils.isEmpty(currentStreamURL)) {
            getViewState().showPreview(true);
        }
        else {
            getViewState().showVideoError();
        }

        // No view is passed here; the screen is attached by the surface listener from
        // setSurfaceProvider when a surface is created.
        play(null);
        isRunOverlay.set(false);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        getViewState().setKeepScreenOn(false);
        super.onDestroy();
    }

    @Override
    public String getScreenshotFolderName() {
        return "Онлайн";
    }

    @Override
    public String getScreenshotName() {
        Date now = new Date(System.currentTimeMillis());
        return "live_" + format.format(now);
    }

    public void sendStateSizeVideo(boolean full) {
        super.sendStateSizeVideoToCache(full);
    }

    @Override
    public void showSomeMessage(String message) {
        getViewState().showToast(message);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    private synchronized void releasePlayer() {
        // Skips release while isRunOverlay is set; synchronized on the presenter, as is
        // setEnabledMute.
        if (isRunOverlay.get()) {
            return;
        }

        releasePlayback();
    }

    @Override
    public synchronized void setEnabledMute(boolean isEnabled, boolean isUserAction) {
        super.setEnabledMute(isEnabled, isUserAction);

        // Copied to a local so a concurrent releasePlayback cannot null it between the check and
        // the call; volume 0 when muted, 1 otherwise.
        Playback playback = this.playback;
        if (playback != null) {
            playback.setVolume(isEnabled ? 0f : 1f);
        }
    }

    public boolean hasAudio() {
        Playback playback = this.playback;
        return playback != null && playback.hasAudio();
    }

    @Override
    public void setSurfaceProvider(ISurfaceProvider surfaceProvider) {
        super.setSurfaceProvider(surfaceProvider);

        // Each new surface is attached to whatever playback is stored under PLAYBACK, so a player
        // started without a view gets its screen later.
        surfaceProvider.addListener(new ISurfaceListener() {

            @Override
            public void onCreate(Surface surface, TextureView view) {
                VideoManager.getPlayback(
                        PLAYBACK,
                        (playback) -> {
                            if (playback != null) {
                                playback.setScreen(new ViewScreen(view));
                            }
                            return null;
                        });
            }

            @Override
            public void onDestroy(Surface surface) {
            }

        });

    }

    public void play(TextureView textureView) {
        final String url = currentStreamURL;
        final Camera camera = this.camera;
        // Does nothing when there is no URL or no camera.
        if (url != null && !url.isEmpty() && camera != null) {
            final String camId = camera.getCamId();

            // Key such as camId_HD, used to store or clear the fallback play mode per camera and
            // stream kind.
            final String playModeKey = camera.getCamId() + "_" + (isHDSource ? "HD" : "SD");

            VideoManager.getPlayback(
                    PLAYBACK,
                    (playback) -> {
                        // The previous playback under this key is released before the new one
                        // replaces it.
                        if (playback != null) {
                            playback.release();
                        }

                        // Single-source playlist repeated with Repeate.ALL, played through
                        // ExoVsPlayer, starting in audio-and-video mode.
                        Playback newPlayback = new Playback(PLAYBACK, new Playlist(new Source(url), Playlist.Repeate.ALL), ExoVsPlayer.class);
                        this.playback = newPlayback;
                        newPlayback.setPlayMode(Playback.PLAY_MODE_AUDIO_VIDEO);

                        if (textureView != null) {
                            newPlayback.setScreen(new ViewScreen(textureView));
                        }

                        newPlayback.clearOnStateListener();

                        final String logTag = "SLDP для камеры " + camId + " с потоком " + (isHDSource ? "HD" : "SD");
                        newPlayback.setOnStateListener(
                                (player, event) -> {
                                    switch (event) {
                                        // ошибка воспроизведения
                                        case Playback.WORK_STATE_READY:
                                            // A READY event with a last error drives the fallback:
                                            // audio+video drops to video-only, stores 1 under
                                            // playModeKey and reruns the same player; a video-only
                                            // failure switches to old mode, clears the stored mode
                                            // and rebuilds via _setCamera; a failure already in
                                            // old mode ends in onFatalError.
                                            if (player.getLastError() != null) {

                                                if (player.getPlayMode() == Playback.PLAY_MODE_AUDIO_VIDEO) {
                                                    getViewState().showToast(R.string.player_optimization);
                                                    player.setPlayMode(Playback.PLAY_MODE_ONLY_VIDEO);
                                                    StorageUtils.INSTANCE.setPlayMode(playModeKey, 1);
                                                    Log.e(logTag, "перешел на трансляцию без аудио");
                                                    VideoManager.runPlayback(player);
                                                } else {
                                                    if (isOldMode.get()) {
                                                        getViewState().showToast(R.string.player_error);
                                                        onFatalError();
                                                    } else {
                                                        getViewState().showToast(R.string.player_try_again);
                                                        Log.e(logTag, "перешел на RTSP поток");
                                                        isOldMode.set(true);
                                                        if (isOldMode.get()) {
                                                            StorageUtils.INSTANCE.removePlayMode(playModeKey);
                                                            _setCamera(camera);
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        // плеер готов к воспроизведению
                                        case Playback.WORK_STATE_PLAYING:
                                            // Once playing, hides preview and spinner, sizes the
                                            // view from player metadata when present, and enables
                                            // the controls disabled earlier.
                                            getViewState().showPreview(false);
                                            getViewState().showLoadingProgress(false);
                                            IPlayerMeta meta = player.getMeta();

                                            if (meta != null) {
                                                getViewState().setSizeVideo(meta.getVideoWidth(), meta.getVideoHeight());
                                            }

                                            getViewState().setKeepScreenOn(true);
                                            getViewState().enableHDButton(true);
                                            getViewState().enableScreenshotBtn(true);

                                            // Mute state is updated 500 ms later through
                                            // changeStateMuteRunnable, after STARTING has set the
                                            // volume to zero.
                                            handler.postDelayed(changeStateMuteRunnable, 500);

                                            break;
                                        case Playback.WORK_STATE_STARTING:
                                            // Starting silences the player.
                                            player.setVolume(0f);
                                            break;
                                        default:
                                    }
                                    return null;
                                });

                        VideoManager.runPlayback(newPlayback);
                        getViewState().playerReady();
                        return null;
                    });
        }
    }

    public void onPause() {
        state = 5;
        releasePlayer();
    }

    public void onResume() {
        if (state == 5) {
            getViewState().setRealVideoSize(isRealSize(camera));
            openVideo(camera);
            getViewState().showPreview(true);
        }
    }

    public void switchHDorSD(boolean isHDStream) {
        if (camera == null) return;

        // The HD button stays disabled until the PLAYING event or the missing-URL branch below
        // enables it again.
        getViewState().enableHDButton(false);

        String camTalveliaId = camera.getCamId();
        StreamType stream = isHDStream ? StreamType.HD : StreamType.SD;
        if (camTalveliaId != null) {
            // The saved choice is read back by isHD on the next setCamera.
            StorageUtils.INSTANCE.saveStreamType(camTalveliaId, stream);
        }

        getViewState().setSivHD(stream);

        currentStreamURL = buildLiveStream(camera, isHDStream);

        // A missing URL for the chosen kind releases the player and reports the error instead of
        // opening video.
        if (currentStreamURL == null) {
            releasePlayer();
            state = 4;
            getViewState().changeState(state);
            getViewState().showToast("Ошибка при открытии видео " + (isHDStream ? "HD" : "SD") + ".\nНет ссылки на поток");
            getViewState().enableHDButton(true);
            return;
        }

        openVideo(camera);
    }

    private final Runnable changeStateMuteRunnable = () -> {
        getViewState().changeStateMute();
    };

    private void onFatalError() {
        // Shows the error and lets the screen sleep; the playback itself is not released here.
        getViewState().showVideoError();
        getViewState().setKeepScreenOn(false);
    }

    public String buildLiveStream(Camera camera, boolean isHDStream) {
        // Records the requested kind in isHDSource even when null is returned.
        isHDSource = isHDStream;
        boolean oldMode = isOldMode.get();
        String url = isHDStream ? camera.getStreamHD(oldMode) : camera.getStreamSD(oldMode);
        if (TextUtils.isEmpty(url)) return null;
        // HD URLs take the camera signature and SD URLs the sub signature, joined after a question
        // mark.
        return url + "?" + (isHDStream ? camera.getSignature() : camera.getSubSignature());
    }

    private boolean isHD(Camera camera) {
        String camTalveliaId = camera.getCamId();
        // A null id or no saved HD choice means SD.
        boolean isHDStream = (camTalveliaId != null && StorageUtils.INSTANCE.getStreamType(camTalveliaId) == StreamType.HD);
        return isHDStream;
    }

}
