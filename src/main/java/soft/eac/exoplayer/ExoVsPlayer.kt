/*
 * Wraps a media3 ExoPlayer behind the ABaseVsPlayer contract. play() resumes a paused player;
 * otherwise it builds a new one. To build it, play() picks the source, applies the play mode to
 * track selection, chooses a media source by URI scheme, hooks up the screen surface, then
 * prepares and starts. A Player.Listener forwards size, error, play/pause and buffering events to
 * the change-states listener, and releases the player on end or error. stop releases the player
 * and reports completion once per prepare through isCompleted. With reply enabled, an error posts
 * a new play() to the main thread.
 */
package soft.eac.exoplayer

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.util.EventLogger
import eac.media3.exoplayer.rtsp.RtspMediaSource
import eac.softvelum.media3.SldpMediaSource
import soft.eac.videoservice.VideoManager
import soft.eac.videoservice.playback.Source
import soft.eac.videoservice.player.ABaseVsPlayer
import soft.eac.videoservice.view.IScreen
import java.util.concurrent.atomic.AtomicBoolean

class ExoVsPlayer : ABaseVsPlayer() {
    private var player: ExoPlayer? = null
    /**
     * When true, a playback error makes stop rebuild and restart playback instead of only
     * releasing.
     */
    private val isReply = AtomicBoolean(false)
    /**
     * Set by pause() so that the next play() resumes the existing player rather than rebuilding
     * it.
     */
    private val isPause = AtomicBoolean(false)
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Last source played, used when getSource() returns null, so a replay after an error still has
     * a link.
     */
    private var playSource: Source? = null
    private var hasAudioTrack = false
    private var videoSize: VideoSize = VideoSize.UNKNOWN

    override fun play() {
        // Resume path needs both an existing player and a prior pause(); any other call releases
        // the old player and builds a new one.
        if (player != null && isPause.get()) {
            isPause.set(false)
            player!!.play()
        } else {
            isPause.set(false)
            player?.release()
            // Throws IllegalStateException when neither the base source nor a previous source is
            // available.
            val playedSource = getSource() ?: this.playSource
            ?: throw java.lang.IllegalStateException("Source undefined")
            this.playSource = playedSource
            val playerView = getScreen()

            val context = VideoManager.getContext()
            val builder = ExoPlayer.Builder(context)
            builder.setRenderersFactory(
                DefaultRenderersFactory(context)
                    .setEnableDecoderFallback(true)
            )
            val newPlayer = builder.build().apply {
                // Assigned inside apply, before prepare, so listener callbacks and stop() already
                // see this instance.
                player = this

                // Mode 3 keeps all tracks; mode 2 disables video, mode 1 disables audio
                if (getPlayMode() != 3) {
                    // Example: mode 2 disables video and keeps audio; mode 1 disables audio and
                    // keeps video.
                    this.setTrackSelectionParameters(
                        this.getTrackSelectionParameters()
                        .buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, getPlayMode() == 2)
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, getPlayMode() == 1)
                        .build())
                }

                if (VideoManager.isDebug) {
                    val analyticsListener = EventLogger()
                    this.addAnalyticsListener(analyticsListener)
                }
                this.addListener(object : Player.Listener {
                    // Last playback state seen, so play/pause toggles are reported only once the
                    // player is READY; toggles before that are ignored here and reported on
                    // reaching READY.
                    private var playState = Player.STATE_IDLE
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        this@ExoVsPlayer.videoSize = videoSize
                        getChangeStatesListener().onVideoSizeChanged(this@ExoVsPlayer, videoSize.width, videoSize.height)
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        getChangeStatesListener().onError(this@ExoVsPlayer, error)
                        // An error with reply enabled releases the player and schedules a fresh
                        // play(), which falls back to playSource.
                        this@ExoVsPlayer.stop(isReply.get())
                    }

                    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                        log("onPlayWhenReadyChanged: $playWhenReady -> $reason // $playState")
                        if (playState == Player.STATE_READY) {
                            when (this@apply.playWhenReady) {
                                true -> getChangeStatesListener().onPlay(this@ExoVsPlayer)
                                false -> getChangeStatesListener().onPause(this@ExoVsPlayer)
                            }
                        }
                    }

                    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
                        playState = playbackState
                        log("playbackState: $playbackState")
                        when (playbackState) {
                            Player.STATE_READY -> {
                                when (this@apply.playWhenReady) {
                                    true -> getChangeStatesListener().onPlay(this@ExoVsPlayer)
                                    false -> getChangeStatesListener().onPause(this@ExoVsPlayer)
                                }
                            }
                            // Buffering goes through onPrepare, which clears isCompleted so a
                            // later stop reports completion again.
                            Player.STATE_BUFFERING -> onPrepare()
                            // End of media releases the player and reports completion, without
                            // replay.
                            Player.STATE_ENDED -> this@ExoVsPlayer.stop()
                        }
                    }

