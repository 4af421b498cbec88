/*
 * View contract taking visibility, latest fragment time, preview bitmap and player state.
 */
package info.talvelia.presentation.cameras.players.archive;

import android.graphics.Bitmap;

public interface ISegmentNotExistView {
    void show(boolean visible, long latestFragment, Bitmap preview, int playerState);
}
