/*
 * Sits between a presenter and its archive player views, turning each view call into a command
 * object that a Moxy strategy either discards or keeps for later. Every interface method follows
 * the same steps: build its command, let viewCommands.beforeApply record or ignore it, forward the
 * call to each attached view, then call afterApply. Commands kept by SingleStateStrategy or
 * AddToEndSingleStrategy stay in the shared viewCommands queue and are replayed through their
 * apply methods when a view attaches later. SkipStrategy commands reach only the views attached at
 * call time. Call order therefore matters, because a SingleStateStrategy call clears everything
 * stored before it.
 */
package info.talvelia.presentation.cameras.players.archive;

import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.models.data.TimeLineDataStream;
import info.talvelia.presentation.cameras.detail.common.ICameraProvider;
import info.talvelia.presentation.cameras.players.FullScreenModeListener;
import info.talvelia.presentation.common.actions.Action;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.MvpDelegate;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import soft.eac.appmvptemplate.common.IOnActivityResultProvider;
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider;

public class IArchivePlayerView$$State extends MvpViewState<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> implements info.talvelia.presentation.cameras.players.archive.IArchivePlayerView {

    /**
     * Delivered only to views attached right now, because SkipStrategy leaves the queue untouched.
     * With no view attached, the show flag and time are dropped, and a later view never sees them.
     */
    @Override
    public void showFrameIsExistSegment(boolean show, long time) {
        ShowFrameIsExistSegmentCommand command = new ShowFrameIsExistSegmentCommand(show, time);
        // Runs before the no-view check so that, for strategies that store commands, the queue is
        // updated even when no view is listening. Under SkipStrategy this call does nothing.
        this.viewCommands.beforeApply(command);

        // With no attached view the method returns here and never reaches afterApply. Any command
        // the strategy stored in beforeApply stays queued for the next attach.
        if(hasNotView()) return;

        // Calls each view directly instead of going through command.apply, so every attached view
        // receives exactly the arguments the presenter passed.
        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showFrameIsExistSegment(show, time);
        }