                    override fun onTracksChanged(tracks: Tracks) {
                        // Counts any audio group in the track list, whether or not it is selected.
                        hasAudioTrack = tracks.groups.any { it.type == C.TRACK_TYPE_AUDIO }
                    }
                })
            }

            val uri = Uri.parse(playedSource.link)
            val item = MediaItem.fromUri(uri)
            // A URI with no scheme takes the default branch.
            when (uri.scheme?.lowercase() ?: "") {
                "ws", "wss" -> {
                    val mediaSource = SldpMediaSource.Factory().createMediaSource(item)
                    newPlayer.setMediaSource(mediaSource)
                }
                "rtsp" -> {
                    // RTSP is forced over TCP with a 20 s timeout.
                    newPlayer.setMediaSource(
                        RtspMediaSource.Factory()
                        .setDebugLoggingEnabled(true)
                        .setForceUseRtpTcp(true)
                        .setTimeoutMs(20_000)
                        .setUserAgent("eac.ExoPlayer")
                        .createMediaSource(item))
                }
                else -> {
                    // HLS is detected by the ".m3u8" substring anywhere in the link, query
                    // included; other links go to setMediaItem.
                    if (playedSource.link.contains(".m3u8")) {
                        val dataSourceFactory = DefaultHttpDataSource.Factory()
                            .setUserAgent("eac.ExoPlayer")
                        newPlayer.setMediaSource(
                            HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(item)
                        )
                    } else {
                        newPlayer.setMediaItem(item)
                    }
                }
            }
            // The surface is attached when the screen reports a state change; setScreen attaches
            // it for a screen set while a player exists.
            playerView?.setOnStateChangedListener {
                this.initSurface(newPlayer, it)
            }
            // Resets isCompleted and notifies the listener before preparing, so completion can be
            // reported for this run.
            this.onPrepare()
            newPlayer.prepare()
            newPlayer.setPlayWhenReady(true)
        }
    }

    /**
     * No-op without a player; the pause flag is set only when there is one.
     */
    override fun pause() {
        player?.let {
            it.pause()
            isPause.set(true)
            getChangeStatesListener().onPause(this)
        }
    }

    override fun stop() {
        log("stop => $player; streamId")
        stop(false)
    }

    override fun useReply(value: Boolean) {
        isReply.set(value)
    }

    private fun stop(isReplay: Boolean) {
        log("_stop => $player; streamId; isReplay: $isReplay")
        // The field is cleared before release, so a repeated or re-entrant stop finds null and
        // neither releases twice nor reports completion twice.
        if (player != null) {
            val p = player!!
            player = null
            p.release()
            onCompleted()
            if (isReplay) {
                // Posted to the main looper so the rebuild runs after the current callback
                // returns, not inside it.
                handler.post { play() }
            }
        }
    }

    override fun setScreen(screen: IScreen?) {
        super.setScreen(screen)
        player?.let {
            screen?.let { view -> this.initSurface(it, view) }
        }
    }

    override fun hasAudio(): Boolean = hasAudioTrack

    override fun setVolume(value: Float) {
        // Does nothing until a player exists.
        player?:return
        player?.volume = value
    }
    override fun getVolume(): Float = player?.volume ?: 0f

    override fun setSpeed(value: Float) {
        player?:return
        player?.setPlaybackSpeed(value)
    }
    /**
     * Returns 0 when there is no player.
     */
    override fun getSpeed(): Float = player?.playbackParameters?.speed ?: 0f

    override fun getDuration(): Long = player?.duration ?: 0L
    override fun getPosition(): Long = player?.contentPosition ?: 0L
    override fun setPosition(value: Long) {
        player?.seekTo(value)
    }
    override fun getVideoWidth(): Int = videoSize.width
    override fun getVideoHeight(): Int = videoSize.height
    /**
     * Bitrate is not reported; always -1.
     */
    override fun getBitrate(): Long = -1L

    private fun onPrepare() {
        log("onPrepare")
        isCompleted.set(false)
        // Only a source from getSource() triggers the notice; a fallback to playSource alone does
        // not.
        if(getSource() != null) {
            getChangeStatesListener().onPrepare(this)
        }
    }

    private val isCompleted = AtomicBoolean()
    private fun onCompleted() {
        log("onCompleted: ${isCompleted.get()}")
        // Completion fires at most once until onPrepare clears the flag.
        if(isCompleted.get()) return
        isCompleted.set(true)
        getSource()?.apply {
            getChangeStatesListener().onCompleted(this@ExoVsPlayer, this)
        } ?: log("onCompleted: Source Not Found")
    }

    /**
     * Precedence is surface, then surfaceView, then textureView; if all are null, no output is
     * attached.
     */
    private fun initSurface(p: ExoPlayer, screen: IScreen) {
        screen.surface?.let {
            p.setVideoSurface(it)
            return
        }
        screen.surfaceView?.let {
            p.setVideoSurfaceView(it)
            return
        }
        screen.textureView?.let {
            p.setVideoTextureView(it)
            return
        }
    }
}
