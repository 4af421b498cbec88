/*
 * Shows an intercom call screen. It is started either from a push, with a camera id plus an
 * optional preview url and session id, or with a SIP call id. After onCreate, preProcessing hands
 * that data to CallPresenter, which then drives the screen through updateView, updateCamera,
 * setPreviewUrl and hide. updateView sets up the cancel, accept and door buttons from whether the
 * call has a SIP leg and whether it is answered or opened, and starts or stops ringing. The camera
 * stream plays on a TextureView through a VideoManager playback registered under PLAYBACK, and
 * onPause releases it together with the ringtone and vibration.
 */
package info.talvelia.presentation.call

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.TextureView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import dagger.android.AndroidInjection

import info.talvelia.app.App
import info.talvelia.common.utils.LockUtils
import info.talvelia.databinding.ActivityCallBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.activities.ABaseActivity
import info.talvelia.presentation.launch.LaunchActivity

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import soft.eac.appmvptemplate.common.visible
import soft.eac.exoplayer.ExoVsPlayer
import soft.eac.sipservice.SipManager
import soft.eac.sipservice.client.Call
import soft.eac.sipservice.common.SipListener
import soft.eac.videoservice.VideoManager
import soft.eac.videoservice.exception.UnsupportedException
import soft.eac.videoservice.exception.WaitTimeoutException
import soft.eac.videoservice.playback.Playback
import soft.eac.videoservice.playback.Playlist
import soft.eac.videoservice.playback.Source
import soft.eac.videoservice.view.ViewScreen

