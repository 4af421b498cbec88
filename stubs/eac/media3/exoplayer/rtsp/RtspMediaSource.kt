// Stand-in for the RTSP source of the media3 fork, which can't be had here (nor media3-exoplayer-rtsp):
// with the members that ExoVsPlayer calls, it hands ExoPlayer a source that opens the stream URL over
// the player's own data source, so that the player's own states and errors still reach Playback.
package eac.media3.exoplayer.rtsp

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

object RtspMediaSource {
    class Factory {
        private var debug = false
        private var timeoutMs = 8_000L
        private var userAgent: String? = null

        fun setDebugLoggingEnabled(value: Boolean) = apply { debug = value }
        fun setForceUseRtpTcp(value: Boolean) = apply { }
        fun setTimeoutMs(value: Long) = apply { timeoutMs = value }
        fun setUserAgent(value: String) = apply { userAgent = value }

        fun createMediaSource(item: MediaItem): MediaSource {
            if (debug) log.d("createMediaSource: ${item.localConfiguration?.uri}")
            val data = DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(timeoutMs.toInt())
                .setReadTimeoutMs(timeoutMs.toInt())
            return ProgressiveMediaSource.Factory(data).createMediaSource(item)
        }
    }
}
