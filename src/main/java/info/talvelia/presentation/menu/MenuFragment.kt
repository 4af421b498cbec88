/*
 * Menu screen fragment: its settings, records, feedback and web-version rows open their screens
 * directly, while the logout row goes through MenuPresenter, which calls back into
 * showLogoutDialog. Dagger injects the presenter and Moxy then takes that same instance through
 * providePresenter. Only one logout dialog is held at a time, and the field is cleared when that
 * dialog is dismissed or the fragment is destroyed. The demo-mode callback only relabels the
 * logout row.
 */
package info.talvelia.presentation.menu

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.databinding.FragmentMenuBinding
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.common.activities.ABaseActivity
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.CamSettingsActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.appmvptemplate.views.ABaseFragment

class MenuFragment : ABaseFragment(FragmentMenuBinding::class.java), IMenuView {

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    @Inject
    @InjectPresenter
    lateinit var presenter: MenuPresenter

    @Suppress("unused")
    @ProvidePresenter
    fun providePresenter(): MenuPresenter {
        return presenter
    }

    private val binding: FragmentMenuBinding
        get() = viewBinding as FragmentMenuBinding

    private var dialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            tvSettings.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // context is null once the fragment is detached, so the tap does nothing then;
                    // the same holds for the other navigation rows.
                    context?.also { CamSettingsActivity.showSettings(it) }
                }
            })
            tvRecords.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.also { CamSettingsActivity.showRecords(it) }
                }
            })
            tvFeedback.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.also { CamSettingsActivity.showFeedback(it) }
                }
            })
            tvWeb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context?.also { CamSettingsActivity.showWebVersion(it) }
                }
            })
            tvLogout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    presenter.onLogoutClicked()
                }
            })
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the fragment's host.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun showLogoutDialog(onAgreeClicked: () -> Unit) {
        activity?.also { activity ->
            if(dialog==null) {
                dialog = MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.logout_title)
                    .setMessage(R.string.logout_question)
                    .setPositiveButton(R.string.yes) { _, _ -> onAgreeClicked.invoke() }
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .setOnDismissListener { dialog = null }
                    .create()
                dialog?.show()
            }
        }
    }

    override fun showSnack(message: String) {
        // Dropped silently when the fragment is detached or the host activity is not an
        // ABaseActivity.
        activity?.also { (it as? ABaseActivity)?.showSnack(message) }
    }

    override fun onDemoModeState() {
        binding.tvLogout.text = getString(R.string.logout_from_demo_account)
    }

    override fun launchMainScreen() {
        MainActivity.show()
    }

    override fun launchSignInActivity() {
        SignInActivity.show()
    }
}