class CallActivity : ABaseActivity(ActivityCallBinding::class.java),
    ICallView {

    // ***************************************************************
    // CONST
    // ***************************************************************
    companion object {
        /**
         * SINGLE_TOP with CLEAR_TOP sends a repeat start to onNewIntent of the existing screen
         * instead of opening a second one. NEW_TASK allows starting from a non-activity context,
         * and NO_HISTORY keeps the screen off the back stack once it is left.
         */
        private fun intent(context: Context) =
            Intent(context, CallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        fun show(
            context: Context,
            cameraId: String,
            previewUrl: String? = null,
            sessionId: String? = null
        ) {
            val lastSessionId = CallPresenter.lastSessionId
            // A start is skipped only when a non-blank sessionId equals
            // CallPresenter.lastSessionId, so a repeated push for the same session opens nothing;
            // a null or blank sessionId always starts the screen.
            if (sessionId.isNullOrBlank() || sessionId != lastSessionId) {
                intent(context)
                    .putExtra(ARG_CAMERA_ID, cameraId)
                    .apply {
                        previewUrl?.let {
                            putExtra(ARG_PREVIEW_URL, previewUrl)
                        }
                        sessionId?.let {
                            putExtra(ARG_CALL_SESSION_ID, sessionId)
                        }
                    }
                    .let { context.startActivity(it) }

                // SIP is resumed only after a start has been sent and only if it is not already
                // active; the callback passed here does nothing.
                if (!SipManager.isActiveSip()) {
                    SipManager.resume { }
                }
            }
        }

        /**
         * Passes only the call id; preProcessing later resolves it through
         * presenter.callProcessing.
         */
        fun show(context: Context, call: Call) {
            intent(context)
                .putExtra(ARG_CALL_ID, call.id)
                .let { context.startActivity(it) }
        }

        /**
         * Intent extra keys, read back by the getter methods near the end of the class.
         */
        private const val ARG_CAMERA_ID = "ARG_CAMERA_ID"
        private const val ARG_PREVIEW_URL = "ARG_PREVIEW_URL"
        private const val ARG_CALL_SESSION_ID = "ARG_CALL_SESSION_ID"
        private const val ARG_CALL_ID = "ARG_CALL_ID"

        /**
         * Key of the live stream playback in VideoManager; play and onPause both get and release
         * the playback by this name.
         */
        private const val PLAYBACK = "INTERCOM_LIVE"
        /**
         * Child indexes for setShowViewIndex: the cancel container uses 0 or 1, and the accept
         * container uses BTN_ANSWER (2) or one of the unlock indexes.
         */
        private const val BTN_CANCEL = 0
        private const val BTN_REJECT = BTN_CANCEL + 1
        private const val BTN_ANSWER = BTN_REJECT + 1

        /**
         * Unlock indexes, used on both the accept container and vsvOpenDoor; index 1 is chosen
         * once the call is opened.
         */
        private const val BTN_UNLOCK_1 = 0
        private const val BTN_UNLOCK_2 = BTN_UNLOCK_1 + 1
    }

    // ***************************************************************
    // Private
    // ***************************************************************
    private val binding by lazy { viewBinding as ActivityCallBinding }

    /**
     * The ringtone and vibrator that are currently active. Each is set to null before it is
     * stopped, so a later release or init call does not stop the same one again.
     */
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null


    // ***************************************************************
    // Settings
    // ***************************************************************
    override fun inject(): Unit = AndroidInjection.inject(this)
    // ***************************************************************
    // Presenter
    // ***************************************************************
    @Inject
    @InjectPresenter
    lateinit var presenter: CallPresenter

    /**
     * Hands the Dagger-injected presenter to Moxy, which gets it through the binder instead of
     * creating its own instance.
     */
    @ProvidePresenter
    fun providePresenter() = presenter

    // ***************************************************************
    // Life Cycle Methods
    // ***************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPlayerVisible(false)
        LockUtils.initLockSettings(this)
        // Intent handling is posted so that it runs after onCreate returns. If neither a camera id
        // nor a call id yields true, a second post closes the screen, which opens LaunchActivity
        // when the fragment back stack is empty.
        App.handler.post {
            if (!preProcessing(intent)) App.handler.post { closeActivity { shutdown() } }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A repeat start reaches this method because of SINGLE_TOP. Its result is ignored, so an
        // intent without usable extras leaves the current screen as it is.
        intent?.let { App.handler.post { preProcessing(it) } }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so SIP events reach the presenter
        // only while the screen is in front.
        SipManager.addListener(sipListener)
    }

    override fun onPause() {
        // Pausing stops the stream, ringtone and vibration, and onResume does not restart them;
        // only a later updateView or updateCamera does.
        VideoManager.releasePlayback(PLAYBACK)
        release()
        super.onPause()
        SipManager.removeListener(sipListener)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroyActivity()
    }


    // ***************************************************************
    // View Methods
    // ***************************************************************
    override fun addCall(call: TalveliaCall) {

    }

    override fun removeCall(call: TalveliaCall) {

    }

    /**
     * Rebuilds every button and click listener from the call state on each call, then rings only
     * if the call is neither answered nor opened. Example: an unanswered SIP call with a camera
     * shows reject, answer, and a door button at unlock index 0.
     */
    override fun updateView(call: TalveliaCall) {
        binding.llActionContainer.visible(true)
        binding.vsvOpenDoor.visible(false)

        val showViewByIndex: Int
        binding.vsvCancelContainer.apply {
            // A call with a SIP leg is rejected locally and then reported to the presenter. A
            // push-only call ends as completed once it is opened, and as a rejected push
            // otherwise.
            if (call.sip != null) {
                setOnClickListener {
                    call.reject()
                    presenter.onRejectCall(call)
                }

                showViewByIndex = BTN_REJECT
            } else {
                if (call.isOpened()) setOnClickListener { presenter.onCallCompleted(call) }
                else setOnClickListener { presenter.onRejectPushCall(call) }

                showViewByIndex = BTN_CANCEL
            }
            setShowViewIndex(showViewByIndex)
        }

        binding.vsvAcceptContainer.apply {
            // The accept button is hidden when the call has neither a camera nor a SIP leg; the
            // SIP branch below may change its visibility again.
            val visible = call.camera != null || call.sip != null
            visible(visible)

            val showViewIndex: Int
            val sip = call.sip
            if (sip != null) {
                binding.vsvOpenDoor.setShowViewIndex(if (call.isOpened()) BTN_UNLOCK_2 else BTN_UNLOCK_1)
                // Before answering, accept answers the call, and a separate door button appears if
                // there is a camera. After answering, accept itself becomes the unlock button,
                // shown only with a camera, while vsvOpenDoor stays hidden from the top of this
                // method.
                if (!sip.isAnswered()) {
                    setOnClickListener { presenter.onAnswerCall(call) }

                    binding.vsvOpenDoor.apply {
                        setOnClickListener { openDoor(call) }
                        visible(call.camera != null)
                    }
                    showViewIndex = BTN_ANSWER
                } else {
                    visible(call.camera != null)
                    showViewIndex = if (call.isOpened()) BTN_UNLOCK_2 else BTN_UNLOCK_1
                    setOnClickListener { openDoor(call) }
                }
            } else {
                // On a push-only call, accept always opens the door, and it is visible only when a
                // camera is present.
                showViewIndex = if (call.isOpened()) BTN_UNLOCK_2 else BTN_UNLOCK_1
                setOnClickListener { openDoor(call) }
            }

            setShowViewIndex(showViewIndex)

        }

        // Because playCall runs on every update of a ringing call, it restarts the sound and
        // vibration and arms the auto-cancel again each time.
        if (call.isAnswered() || call.isOpened()) stopCall()
        else playCall(call)
    }

    override fun updateCamera(call: TalveliaCall) {
        // Throws IllegalStateException if the call has no camera.
        val camera = call.camera ?: throw IllegalStateException()
        setPlayerVisible(false)
        setCamera(camera)
    }

    override fun hide() {
        closeActivity { finish() }
    }

    private fun setPlayerVisible(state: Boolean) {
    }

    /**
     * A null link hides the preview. Otherwise the image view is shown at once and hidden again
     * only if loading fails.
     */
    override fun setPreviewUrl(link: String?) {
        link?.let {
            binding.ivPreview.visible(true)
            Glide.with(this)
                .load(link)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.ivPreview.visible(false)
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded image into ivPreview itself.
                        return false
                    }
                })
                .into(binding.ivPreview)
        } ?: binding.ivPreview.visible(false)
    }

    // ***************************************************************
    // Logic Methods
    // ***************************************************************
    private fun closeActivity(onNotEmptyStack: () -> Unit) {
        // With no fragments on the back stack, LaunchActivity is opened and the callback does not
        // run.
        if (supportFragmentManager.backStackEntryCount == 0) LaunchActivity.show(this)
        else onNotEmptyStack()
    }

    private fun openDoor(call: TalveliaCall) {
        // The pending auto-cancel is removed first, so the timer armed by playCall cannot reject
        // the call after the door was asked to open.
        call.removeAutoCancel()
        presenter.openDoor(call)
    }

    private fun shutdown() {
        finish()
    }

    private fun playCall(call: TalveliaCall) {
        // simple sound and vibrate
        initRingtone()
        initVibrate()
        // If the call is still ringing when the auto-cancel fires, it is reported to the presenter
        // as rejected.
        call.setAutoCancel { presenter.onRejectCall(call) }
    }

    private fun stopCall() {
        release()
    }

    private fun setCamera(
        camera: Camera,
        withLowPriority: Boolean = false
    ) {
        setPreviewUrl(camera.previewUrl)
        play(binding.textureView, camera, withLowPriority)
    }

    private fun initRingtone() {
        // Any previous ringtone is stopped before a new one starts, so repeated updateView calls
        // do not stack sounds.
        ringtone
            ?.apply { ringtone = null }
            ?.stop()

        RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            .let { uri -> RingtoneManager.getRingtone(this, uri) }
            // getRingtone gives null when no ringtone can be played for the uri.
            ?.apply {
                // Looping is set only on API 28 and later; on older versions the sound plays
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isLooping = true
                play()
            }
            .let { ringtone -> this.ringtone = ringtone }
    }

    private fun initVibrate() {
        vibrator
            ?.apply { vibrator = null }
            ?.cancel()

        // The pattern is a 0 ms delay, 500 ms on and 1000 ms off. Repeat index 0 restarts it from
        // the first entry, so it repeats until it is cancelled.
        val pattern = longArrayOf(0, 500, 1000)

        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            .apply { vibrator = this }
            .apply {
                // API 26 and later use a VibrationEffect with alarm usage attributes; older
                // versions use the pattern overload with the same repeat index.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrate(
                        VibrationEffect.createWaveform(
                            pattern, 0
                        ), AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build()
                    )
                else vibrate(pattern, 0)
            }
    }

    /**
     * Does nothing for whichever of the two is already null.
     */
    private fun release() {
        ringtone?.let {
            ringtone = null
            it.stop()
        }

        vibrator?.let {
            vibrator = null
            it.cancel()
        }
    }


    private fun play(view: TextureView, camera: Camera, withLowPriority: Boolean) {
        // When the camera gives no url for the requested priority, nothing plays and the preview
        // image stays.
        val url = camera.getStreamLowPriority(withLowPriority) ?: return
        // Releases any playback registered under PLAYBACK so the new url is used, then builds one
        // that repeats the single source.
        VideoManager.releasePlayback(PLAYBACK)
        // A playback that is still returned here is reused, but its screen and listeners are
        // replaced; clearing the old listeners stops state events from being handled twice.
        VideoManager.getPlayback(PLAYBACK) {
            VideoManager.runPlayback(
                (it ?: Playback(PLAYBACK, Playlist(Source(url), Playlist.Repeate.ALL), ExoVsPlayer::class.java))
                    .setPlayMode(Playback.PLAY_MODE_AUDIO_VIDEO)
                    .setScreen(ViewScreen(view))
                    .clearOnStateListener()
                    .addOnStateListener { state ->
                        val playback = this
                        println(state)
                        when (state) {
                            // On READY with a recorded error, the code falls back. A timeout first
                            // retries with video only; a second timeout, or an unsupported stream,
                            // calls setCamera with the opposite priority. Example: a high-priority
                            // url times out, then times out again with video only, so the
                            // low-priority url is tried.
                            Playback.WORK_STATE_READY -> {
                                val lastError = playback.lastError
                                if (lastError is WaitTimeoutException) {
                                    // on timeout retry once with the other play mode, then switch stream
                                    if (playback.playMode == Playback.PLAY_MODE_AUDIO_VIDEO) {
                                        playback.setPlayMode(Playback.PLAY_MODE_ONLY_VIDEO)
                                        VideoManager.runPlayback(playback)
                                    } else {
                                        if (withLowPriority) setCamera(camera, false)
                                        else setCamera(camera, true)
                                    }
                                } else if (lastError is UnsupportedException) {
                                    if (withLowPriority) setCamera(camera, false)
                                    else setCamera(camera, true)
                                }
                            }
                            Playback.WORK_STATE_STARTING -> {
                                // Audio is muted as soon as the stream starts.
                                playback.setVolume(0f)
                            }
                            Playback.WORK_STATE_PLAYING -> {
                                binding.ivPreview.visible(false)
                                setPlayerVisible(true)
                                playback.meta?.let {
                                    val videoWidth = it.getVideoWidth()
                                    val videoHeight = it.getVideoHeight()
                                    val viewWidth = view.width
                                    val viewHeight = view.height
                                    val scaleX = 1f
                                    // Keeps the full view width and scales the height to match the
                                    // video's aspect ratio, then centres the image vertically.
                                    // Example: a 1280x720 video in a 1080x1920 view gives scaleY =
                                    // 720/1920*1080/1280 ≈ 0.316, a drawn height of about 608 px,
                                    // and dy ≈ 656.
                                    val scaleY = videoHeight / viewHeight.toFloat() * viewWidth.toFloat() / videoWidth
                                    val txt = Matrix()
                                    txt.preScale(scaleX, scaleY)
                                    val dy = viewHeight / 2.toFloat() - viewHeight * scaleY / 2.toFloat()
                                    txt.postTranslate(0f, dy)
                                    view.setTransform(txt)
                                }
                                // Keeps the display awake once video is playing.
                                view.setKeepScreenOn(true)
                            }
                        }
                    }
            )
        }
    }

    // ***************************************************************
    // Helper
    // ***************************************************************

    private fun getCameraId(intent: Intent = this.intent) =
        intent.getStringExtra(ARG_CAMERA_ID)

    private fun getPreviewUrl(intent: Intent = this.intent) =
        intent.getStringExtra(ARG_PREVIEW_URL)

    private fun getSessionId(intent: Intent = this.intent) =
        intent.getStringExtra(ARG_CALL_SESSION_ID)

    private fun getCallId(intent: Intent = this.intent) =
        intent.getStringExtra(ARG_CALL_ID)

    private val sipListener = object : SipListener() {
        // Returns the presenter's answer to the SIP layer for each incoming call.
        override fun onIncomingCall(call: Call): Boolean {
            return presenter.onIncomingCall(call)
        }

        override fun onCallComplete(call: Call) {
            presenter.onCallCompleted(call)
        }

        override fun onNetworkAvailable(value: Boolean) {
            // Fades the disconnect card in when the network is lost and out when it comes back.
            binding.cvDisconnect.animate().alpha(if (value) 0f else 1f).start()
        }
    }

    /**
     * A camera id takes precedence: with one, the push path runs and the result is true. Otherwise
     * a call id decides through callProcessing, and with neither extra, or a null result, the
     * method returns false.
     */
    private fun preProcessing(intent: Intent) = (getCameraId(intent)?.let {
        presenter.pushProcessing(
            it,
            getPreviewUrl(intent),
            getSessionId(intent)
        )
        true
    } ?: getCallId(intent)?.let {
        presenter.callProcessing(it)
    }) == true
}
