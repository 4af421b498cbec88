// Stand-in for Softvelum's SLDP source (ws/wss), which can't be had here: with the member that
// ExoVsPlayer calls, it hands ExoPlayer a source that reads the stream of its link over HTTP from the
// same host, port and path (the backend stand-in serves it there), so that the player's own states
// and errors still reach Playback.
package eac.softvelum.media3

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import eac.media3.exoplayer.rtsp.RtspMediaSource

object SldpMediaSource {
    class Factory {
        fun createMediaSource(item: MediaItem): MediaSource =
            ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory()).createMediaSource(RtspMediaSource.overHttp(item))
    }
}