        // Lets the strategy react after delivery; under SkipStrategy this step does nothing
        // either.
        this.viewCommands.afterApply(command);
    }

    /**
     * A seek position reaches only current views. If a seek happens while no view is attached, a
     * re-attached view keeps its old position until the presenter sends a new one.
     */
    @Override
    public void changeSeekPosition(long changed) {
        ChangeSeekPositionCommand command = new ChangeSeekPositionCommand(changed);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.changeSeekPosition(changed);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The video time is not stored, so a view attached after this call starts without it until the
     * next value arrives.
     */
    @Override
    public void setVideoTime(long videoTime) {
        SetVideoTimeCommand command = new SetVideoTimeCommand(videoTime);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setVideoTime(videoTime);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The selected date goes only to live views. Nothing is stored, so a presenter that needs it
     * restored after re-attach must call this again.
     */
    @Override
    public void setSelectedDate(long selectedDate) {
        SetSelectedDateCommand command = new SetSelectedDateCommand(selectedDate);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setSelectedDate(selectedDate);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The duration reaches only views attached at call time. Zero or negative values are passed
     * through unchanged, since no check is made here.
     */
    @Override
    public void setDuration(long value) {
        SetDurationCommand command = new SetDurationCommand(value);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setDuration(value);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Forwards the list and the time zone together, passing the list reference as received. With
     * no attached view, both are discarded.
     */
    @Override
    public void setTimeline(List<TimeLineDataStream> timeline, int timeZone) {
        SetTimelineCommand command = new SetTimelineCommand(timeline, timeZone);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setTimeline(timeline, timeZone);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Same delivery rule as setTimeline but without a time zone. The command holds the list
     * reference only while the strategy inspects it.
     */
    @Override
    public void setMoveDetection(List<TimeLineDataStream> timeline) {
        SetMoveDetectionCommand command = new SetMoveDetectionCommand(timeline);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setMoveDetection(timeline);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Sends the motion-detection list for drawing to current views only. An empty list is
     * forwarded like any other.
     */
    @Override
    public void drawMoveDetections(List<TimeLineDataStream> timeline) {
        DrawMoveDetectionsCommand command = new DrawMoveDetectionsCommand(timeline);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.drawMoveDetections(timeline);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The camera provider is not kept for replay. A view created after this call therefore has no
     * provider unless the presenter sets it again.
     */
    @Override
    public void setCameraProvider(ICameraProvider camera) {
        SetCameraProviderCommand command = new SetCameraProviderCommand(camera);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setCameraProvider(camera);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Play is a one-shot command: it is lost when no view is attached and is never replayed after
     * the view is recreated.
     */
    @Override
    public void play() {
        PlayCommand command = new PlayCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.play();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Counterpart of play. Because neither is stored, a view re-attached after pause does not
     * learn the paused state from this queue.
     */
    @Override
    public void pause() {
        PauseCommand command = new PauseCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.pause();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The waiting flag goes only to live views. Calling with true and then false while detached
     * leaves a new view in its own default state.
     */
    @Override
    public void waitArchive(boolean state) {
        WaitArchiveCommand command = new WaitArchiveCommand(state);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.waitArchive(state);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A one-shot message carrying the camera id. Because it is not stored, the message cannot
     * reappear on every re-attach.
     */
    @Override
    public void showArchiveRequestedMessage(long camId) {
        ShowArchiveRequestedMessageCommand command = new ShowArchiveRequestedMessageCommand(camId);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showArchiveRequestedMessage(camId);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Triggers the download UI on current views only; since it is not stored, it is not shown
     * again when a view attaches later.
     */
    @Override
    public void showDownloadArchive() {
        ShowDownloadArchiveCommand command = new ShowDownloadArchiveCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showDownloadArchive();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The demo-mode notice is sent to attached views only, and no copy is kept.
     */
    @Override
    public void onDemoModeState() {
        OnDemoModeStateCommand command = new OnDemoModeStateCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.onDemoModeState();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * SingleStateStrategy applies here: beforeApply empties the queue and stores this command. A
     * view attaching later therefore receives only this fullscreen flag and none of the commands
     * stored earlier.
     */
    @Override
    public void setFullscreenButtonsMode(boolean isFullScreen) {
        SetFullscreenButtonsModeCommand command = new SetFullscreenButtonsModeCommand(isFullScreen);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setFullscreenButtonsMode(isFullScreen);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Stored as the only queued command. A later attach replays onPause until another single-state
     * call replaces it.
     */
    @Override
    public void onPause() {
        OnPauseCommand command = new OnPauseCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.onPause();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Replaces a stored onPause, or any other stored command, with onResume, so only the later of
     * the two is replayed.
     */
    @Override
    public void onResume() {
        OnResumeCommand command = new OnResumeCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.onResume();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Example: while detached, setCamera(c) followed by changeState(3) leaves only
     * ChangeStateCommand(3) in the queue. On attach the new view gets changeState(3), and the
     * camera is not replayed.
     */
    @Override
    public void changeState(int state) {
        ChangeStateCommand command = new ChangeStateCommand(state);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.changeState(state);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Clears the queue and keeps only the ready signal. A re-attached view is told the player is
     * ready but loses any settings stored earlier.
     */
    @Override
    public void playerReady() {
        PlayerReadyCommand command = new PlayerReadyCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.playerReady();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A toggle with no argument. Since it is stored as the only command, a replay toggles once on
     * the new view rather than restoring a known mute value.
     */
    @Override
    public void changeStateMute() {
        ChangeStateMuteCommand command = new ChangeStateMuteCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.changeStateMute();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The boxed Boolean, including null, is forwarded as received. It is then stored alone in the
     * queue and replayed to the next view.
     */
    @Override
    public void showStateMute(Boolean isMuteSound) {
        ShowStateMuteCommand command = new ShowStateMuteCommand(isMuteSound);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showStateMute(isMuteSound);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The parent delegate is stored in InitCommand and replayed. A view attaching later therefore
     * gets init with the same delegate, unless another single-state call has cleared it first.
     */
    @Override
    public void init(MvpDelegate<?> parentDelegate) {
        InitCommand command = new InitCommand(parentDelegate);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.init(parentDelegate);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The stored command keeps a reference to the listener until a later single-state call
     * replaces it. Each view that attaches in the meantime is handed that listener.
     */
    @Override
    public void setFullScreenListener(info.talvelia.presentation.cameras.players.FullScreenModeListener fullScreenListener) {
        SetFullScreenListenerCommand command = new SetFullScreenListenerCommand(fullScreenListener);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setFullScreenListener(fullScreenListener);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Stores the Camera reference rather than a snapshot, so any fields changed on that object
     * before replay are what the new view sees.
     */
    @Override
    public void setCamera(info.talvelia.domain.models.data.Camera camera) {
        SetCameraCommand command = new SetCameraCommand(camera);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setCamera(camera);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Preview visibility is kept as the sole stored command. With show false, a replay hides the
     * preview on the attaching view.
     */
    @Override
    public void showPreview(boolean show) {
        ShowPreviewCommand command = new ShowPreviewCommand(show);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showPreview(show);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The error display survives detach: after the queue is cleared this command is stored and
     * replayed, so the error reappears on the next attached view.
     */
    @Override
    public void showVideoError() {
        ShowVideoErrorCommand command = new ShowVideoErrorCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showVideoError();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The configuration flag is kept as the only stored command and replayed on attach; any
     * command stored before it is discarded.
     */
    @Override
    public void showCameraIsConfiguration(boolean value) {
        ShowCameraIsConfigurationCommand command = new ShowCameraIsConfigurationCommand(value);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showCameraIsConfiguration(value);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Unlike the neighbouring setters, this one uses SkipStrategy. The keep-screen-on flag
     * therefore reaches live views only and is never replayed.
     */
    @Override
    public void setKeepScreenOn(boolean value) {
        SetKeepScreenOnCommand command = new SetKeepScreenOnCommand(value);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setKeepScreenOn(value);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The permission-result provider is stored alone and handed to the next attached view. Any
     * command stored before it is cleared.
     */
    @Override
    public void setPermissionsProvider(IOnRequestPermissionsResultProvider provider) {
        SetPermissionsProviderCommand command = new SetPermissionsProviderCommand(provider);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setPermissionsProvider(provider);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Handled the same way as setPermissionsProvider. Calling that method and then this one leaves
     * only this provider stored, so a later view never receives the permissions provider.
     */
    @Override
    public void setActivityResultProvider(IOnActivityResultProvider provider) {
        SetActivityResultProviderCommand command = new SetActivityResultProviderCommand(provider);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setActivityResultProvider(provider);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The Kotlin listener takes a Boolean and returns Unit. It is stored as the only command and
     * replayed to views that attach later.
     */
    @Override
    public void setOnChangeVisibleToolsListener(Function1<? super Boolean, Unit> listener) {
        SetOnChangeVisibleToolsListenerCommand command = new SetOnChangeVisibleToolsListenerCommand(listener);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setOnChangeVisibleToolsListener(listener);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * onLandscape and onPortrait each clear the queue, so only the latest orientation call is
     * replayed.
     */
    @Override
    public void onLandscape() {
        OnLandscapeCommand command = new OnLandscapeCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.onLandscape();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Replaces a stored onLandscape; whichever orientation was called last is the one a new view
     * receives.
     */
    @Override
    public void onPortrait() {
        OnPortraitCommand command = new OnPortraitCommand();
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.onPortrait();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The real-size flag is stored alone. A later setSizeVideo does not remove it, because
     * AddToEndSingleStrategy only drops commands carrying its own tag.
     */
    @Override
    public void setRealVideoSize(boolean isReal) {
        SetRealVideoSizeCommand command = new SetRealVideoSizeCommand(isReal);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setRealVideoSize(isReal);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops an earlier stored command tagged setSizeVideo and appends this
     * one, keeping everything else. Example: queue [SetCamera] plus setSizeVideo(1280, 720) gives
     * [SetCamera, SetSizeVideo(1280, 720)], and both are replayed in that order.
     */
    @Override
    public void setSizeVideo(int wight, int height) {
        SetSizeVideoCommand command = new SetSizeVideoCommand(wight, height);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.setSizeVideo(wight, height);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The screenshot button state is stored alone and replayed; any command stored before it is
     * discarded.
     */
    @Override
    public void enableScreenshotBtn(boolean enable) {
        EnableScreenshotBtnCommand command = new EnableScreenshotBtnCommand(enable);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.enableScreenshotBtn(enable);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A one-shot screenshot notice with file name, directory and downloader. It is not stored, so
     * it does not reappear after re-attach.
     */
    @Override
    public void showScreenshotMessage(String fileName, String dirName, info.talvelia.common.filemanager.ImageDownloader imageDownloader) {
        ShowScreenshotMessageCommand command = new ShowScreenshotMessageCommand(fileName, dirName, imageDownloader);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showScreenshotMessage(fileName, dirName, imageDownloader);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Progress visibility goes only to live views. A view attached during loading does not get
     * show true from this queue.
     */
    @Override
    public void showLoadingProgress(boolean show) {
        ShowLoadingProgressCommand command = new ShowLoadingProgressCommand(show);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showLoadingProgress(show);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A String toast, delivered once to attached views and dropped when none are attached.
     */
    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showToast(message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The resource-id overload has its own command class but shares the showToast tag with the
     * String overload. Neither overload is stored.
     */
    @Override
    public void showToast(int messageId) {
        ShowToast1Command command = new ShowToast1Command(messageId);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showToast(messageId);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The snackbar text and action go to current views only. No command keeps the action after
     * this call returns.
     */
    @Override
    public void showSnack(String message, Action action) {
        ShowSnackCommand command = new ShowSnackCommand(message, action);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showSnack(message, action);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The resource-id snackbar overload, with the same tag as the String version. It is dropped
     * when no view is attached.
     */
    @Override
    public void showSnack(int messageId, Action action) {
        ShowSnack1Command command = new ShowSnack1Command(messageId, action);
        this.viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view: views) {
            view.showSnack(messageId, action);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Holds the flag and time passed to showFrameIsExistSegment. apply would reissue them, but
     * under SkipStrategy the queue never holds this command, so replay never reaches apply.
     */
    public class ShowFrameIsExistSegmentCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean isShow;
        public final long time;

        ShowFrameIsExistSegmentCommand(boolean isShow, long time) {
            super("showFrameIsExistSegment", SkipStrategy.class);
            this.isShow = isShow;
            this.time = time;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showFrameIsExistSegment(isShow, time);
        }
    }

    /**
     * The field is named position while the view method calls its parameter changed. Both carry
     * the same long seek value.
     */
    public class ChangeSeekPositionCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final long position;

        ChangeSeekPositionCommand(long position) {
            super("changeSeekPosition", SkipStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.changeSeekPosition(position);
        }
    }

    /**
     * A SkipStrategy command like this one exists only long enough for beforeApply and afterApply
     * to inspect it.
     */
    public class SetVideoTimeCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final long time;

        SetVideoTimeCommand(long time) {
            super("setVideoTime", SkipStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setVideoTime(time);
        }
    }

    /**
     * Keeps the selected date as a long, which apply passes back unchanged.
     */
    public class SetSelectedDateCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final long selectedDate;

        SetSelectedDateCommand(long selectedDate) {
            super("setSelectedDate", SkipStrategy.class);
            this.selectedDate = selectedDate;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setSelectedDate(selectedDate);
        }
    }

    /**
     * apply forwards the stored duration without any range check.
     */
    public class SetDurationCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final long value;

        SetDurationCommand(long value) {
            super("setDuration", SkipStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setDuration(value);
        }
    }

    /**
     * Keeps the timeline list by reference together with the time zone. apply passes both in the
     * same order as the interface method.
     */
    public class SetTimelineCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final List<TimeLineDataStream> timeline;
        public final int timeZone;

        SetTimelineCommand(List<TimeLineDataStream> timeline, int timeZone) {
            super("setTimeline", SkipStrategy.class);
            this.timeline = timeline;
            this.timeZone = timeZone;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setTimeline(timeline, timeZone);
        }
    }

    /**
     * The list is held by reference, not copied, so apply would use exactly the list the caller
     * passed.
     */
    public class SetMoveDetectionCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final List<TimeLineDataStream> timeline;

        SetMoveDetectionCommand(List<TimeLineDataStream> timeline) {
            super("setMoveDetection", SkipStrategy.class);
            this.timeline = timeline;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setMoveDetection(timeline);
        }
    }

    /**
     * Same shape as SetMoveDetectionCommand but tagged drawMoveDetections, so the two never match
     * each other by tag.
     */
    public class DrawMoveDetectionsCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final List<TimeLineDataStream> timeline;

        DrawMoveDetectionsCommand(List<TimeLineDataStream> timeline) {
            super("drawMoveDetections", SkipStrategy.class);
            this.timeline = timeline;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.drawMoveDetections(timeline);
        }
    }

    /**
     * Wraps the ICameraProvider argument under the tag setCameraProvider.
     */
    public class SetCameraProviderCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final ICameraProvider cameraProvider;

        SetCameraProviderCommand(ICameraProvider cameraProvider) {
            super("setCameraProvider", SkipStrategy.class);
            this.cameraProvider = cameraProvider;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setCameraProvider(cameraProvider);
        }
    }

    /**
     * Takes no arguments; its tag is the only data it carries.
     */
    public class PlayCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        PlayCommand() {
            super("play", SkipStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.play();
        }
    }

    /**
     * An argument-free command whose apply just calls pause.
     */
    public class PauseCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        PauseCommand() {
            super("pause", SkipStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.pause();
        }
    }

    /**
     * Carries the waiting flag under the tag waitArchive.
     */
    public class WaitArchiveCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean state;

        WaitArchiveCommand(boolean state) {
            super("waitArchive", SkipStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.waitArchive(state);
        }
    }

    /**
     * Carries the camera id so that apply can reissue the message for that id.
     */
    public class ShowArchiveRequestedMessageCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final long camId;

        ShowArchiveRequestedMessageCommand(long camId) {
            super("showArchiveRequestedMessage", SkipStrategy.class);
            this.camId = camId;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showArchiveRequestedMessage(camId);
        }
    }

    /**
     * A no-argument command for the download screen; apply calls showDownloadArchive.
     */
    public class ShowDownloadArchiveCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        ShowDownloadArchiveCommand() {
            super("showDownloadArchive", SkipStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showDownloadArchive();
        }
    }

    /**
     * A no-argument command for the demo-mode notice.
     */
    public class OnDemoModeStateCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        OnDemoModeStateCommand() {
            super("onDemoModeState", SkipStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.onDemoModeState();
        }
    }

    /**
     * The first command class here using SingleStateStrategy. When beforeApply receives it, the
     * queue is cleared and this command becomes its only entry.
     */
    public class SetFullscreenButtonsModeCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean isFullScreen;

        SetFullscreenButtonsModeCommand(boolean isFullScreen) {
            super("setFullscreenButtonsMode", SingleStateStrategy.class);
            this.isFullScreen = isFullScreen;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setFullscreenButtonsMode(isFullScreen);
        }
    }

    /**
     * Argument-free; on replay, apply calls onPause on the attaching view.
     */
    public class OnPauseCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        OnPauseCommand() {
            super("onPause", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.onPause();
        }
    }

    /**
     * The replayed counterpart of OnPauseCommand. Both use SingleStateStrategy, so at most one of
     * them is queued at a time.
     */
    public class OnResumeCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        OnResumeCommand() {
            super("onResume", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.onResume();
        }
    }

    /**
     * Keeps the int state so that replay passes exactly that value; for example,
     * ChangeStateCommand(3) calls changeState(3) on the new view.
     */
    public class ChangeStateCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final int state;

        ChangeStateCommand(int state) {
            super("changeState", SingleStateStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.changeState(state);
        }
    }

    /**
     * Replaying this command tells a newly attached view that the player is ready.
     */
    public class PlayerReadyCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        PlayerReadyCommand() {
            super("playerReady", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.playerReady();
        }
    }

    /**
     * Replaying it calls changeStateMute once on the attaching view, with no stored value.
     */
    public class ChangeStateMuteCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        ChangeStateMuteCommand() {
            super("changeStateMute", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.changeStateMute();
        }
    }

    /**
     * The field is a boxed Boolean, so a null passed in is kept and replayed as null.
     */
    public class ShowStateMuteCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final Boolean isMuteSound;

        ShowStateMuteCommand(Boolean isMuteSound) {
            super("showStateMute", SingleStateStrategy.class);
            this.isMuteSound = isMuteSound;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showStateMute(isMuteSound);
        }
    }

    /**
     * Stores the parent delegate by reference so that replay can call init with it.
     */
    public class InitCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final MvpDelegate<?> parentDelegate;

        InitCommand(MvpDelegate<?> parentDelegate) {
            super("init", SingleStateStrategy.class);
            this.parentDelegate = parentDelegate;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.init(parentDelegate);
        }
    }

    /**
     * Holds the fullscreen listener; while this command is queued, it keeps the listener
     * reachable.
     */
    public class SetFullScreenListenerCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final FullScreenModeListener fullScreenListener;

        SetFullScreenListenerCommand(FullScreenModeListener fullScreenListener) {
            super("setFullScreenListener", SingleStateStrategy.class);
            this.fullScreenListener = fullScreenListener;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setFullScreenListener(fullScreenListener);
        }
    }

    /**
     * Stores the Camera object; replay hands the same instance to the new view.
     */
    public class SetCameraCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final Camera camera;

        SetCameraCommand(Camera camera) {
            super("setCamera", SingleStateStrategy.class);
            this.camera = camera;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setCamera(camera);
        }
    }

    /**
     * Holds the preview visibility flag for replay.
     */
    public class ShowPreviewCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean show;

        ShowPreviewCommand(boolean show) {
            super("showPreview", SingleStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showPreview(show);
        }
    }

    /**
     * Takes no arguments; being in the queue is enough to make a replayed view show the video
     * error.
     */
    public class ShowVideoErrorCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        ShowVideoErrorCommand() {
            super("showVideoError", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showVideoError();
        }
    }

    /**
     * Holds the configuration flag, which apply replays unchanged.
     */
    public class ShowCameraIsConfigurationCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean value;

        ShowCameraIsConfigurationCommand(boolean value) {
            super("showCameraIsConfiguration", SingleStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showCameraIsConfiguration(value);
        }
    }

    /**
     * Among the neighbouring setter commands, this constructor alone passes SkipStrategy, which is
     * why setKeepScreenOn is never replayed.
     */
    public class SetKeepScreenOnCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean value;

        SetKeepScreenOnCommand(boolean value) {
            super("setKeepScreenOn", SkipStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setKeepScreenOn(value);
        }
    }

    /**
     * Holds the permission-result provider for replay.
     */
    public class SetPermissionsProviderCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final IOnRequestPermissionsResultProvider provider;

        SetPermissionsProviderCommand(IOnRequestPermissionsResultProvider provider) {
            super("setPermissionsProvider", SingleStateStrategy.class);
            this.provider = provider;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setPermissionsProvider(provider);
        }
    }

    /**
     * Holds the activity-result provider and uses the same tag and strategy scheme as the
     * permissions command.
     */
    public class SetActivityResultProviderCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final IOnActivityResultProvider provider;

        SetActivityResultProviderCommand(IOnActivityResultProvider provider) {
            super("setActivityResultProvider", SingleStateStrategy.class);
            this.provider = provider;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setActivityResultProvider(provider);
        }
    }

    /**
     * Stores the Function1 listener. The wildcard super Boolean lets a listener typed on a
     * supertype of Boolean be stored here.
     */
    public class SetOnChangeVisibleToolsListenerCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final Function1<? super Boolean, Unit> listener;

        SetOnChangeVisibleToolsListenerCommand(Function1<? super Boolean, Unit> listener) {
            super("setOnChangeVisibleToolsListener", SingleStateStrategy.class);
            this.listener = listener;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setOnChangeVisibleToolsListener(listener);
        }
    }

    /**
     * An orientation command with no arguments; replay calls onLandscape.
     */
    public class OnLandscapeCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        OnLandscapeCommand() {
            super("onLandscape", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.onLandscape();
        }
    }

    /**
     * The portrait counterpart; replaying it calls onPortrait.
     */
    public class OnPortraitCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        OnPortraitCommand() {
            super("onPortrait", SingleStateStrategy.class);
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.onPortrait();
        }
    }

    /**
     * Holds the real-size flag for replay.
     */
    public class SetRealVideoSizeCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean isReal;

        SetRealVideoSizeCommand(boolean isReal) {
            super("setRealVideoSize", SingleStateStrategy.class);
            this.isReal = isReal;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setRealVideoSize(isReal);
        }
    }

    /**
     * The only command here using AddToEndSingleStrategy. It is matched by its tag setSizeVideo,
     * so the queue holds at most one of it, placed after whatever was already stored.
     */
    public class SetSizeVideoCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final int wight;
        public final int height;

        SetSizeVideoCommand(int wight, int height) {
            super("setSizeVideo", AddToEndSingleStrategy.class);
            this.wight = wight;
            this.height = height;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.setSizeVideo(wight, height);
        }
    }

    /**
     * Holds the screenshot button flag for replay.
     */
    public class EnableScreenshotBtnCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean enable;

        EnableScreenshotBtnCommand(boolean enable) {
            super("enableScreenshotBtn", SingleStateStrategy.class);
            this.enable = enable;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.enableScreenshotBtn(enable);
        }
    }

    /**
     * Keeps file name, directory and downloader together so that apply passes all three in their
     * original order.
     */
    public class ShowScreenshotMessageCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final String fileName;
        public final String dirName;
        public final info.talvelia.common.filemanager.ImageDownloader imageDownloader;

        ShowScreenshotMessageCommand(String fileName, String dirName, info.talvelia.common.filemanager.ImageDownloader imageDownloader) {
            super("showScreenshotMessage", SkipStrategy.class);
            this.fileName = fileName;
            this.dirName = dirName;
            this.imageDownloader = imageDownloader;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showScreenshotMessage(fileName, dirName, imageDownloader);
        }
    }

    /**
     * Holds the progress flag; SkipStrategy means this command never sits in the queue.
     */
    public class ShowLoadingProgressCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final boolean show;

        ShowLoadingProgressCommand(boolean show) {
            super("showLoadingProgress", SkipStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showLoadingProgress(show);
        }
    }

    /**
     * Holds the String toast message.
     */
    public class ShowToastCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showToast(message);
        }
    }

    /**
     * The int overload of showToast; its tag is the same showToast string that ShowToastCommand
     * uses.
     */
    public class ShowToast1Command extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final int messageId;

        ShowToast1Command(int messageId) {
            super("showToast", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showToast(messageId);
        }
    }

    /**
     * Holds the message text and the Action for the snackbar.
     */
    public class ShowSnackCommand extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final String message;
        public final Action action;

        ShowSnackCommand(String message, Action action) {
            super("showSnack", SkipStrategy.class);
            this.message = message;
            this.action = action;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showSnack(message, action);
        }
    }

    /**
     * The int-resource snackbar command, tagged showSnack like ShowSnackCommand.
     */
    public class ShowSnack1Command extends ViewCommand<info.talvelia.presentation.cameras.players.archive.IArchivePlayerView> {
        public final int messageId;
        public final Action action;

        ShowSnack1Command(int messageId, Action action) {
            super("showSnack", SkipStrategy.class);
            this.messageId = messageId;
            this.action = action;
        }

        @Override
        public void apply(info.talvelia.presentation.cameras.players.archive.IArchivePlayerView view) {
            view.showSnack(messageId, action);
        }
    }
}
