// Stand-in for Softvelum's SLDP source (ws/wss), which can't be had here: with the member that
// ExoVsPlayer calls, it hands ExoPlayer a source that opens the stream URL over the player's own data
// source, so that the player's own states and errors still reach Playback.
package eac.softvelum.media3

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

object SldpMediaSource {
    class Factory {
        fun createMediaSource(item: MediaItem): MediaSource =
            ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory()).createMediaSource(item)
    }
}
