/*
 * The entry activity. Dagger injects the presenter, and providePresenter hands that same instance
 * to Moxy. The presenter then opens either the main screen or sign-in, each started with
 * task-clearing flags. Repeated identical toasts are throttled.
 */
package info.talvelia.presentation.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.android.AndroidInjection
import info.talvelia.common.statistics.StatHelper
import info.talvelia.databinding.ActivityLaunchBinding
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.common.activities.ABaseActivity
import info.talvelia.presentation.main.MainActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class LaunchActivity : ABaseActivity(ActivityLaunchBinding::class.java), ILaunchView {

    /**
     * Filled by inject(), and it must be set before Moxy calls providePresenter.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: LaunchPresenter

    /**
     * lastMessage and lastTime remember the last toast actually shown.
     */
    private var lastMessage: String? = null
    private var lastTime: Long = 0

    @ProvidePresenter
    fun providePresenter(): LaunchPresenter = presenter

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatHelper.send("Запуск приложения")
    }

    override fun showMainActivity() {
        startActivity(Intent(this, MainActivity::class.java).withClearFlags())
    }

    override fun showAuthActivity() {
        startActivity(Intent(this, SignInActivity::class.java).withClearFlags())
    }

    override fun toast(message: String) {
        val currentTime = System.currentTimeMillis()
        // Skip the same message repeated within 2.5 seconds
        if (lastMessage == message && currentTime - lastTime < 2500) return

        lastMessage = message
        lastTime = currentTime
        super.toast(message)
    }

    companion object {
        fun show(context: Context) {
            Intent(context, LaunchActivity::class.java).run {
                // The extension changes this same intent, so its return value can be ignored.
                withClearFlags()
                context.startActivity(this)
            }
        }

        /**
         * CLEAR_TASK only works together with NEW_TASK, and the two make the started activity the
         * root of a fresh task.
         */
        fun Intent.withClearFlags(): Intent {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return this
        }
    }
}
