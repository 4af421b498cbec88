// Stand-in for the RTSP source of the media3 fork, which can't be had here (nor media3-exoplayer-rtsp):
// with the members that ExoVsPlayer calls, it hands ExoPlayer a source that reads the stream of its
// link over HTTP from the same host, port and path (the backend stand-in serves it there), so that
// the player's own states and errors still reach Playback.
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
            return ProgressiveMediaSource.Factory(data).createMediaSource(overHttp(item))
        }
    }

    /** The same link with the http scheme: same host, port, path and query. */
    internal fun overHttp(item: MediaItem): MediaItem =
        item.buildUpon().setUri(item.localConfiguration!!.uri.buildUpon().scheme("http").build()).build()
}
