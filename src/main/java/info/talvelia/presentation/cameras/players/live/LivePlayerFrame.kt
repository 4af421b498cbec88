/*
 * Shows a live camera stream and its control panel, passing lifecycle events, camera changes and
 * panel clicks to a Moxy presenter and applying the presenter's callbacks to the HD, mute and
 * fullscreen buttons. The presenter field is filled by Dagger in inject() and handed to Moxy
 * through providePresenter. Once the player is ready, the frame gives its surface provider to the
 * presenter. Sound counts as muted when the presenter reports no audio or when a flag stored for
 * the camera is set.
 */
package info.talvelia.presentation.cameras.players.live

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

import androidx.transition.TransitionManager

import dagger.android.DaggerApplication

import info.talvelia.R
import info.talvelia.common.utils.StorageUtils
import info.talvelia.databinding.LivePlayerFrameBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.players.ABasePlayerFrame

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class LivePlayerFrame : ABasePlayerFrame, ILivePlayerView {
    @InjectPresenter
    @Inject
    lateinit var presenter: LivePlayerPresenter

    /**
     * Moxy reaches this through the generated binder; it returns the Dagger-injected field, so
     * reading it before inject() has run throws UninitializedPropertyAccessException.
     */
    @Suppress("UNUSED")
    @ProvidePresenter
    fun providePresenter(): LivePlayerPresenter {
        return presenter
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        LivePlayerFrameBinding::class.java, context, attrs, defStyleAttr
    )

    /**
     * The application context must be a DaggerApplication, otherwise the cast throws
     * ClassCastException.
     */
    override fun inject() {
        (context.applicationContext as DaggerApplication).androidInjector().inject(this)
    }

    override fun playerReady() {
        presenter.setSurfaceProvider(surfaceProvider)
    }

    /**
     * An active mute switch means sound is on, so it is set to the opposite of the mute state;
     * this passes false as the second argument, where the click handler passes true.
     */
    override fun changeStateMute() {
        pcpPanel?.mute?.isActive = !isMuteSound()
        presenter.setEnabledMute(isMuteSound(), false)
    }

    /**
     * For example, when hasAudio() is false the result is true whatever flag is stored, and the
     * stored flag is not read.
     */
    private fun isMuteSound(): Boolean {
        return !presenter.hasAudio() || getLocalStateMute()
    }

    private fun getLocalStateMute(): Boolean {
        return StorageUtils.isMuteSound(requireCam().camId ?: "")
    }

    override fun changeOrientation(isPortrait: Boolean) {
    }

    override fun visibleHdButton(value: Boolean) {
        pcpPanel?.HD?.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setSivHD(type: StreamType?) {
        pcpPanel?.HD?.isActive = type == StreamType.HD
    }

    override fun enableHDButton(value: Boolean) {
        pcpPanel?.HD?.isEnabled = value
    }

    override fun onPause() {
        presenter.onPause()
    }

    override fun onResume() {
        presenter.onResume()
    }

    /**
     * hideControls() runs on every show request, even a repeated one; the transition and the super
     * call run only when the value differs from lastShowStatus.
     */
    override fun showControls(show: Boolean) {
        if (show) hideControls()
        if (lastShowStatus == show) return
        lastShowStatus = show
        pcpPanel?.apply {
            TransitionManager.beginDelayedTransition(this)
            this.visibility = if (show) View.VISIBLE else View.GONE
        }
        super.showControls(show)
    }

    /**
     * State 3 shows the progress, 1 hides the progress and the preview, 4 hides the progress and
     * the controls; any other value only reaches the super call.
     */
    override fun changeState(state: Int) {
        super.changeState(state)
        when (state) {
            3 -> {
                showLoadingProgress(true)
            }
            1 -> {
                showLoadingProgress(false)
                showPreview(false)
            }
            4 -> {
                showLoadingProgress(false)
                showControls(false)
            }
        }
    }

    override fun setCamera(camera: Camera?) {
        super.setCamera(camera)
        // Playback is released before the new camera, which may be null, is passed to the
        // presenter.
        presenter.releasePlayback()
        presenter.setCamera(camera)
    }

    override fun onLandscape() {
        setIsPortraitOrientation(false)
        pcpPanel?.fullScreen?.isActive = true
    }

    override fun onPortrait() {
        setIsPortraitOrientation(true)
        pcpPanel?.fullScreen?.isActive = false
    }

    override fun initButtons() {
        super.initButtons()
        // The click handlers below need the panel, so a missing panel fails here instead of being
        // skipped.
        val pcpPanel = pcpPanel ?: throw IllegalStateException()

        pcpPanel.HD.setOnClickListener {
            // The requested type is the opposite of the button's current state; the button itself
            // is updated later through setSivHD.
            presenter.switchHDorSD(!pcpPanel.HD.isActive)
        }

        pcpPanel.mute.setOnClickListener {
            if (!presenter.hasAudio()) {
                // Without audio the switch is left as it is and only a toast is shown.
                showToast(R.string.camera_not_sound)
                return@setOnClickListener
            }
            // An active switcher means sound is on, so its previous state is the new mute flag
            val active = pcpPanel.mute.isActive
            pcpPanel.mute.isActive = !active
            presenter.setEnabledMute(active, true)
        }
    }

    override fun saveScreenshot(bitmap: Bitmap) {
        presenter.saveScreenshot(context, bitmap)
    }

    override fun sendStateVideoSizeToCache(isViewRealSize: Boolean) {
        presenter.sendStateSizeVideo(isViewRealSize)
    }

    /**
     * Used for the stored mute lookup, so that lookup throws when no camera has been set.
     */
    private fun requireCam(): Camera {
        return camera ?: throw IllegalStateException("Camera cannot be null")
    }
}
