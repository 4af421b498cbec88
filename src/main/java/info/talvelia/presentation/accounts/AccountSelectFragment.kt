/*
 * Lists saved accounts, lets the user pick one or add one, and passes clicks to
 * AccountSelectPresenter. The presenter is injected by Dagger in inject() and handed to Moxy
 * through providePresenter. Presenter callbacks reach this fragment through IAccountSelectView.
 * Refreshes and loading state are forwarded to the parent fragment, which must be a
 * CameraListFragment because the casts fail otherwise.
 */
package info.talvelia.presentation.accounts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.app.App
import info.talvelia.databinding.FragmentAccountSelectBinding
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.common.list.ABaseListFragment
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.CamSettingsActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AccountSelectFragment :
    ABaseListFragment<AccountListItem, RecyclerView.ViewHolder>(
    binding = FragmentAccountSelectBinding::class.java, R.id.rvAccounts),
    IAccountSelectView {

    //Presenter
    @Inject
    @InjectPresenter
    lateinit var presenter: AccountSelectPresenter

    @ProvidePresenter
    fun providePresenter(): AccountSelectPresenter {
        return presenter
    }

    private val binding: FragmentAccountSelectBinding
        get() = viewBinding as FragmentAccountSelectBinding


    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fabFeedback.setOnClickListener {
            CamSettingsActivity.showFeedback(view.context)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = AccountListItemView(parent.context)
        // Each row is a new AccountListItemView in an anonymous holder, and viewType is not used.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: List<AccountListItem>) {
        val item = data[position] as AccountListItem
        (holder.itemView as AccountListItemView).bind(item) {
            // Clicks are ignored while spAccounts is disabled, which showLoadingProgress does
            // during loading. In demo mode a toast is shown instead of switching accounts.
            if (!binding.spAccounts.isEnabled) return@bind
            if (App.isDemoModeEnabled()) {
                toast(R.string.not_possible_in_demo)
            } else {
                presenter.onAccountClicked(it)
            }
        }
    }

    //IAccountSelectView
    override fun updateAccountsTitle(title: String) {
        binding.spAccounts.headerText = title
    }

    override fun update() {
        (this.parentFragment as CameraListFragment).update()
        // Refreshes the parent camera list first, then asks the presenter to reload cached
        // accounts.
        presenter.loadCachedAccounts()
    }

    override fun showLoadingProgress(show: Boolean) {
        binding.spAccounts.isEnabled = !show
        (this.parentFragment as CameraListFragment).showLoadingProgress(show)
    }

    override fun launchMainScreen() {
        startActivity(Intent(context, MainActivity::class.java))
    }

    override fun launchSignInActivity() {
        SignInActivity.show(true)
    }

    override fun setData(dataSet: List<AccountListItem>) {
        super.setData(dataSet)
        // After the base class stores the list, the adapter is notified so every row is redrawn.
        adapter.notifyDataSetChanged()
    }
}
