/*
 * Playback drives one IPlayer engine at a time, created by reflection from a player class, feeding
 * it sources from a Playlist and showing video on an optional IScreen. Calls to play, pause, stop,
 * toNext and toPrevious check the atomic work state before acting on the engine. The engine
 * reports back through changeStatesListener, which updates workState and passes each new state to
 * the registered state listeners. Errors from the engine or from state listeners go to the error
 * listeners, or are printed when there are none. From INIT or READY, play() discards any old
 * engine and builds a new one, so timeout, reply flag, config and play mode are kept here and
 * pushed into each new engine.
 */
package soft.eac.videoservice.playback

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import soft.eac.videoservice.VideoManager
import soft.eac.videoservice.player.ABaseVsPlayer
import soft.eac.videoservice.player.AChangeStatesListener
import soft.eac.videoservice.player.IPlayer
import soft.eac.videoservice.player.IPlayerMeta
import soft.eac.videoservice.view.IScreen

class Playback(
    val key: String,
    playlist: Playlist,
    screen: IScreen?,
    playerType: Class<*>
) : IPlaying {
    /**
     * A null playerType falls back to VideoManager.getDefaultPlayer(), and the source is wrapped
     * as Playlist(source).
     */
    @JvmOverloads
    constructor(key: String, source: Source, playerType: Class<*>? = null)
            : this(key, Playlist(source), null, playerType ?: VideoManager.getDefaultPlayer())

    constructor(key: String, playlist: Playlist = Playlist(), playerType: Class<*>)
            : this(key, playlist, null, playerType)

    @JvmOverloads
    constructor(key: String, playlist: Playlist = Playlist(), screen: IScreen? = null)
            : this(key, playlist, screen, VideoManager.getDefaultPlayer())

    companion object {
        const val PLAY_MODE_ONLY_VIDEO = 1
        const val PLAY_MODE_ONLY_AUDIO = 2
        const val PLAY_MODE_AUDIO_VIDEO = 3

        private val handler by lazy { Handler(Looper.getMainLooper()) }

        const val WORK_STATE_INIT = -1
        const val WORK_STATE_READY = 0
        const val WORK_STATE_STARTING = 1
        const val WORK_STATE_PLAYING = 2
        const val WORK_STATE_PAUSE = 3

        // This event code is only passed to state listeners and never stored in workState, so
        // getState() keeps reporting the real playback state.
        const val WORK_STATE_CHANGE_VIDEO_SIZE = 10
    }

    var playMode: Int = PLAY_MODE_AUDIO_VIDEO
        private set

    var lastError: Throwable? = null
        private set
    /**
     * The order of the state values matters: isActive() tests state > READY, so it is true for
     * STARTING, PLAYING and PAUSE.
     */
    private var workState = AtomicInteger(WORK_STATE_INIT)
    private var useReply: Boolean = false
    private var waitPlayTimeout: Long = 5000L

    private var lastScreen: IScreen? = null
    private var player: IPlayer? = null
    /**
     * The cast is unchecked, so a wrong class only fails when createPlayer() calls newInstance(),
     * which also needs a no-argument constructor.
     */
    private val playerType: Class<IPlayer> = playerType as Class<IPlayer>
    /**
     * Each engine created by createPlayer() gets this listener. Apart from play() and
     * setPlaylist(), it is the only code that changes workState.
     */
    private val changeStatesListener = object : AChangeStatesListener() {
        override fun onPlay(player: IPlayer) {
            lastError = null
            setWorkState(WORK_STATE_PLAYING)
        }

        override fun onPause(player: IPlayer) {
            setWorkState(WORK_STATE_PAUSE)
        }

        override fun onPrepare(player: IPlayer) {
            lastError = null
            setWorkState(WORK_STATE_STARTING)
        }

        override fun onError(player: IPlayer, th: Throwable) {
            lastError = th
            this@Playback.onError(th)
        }

        override fun onCompleted(player: IPlayer, source: Source) {
            setWorkState(WORK_STATE_READY)
        }

        override fun onVideoSizeChanged(player: IPlayer, width: Int, height: Int) {
            onStateChanged(WORK_STATE_CHANGE_VIDEO_SIZE)
        }
    }

    private var playlistRef: Playlist = playlist
    private var screenRef: IScreen? = screen

    private var playerConfig: PlayerConfig? = null

    private val onStateListeners = mutableListOf<Playback.(state: Int) -> Unit>()
    private val onErrorListeners = mutableListOf<Playback.(th: Throwable) -> Unit>()

    val source: Source? get() = playlistRef.current()

    val meta: IPlayerMeta? get() = player as IPlayerMeta?

    init {
        log("created")
    }

    /**
     * If the old engine is active, it is stopped and the state is forced to READY so that play()
     * takes the branch that builds a new engine. From STARTING, stop() does nothing, but play()
     * still releases the old engine.
     */
    fun setPlaylist(playlist: Playlist): Playback {
        log("setPlaylist => $playlist")
        this.playlistRef = playlist
        if (isActive()) {
            stop()
            setWorkState(WORK_STATE_READY)
            play()
        }
        return this
    }

    fun setSource(source: Source): Playback {
        return setPlaylist(Playlist(source))
    }

    fun setScreen(screen: IScreen?): Playback {
        log("setScreen => $screen")
        // The previous screen is kept for release only if it differs from the new one, so setting
        // the same screen again never releases it.
        lastScreen = screenRef?.takeIf { it !== screen }
        screenRef = screen
        // With no engine yet, the screen is only stored and play() hands it to the next engine. An
        // invalid screen is attached once it reports a state change. The old screen is released
        // only after the new one is attached.
        screen?.also { screen ->
            player?.also { player ->
                if (screen.isValid()) {
                    player.setScreen(screen)
                    lastScreen?.also { last -> release(last) }
                } else {
                    screen.setOnStateChangedListener {
                        player.setScreen(it)
                        lastScreen?.also { last -> release(last) }
                    }
                }
            }
        }
        return this
    }

    fun setPlayerConfig(config: PlayerConfig): Playback {
        playerConfig = config
        return this
    }

    /**
     * Replaces every existing state listener with this single one.
     */
    fun setOnStateListener(listener: Playback.(state: Int) -> Unit): Playback =
        synchronized(onStateListeners) {
            onStateListeners.clear()
            onStateListeners.add(listener)
            this
        }

    fun addOnStateListener(listener: Playback.(state: Int) -> Unit): Playback =
        synchronized(onStateListeners) {
            // Duplicates are found by lambda equality, so adding the same lambda instance twice
            // keeps one entry.
            if (!onStateListeners.contains(listener)) {
                onStateListeners.add(listener)
            }
            this@Playback
        }

    fun removeOnStateListener(listener: Playback.(state: Int) -> Unit): Playback =
        synchronized(onStateListeners) {
            onStateListeners.remove(listener)
            this@Playback
        }

    fun clearOnStateListener(): Playback =
        synchronized(onStateListeners) {
            onStateListeners.clear()
            this@Playback
        }

    /**
     * Listeners run under the lock on whatever thread reports the state. An exception from one
     * listener is sent to onError, and the remaining listeners still run.
     */
    fun onStateChanged(state: Int) {
        synchronized(onStateListeners) {
            onStateListeners.forEach {
                try {
                    it.invoke(this, state)
                } catch (t: Throwable) {
                    onError(t)
                }
            }
        }
    }

    fun setOnErrorListener(listener: Playback.(th: Throwable) -> Unit): Playback =
        synchronized(onErrorListeners) {
            onErrorListeners.clear()
            onErrorListeners.add(listener)
            this@Playback
        }

    fun addOnErrorListener(listener: Playback.(th: Throwable) -> Unit): Playback =
        synchronized(onErrorListeners) {
            if (!onErrorListeners.contains(listener)) {
                onErrorListeners.add(listener)
            }
            this@Playback
        }

    fun removeOnErrorListener(listener: Playback.(th: Throwable) -> Unit): Playback =
        synchronized(onErrorListeners) {
            onErrorListeners.remove(listener)
            this@Playback
        }

    fun clearOnErrorListener(): Playback =
        synchronized(onErrorListeners) {
            onErrorListeners.clear()
            this@Playback
        }

    /**
     * Exceptions thrown by error listeners are only printed, never sent back into onError, so a
     * failing listener cannot recurse.
     */
    fun onError(error: Throwable) {
        synchronized(onErrorListeners) {
            if (onErrorListeners.isNotEmpty()) {
                onErrorListeners.forEach {
                    try {
                        it.invoke(this, error)
                    } catch (err: Throwable) {
                        err.printStackTrace()
                    }
                }
            } else {
                error.printStackTrace()
            }
        }
    }

    fun getPlaylist() = synchronized(this) { this.playlistRef }

    fun getScreen() = screenRef

    fun getState(): Int = workState.get()

    fun isReady(): Boolean = getState() == WORK_STATE_READY

    fun isActive(): Boolean = getState() > WORK_STATE_READY

    fun isPlaying(): Boolean = getState() == WORK_STATE_PLAYING

    fun isPause(): Boolean = getState() == WORK_STATE_PAUSE

    /**
     * These accessors return false or zero when no engine exists.
     */
    fun hasAudio(): Boolean = player?.hasAudio() ?: false

    fun setVolume(value: Float) {
        player?.setVolume(value)
    }

    fun getVolume(): Float = player?.getVolume() ?: 0f

    fun setSpeed(value: Float) {
        player?.setSpeed(value)
    }

    fun getSpeed(): Float = player?.getSpeed() ?: 0f

    fun getBitrate(): Long = player?.getBitrate() ?: 0L

    fun getDuration(): Long = player?.getDuration() ?: 0

    fun setPosition(value: Long) {
        player?.setPosition(value)
    }

    fun getPosition(): Long = player?.getPosition() ?: 0

    /**
     * The mode is stored so later engines get it, but only ABaseVsPlayer engines receive it.
     */
    fun setPlayMode(value: Int): Playback {
        log("setPlayMode => $value")
        this.playMode = value
        (player as? ABaseVsPlayer)?.setPlayMode(value)
        return this
    }

    /**
     * The field is cleared, then the old engine is stopped. workState is left unchanged.
     */
    fun release() {
        log("release => $player")
        player?.also { engine ->
            player = null
            engine.stop()
        }
    }

    override fun play() {
        log("play => ${workState.get()}")
        // INIT or READY builds a new engine, PAUSE resumes the current one, and STARTING or
        // PLAYING are ignored.
        when (workState.get()) {
            WORK_STATE_INIT,
            WORK_STATE_READY -> {
                setWorkState(WORK_STATE_READY)
                release()
                // The playlist is advanced with next(). A null result is reported through onError
                // instead of being thrown. The engine is fully configured before it is stored and
                // started.
                getPlaylist().next()?.also { source ->
                    lastError = null
                    log("Play: ${source.link}")
                    createPlayer().also { engine ->
                        engine.setWaitPlayTimeout(this.waitPlayTimeout)
                        engine.setSource(source)
                        engine.setScreen(getScreen())
                        engine.useReply(this@Playback.useReply)
                        this.player = engine
                        engine.play()
                    }
                } ?: onError(IllegalStateException("Error[$key]: Source undefined"))
            }
            WORK_STATE_PAUSE -> {
                player?.also { engine ->
                    engine.play()
                }
            }
            else -> {}
        }
    }

    override fun pause() {
        log("pause")
        // The move to PAUSE comes later from the engine's onPause callback, not from this method.
        if (workState.get() == WORK_STATE_PLAYING) {
            player?.also { engine ->
                engine.pause()
            }
        }
    }

    override fun stop() {
        log("stop")
        // Only PLAYING or PAUSE stop the engine. This method sets no state itself.
        if (workState.get() == WORK_STATE_PLAYING || workState.get() == WORK_STATE_PAUSE) {
            player?.also { engine ->
                engine.stop()
            }
        }
    }

    override fun useReply(value: Boolean) {
        log("breakReplay: $value")
        useReply = value
        player?.useReply(value)
    }

    override fun toNext() {
        log("toNext")

        // Navigation reuses the current engine. Without an engine, next() is never called, so the
        // playlist position does not move. An exception is thrown if hasNext() is true but next()
        // returns null.
        if (playlistRef.hasNext()) {
            player?.also { player ->
                player.stop()
                (playlistRef.next() ?: throw IllegalStateException("Next source is NULL"))
                    .also { source ->
                        player.setSource(source)
                        player.play()
                    }
            }
        }
    }

    override fun toPrevious() {
        log("toPrevious")
        // Mirrors toNext() using hasPrevious() and previous().
        if (playlistRef.hasPrevious()) {
            player?.also { player ->
                player.stop()
                (playlistRef.previous() ?: throw IllegalStateException("Previous source is NULL"))
                    .also { source ->
                        player.setSource(source)
                        player.play()
                    }
            }
        }
    }

    /**
     * The timeout is stored for engines created by later play() calls and is also applied to the
     * current engine.
     */
    override fun setWaitPlayTimeout(timeout: Long) {
        this.waitPlayTimeout = timeout
        player?.setWaitPlayTimeout(timeout)
    }


    // ************************************************************************************** //
    //                                        PRIVATE LOGIC                                   //
    // ************************************************************************************** //

    private fun createPlayer(): IPlayer {
        // A new engine is made on every play() from INIT or READY. The listener is attached before
        // any other call; config and play mode apply only to ABaseVsPlayer.
        return playerType.newInstance().apply {
            setOnChangeStatesListener(changeStatesListener)
            if (this is ABaseVsPlayer) {
                playerConfig?.also {
                    setPlayerConfig(it)
                }
                setPlayMode(playMode)
            }
        }
    }

    /**
     * The screen's release runs on the main looper after delayMillis. The return value is what
     * Handler.postDelayed reports.
     */
    private fun release(screen: IScreen, delayMillis: Long = 0): Boolean {
        return synchronized(handler) {
            handler.postDelayed({ screen.release() }, delayMillis)
        }
    }

    private fun log(msg: String) {
        Log.d("${this.javaClass.simpleName}[$key]", msg)
    }

    /**
     * The listeners are notified only when the value actually changes. Setting the same value
     * again only logs and returns false.
     */
    private fun setWorkState(value: Int): Boolean {
        if (workState.get() != value) {
            workState.set(value)
            onStateChanged(value)
            return true
        } else {
            log("setWorkState => ${workState.get()} / $value")
        }
        return false
    }
}
