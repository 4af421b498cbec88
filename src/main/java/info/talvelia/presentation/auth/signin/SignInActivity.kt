/*
 * Sign-in screen: the activity feeds login, password and terms-switch input into a local check
 * that enables the sign-in button, and passes sign-in, demo-mode and data-clearing actions to
 * SignInPresenter, which drives the screen back through the ISignInView overrides. A boolean
 * intent extra selects add-account mode, which keeps existing data, shows the toolbar, hides demo
 * mode and returns to MainActivity on back. A static flag, held between onStart and onStop, stops
 * show() from launching a second instance while one is visible.
 */
package info.talvelia.presentation.auth.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import dagger.android.AndroidInjection
import info.talvelia.R
import info.talvelia.app.App
import info.talvelia.common.logger.Log
import info.talvelia.databinding.ActivityAuthSignInBinding
import info.talvelia.presentation.common.activities.ABaseActivity
import info.talvelia.presentation.common.activities.WebViewActivity
import info.talvelia.presentation.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * SignInActivity - экран авторизации пользователя
 *
 * SignInActivity - authorization of the user screen
 */
class SignInActivity : ABaseActivity(ActivityAuthSignInBinding::class.java), ISignInView {

    companion object {
        private const val IS_ADD_ACCOUNT_KEY = "is_add_account"

        /**
         * Shared by all instances; true only between onStart and onStop, so show() does nothing
         * while the screen is visible.
         */
        private val isStarted = AtomicBoolean()

        /**
         * Starts from the application context, so NEW_TASK is required; CLEAR_TASK removes every
         * activity already in that task, leaving this screen as its only entry.
         */
        fun show(isAddAccount: Boolean = false) {
            if (isStarted.get()) return

            val context = App.context
            val intent = Intent(context, SignInActivity::class.java)
                .putExtra(IS_ADD_ACCOUNT_KEY, isAddAccount)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    // Presenter

    @Inject
    @InjectPresenter
    lateinit var presenter: SignInPresenter

    @ProvidePresenter
    fun providePresenter(): SignInPresenter {
        // Hands Moxy the Dagger-injected instance instead of letting it build a new one, so the
        // field must already be injected when Moxy asks for it.
        return presenter
    }

    // Members

    /**
     * If this Activity opened for adding new account or not
     */
    val isAddAccountState: Boolean by lazy {
        // A missing intent or extra both fall back to false, meaning a normal first sign-in.
        intent?.getBooleanExtra(IS_ADD_ACCOUNT_KEY, false) ?: false
    }

    private val binding: ActivityAuthSignInBinding
        get() = viewBinding as ActivityAuthSignInBinding

    // System

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A normal sign-in wipes the stored profile and data first; add-account mode keeps them.
        if (!isAddAccountState) {
            presenter.clearProfileAndAllData()
        }

        // Add listeners

        val _this = this@SignInActivity
        binding.run {
            etLogin.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validate()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            etPassword.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    validate()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Add buttons listeners

            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }

            // All three inputs rerun validate, so the button state follows every edit and toggle.
            swchTerms.setOnCheckedChangeListener { _, _ -> validate() }

            toolbar.visibility = if (isAddAccountState) View.VISIBLE else View.GONE

            btnSignIn.run {
                // Starts disabled until validate finds valid input with the terms accepted.
                isEnabled = false
                setOnClickListener {
                    val login = etLogin.getTrimmedText()
                    val password = etPassword.getTrimmedText()
                    _this.presenter.onSignInClicked(login, password)
                }
            }

            btnDemoMode.run {
                visibility = if (!isAddAccountState) View.VISIBLE else View.GONE
                setOnClickListener {
                    _this.presenter.onDemoModeClicked()
                }
            }

            tvTermsText.setOnClickListener {
                _this.goToTermsView()
            }

            // Debug builds prefill both fields; setText fires the watchers, so validate runs at
            // once.
            if (App.isDebug()) {
                binding.etLogin.setText("demo_login")
                binding.etPassword.setText("PASSWORD_PLACEHOLDER")
            }

            onBackPressedDispatcher.addCallback(
                this@SignInActivity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // In add-account mode back brings forward an existing MainActivity and
                        // clears what sits above it; in both modes this screen then finishes.
                        if (isAddAccountState) {
                            Intent(this@SignInActivity, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).let(::startActivity)
                        }
                        finish()
                    }
                }
            )
        }
    }

    /**
     * Each field needs at least four characters after trimming: login " ab " becomes "ab" and
     * shows small_login_length, while an empty or blank one shows enter_login. A passing field has
     * its error cleared with null, and the button is enabled only when both pass and the terms
     * switch is checked.
     */
    private fun validate() {
        var isEnable = true

        val login = binding.etLogin.getTrimmedText()
        if (login.length < 4) {
            val errorMessage = if (login.isBlank()) R.string.enter_login else R.string.small_login_length
            setErrorValidLogin(errorMessage)
            isEnable = false
        } else {
            setErrorValidLogin(null)
        }

        val password = binding.etPassword.getTrimmedText()
        if (password.length < 4) {
            val errorMessage = if (password.isBlank()) R.string.enter_password else R.string.small_pass_length
            setErrorValidPassword(errorMessage)
            isEnable = false
        } else {
            setErrorValidPassword(null)
        }

        enableBtnSignIn(isEnable && binding.swchTerms.isChecked)
    }

    // App

    override fun onStart() {
        isStarted.set(true)
        super.onStart()
    }

    override fun onStop() {
        // Cleared when the screen is hidden, so a later show() can launch again even if this
        // instance still exists.
        isStarted.set(false)
        super.onStop()
    }

    override fun showLoadingProgress(show: Boolean) {
        binding.run {
            pbLoading.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun provideToolbar(): Toolbar = binding.toolbar

    // View

    override fun enableBtnSignIn(value: Boolean) {
        Log.d(javaClass.simpleName, "enableBtnSignIn with value = $value")

        binding.run {
            btnSignIn.isEnabled = value
        }
    }

    override fun setErrorValidLogin(@StringRes errorMessage: Int?) {
        binding.run {
            // A null resource id clears the error shown on the input layout.
            tilLogin.error = errorMessage?.let { getString(it) }
        }
    }

    override fun setErrorValidPassword(@StringRes errorMessage: Int?) {
        binding.run {
            tilPassword.error = errorMessage?.let { getString(it) }
        }
    }

    override fun doHideKeyboard() {
        // Nothing happens when no view has focus, because the window token is taken from the
        // focused view.
        currentFocus
            ?.let { view ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
    }

    override fun goToMainScreen() {
        // NEW_TASK with CLEAR_TASK empties the task, so MainActivity becomes its root and back
        // cannot return to sign-in.
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    override fun goToTermsView() {
        val url = Uri.parse("https://docs.example/terms")
        WebViewActivity.show(this, openUrl = url)
    }

    /**
     * Both validation and the sign-in click read the inputs through this, so leading and trailing
     * whitespace never counts toward the four-character minimum.
     */
    private fun TextInputEditText.getTrimmedText(): String = text.toString().trim()

}
