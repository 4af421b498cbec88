/*
 * Screen for a camera's notification settings: it shows the intercom-calling and push switches,
 * sends their changes to CamSettingsPresenter and starts or stops the SIP service based on the
 * result. The host activity must implement ICamSettingsView, and ICamsManager for the SIP
 * decisions. When the camera has no camNotify yet, initCamera asks the presenter to load it
 * instead of filling the switches. The presenter talks back through ICamSettingsFragment, and
 * onSuccess then tells the activity that the camera list changed.
 */
package info.talvelia.presentation.settings.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import dagger.android.support.AndroidSupportInjection
import info.talvelia.common.utils.IntercomUtils
import info.talvelia.databinding.FragmentNotifySettingsBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.ICamsManager
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.ASettingsFragment
import info.talvelia.presentation.settings.ICamSettingsView
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.sipservice.SipManager

class CamSettingsFragment : ASettingsFragment(
    FragmentNotifySettingsBinding::class.java
), ICamSettingsFragment {

    @Inject
    @InjectPresenter
    lateinit var presenter: CamSettingsPresenter

    /**
     * Hands Moxy the Dagger-built instance, so inject must have run before this; otherwise reading
     * the lateinit field throws.
     */
    @ProvidePresenter
    fun providePresenter(): CamSettingsPresenter = presenter

    private val binding: FragmentNotifySettingsBinding get() = viewBinding as FragmentNotifySettingsBinding

    companion object {
        /**
         * The camera goes into the arguments through buildArgs, so it survives fragment
         * recreation.
         */
        fun create(camera: Camera): CamSettingsFragment =
            CamSettingsFragment().apply {
                arguments = ASettingsFragment.buildArgs(camera)
            }
    }

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the activity is not an ICamSettingsView, because the camera selector and the
        // schedule screen are reached through it.
        val root = activity as? ICamSettingsView
            ?: throw IllegalStateException("Need root object on type: ICamSettingsView")
        root.showCamSelector(true)
        initEvents(root)
    }

    override fun initCamera(camera: Camera) {
        super.initCamera(camera)
        val params = camera.camNotify
        if (params == null) {
            presenter.loadNotifySettings(camera)
        } else {
            // The intercom switch and its title are hidden for non-intercom cameras, but the
            // switch still receives the saved value.
            binding.csvIntercomCalling.run {
                isVisible = camera.isIntercom
                isChecked = params.isAboutIntercom
            }
            binding.tvNotifyTitle.isVisible = camera.isIntercom
            binding.csvWayPush.isChecked = params.isSelfByPushOn
        }
    }

    /**
     * The presenter also calls this after a failed save, so the activity is notified in that case
     * too.
     */
    override fun onSuccess(camera: Camera) {
        super.onSuccess(camera)
        (activity as? ICamSettingsView)?.onCamsUpdated()
    }

    private fun initEvents(root: ICamSettingsView) = binding.run {
        val fragment = this@CamSettingsFragment
        // Changes made while isInitMode is true are dropped. The SIP service is touched only when
        // setIntercomCalling returns true, which means a save was started.
        csvIntercomCalling.onChangeChecked = { _, checked ->
            if (!fragment.isInitMode && fragment.presenter.setIntercomCalling(fragment.camera, checked)) {
                // Example: after switching off with a count of 0, SIP stops. After switching on
                // with a count of 1 and SIP inactive, it resumes. A null result (activity not an
                // ICamsManager) or any other count leaves SIP as it is.
                when ((activity as? ICamsManager)?.hasCamsWithActiveIntercom()) {
                    0 -> if (!checked) {
                        // Если нет камер с активным домофоном, то можно прекратить sip сервис
                        SipManager.stop()
                    }
                    1 -> {
                        if (checked && !SipManager.isActiveSip()) {
                            // When resume reports a null list, intercom permissions are checked
                            // again.
                            SipManager.resume { list ->
                                if (list == null) {
                                    fragment.checkIntercomPermissions()
                                }
                            }
                        }
                    }
                }
            }
        }
        csvWayPush.onChangeChecked = { _, checked ->
            if (!fragment.isInitMode) {
                fragment.presenter.setWayPush(fragment.camera, checked)
            }

        }
        csvNotifySchedule.onSettings = {
            root.showScheduleSettings(argCamera)
        }
    }

    override fun checkIntercomPermissions() {
        // Does nothing while the fragment is detached. The callback passed to IntercomUtils sets
        // the intercom switch back to off.
        activity?.also { context ->
            if (IntercomUtils.checkIntercomPermissions(context, {
                    // возвращаем состояние чекбокса
                    binding.csvIntercomCalling.isChecked = false
                })) {
                // Asks MainActivity to check the SIP service only when it is not already active.
                if (!SipManager.isActiveSip()) {
                    MainActivity.onCheckSipService()
                }
            }
        }
    }

    override fun isInitToolbarDefault(): Boolean = false
}
