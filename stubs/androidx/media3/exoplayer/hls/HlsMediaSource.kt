// Stand-in for media3-exoplayer-hls, which is not served here: with the members that ExoVsPlayer
// calls, it hands ExoPlayer a progressive source for the playlist URL, so that the player's own
// states and errors still reach Playback.
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

object HlsMediaSource {
    class Factory(private val dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(item: MediaItem): MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item)
    }
}
