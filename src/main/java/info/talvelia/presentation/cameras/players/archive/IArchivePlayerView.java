/*
 * Declares the archive-playback operations a presenter drives through IArchivePlayerView$$State:
 * timeline positioning and data, playback control, and archive status messages. These are added to
 * the operations inherited from IPlayerView.
 */
package info.talvelia.presentation.cameras.players.archive;

import info.talvelia.domain.models.data.TimeLineDataStream;
import info.talvelia.presentation.cameras.detail.common.ICameraProvider;
import info.talvelia.presentation.cameras.players.IPlayerView;

import java.util.List;

import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The type-level SkipStrategy covers each method declared here, so none of them is stored for
 * replay, and a view attached after a call never receives it.
 */
@StateStrategyType(SkipStrategy.class)
public interface IArchivePlayerView extends IPlayerView {
    void showFrameIsExistSegment(boolean show, long time);

    void changeSeekPosition(long changed);

    void setVideoTime(long videoTime);

    void setSelectedDate(long selectedDate);

    void setDuration(long value);

    void setTimeline(List<TimeLineDataStream> timeline, int timeZone);

    void setMoveDetection(List<TimeLineDataStream> timeline);

    void drawMoveDetections(List<TimeLineDataStream> timeline);

    void setCameraProvider(ICameraProvider camera);

    void play();

    void pause();

    void waitArchive(boolean state);

    void showArchiveRequestedMessage(long camId);

    void showDownloadArchive();

    void onDemoModeState();
}
