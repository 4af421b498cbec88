/*
 * Shows the support contact screen. The presenter pushes ContactDetails through
 * initContactDetails, which stores them, fills the phone and email texts and hides every row whose
 * value is absent. Click handlers set in onViewCreated turn a tapped row into an Intent from
 * IntentUtils and start it. Phone and email read the text shown in their view, while messenger
 * rows read the stored details. The presenter instance comes from Dagger and is handed to Moxy
 * through providePresenter.
 */
package info.talvelia.presentation.settings.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import dagger.android.support.AndroidSupportInjection
import info.talvelia.common.utils.IntentUtils
import info.talvelia.databinding.FragmentFeedbackBinding
import info.talvelia.domain.models.data.ContactDetails
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.appmvptemplate.views.ABaseFragment

class FeedbackFragment : ABaseFragment(
    FragmentFeedbackBinding::class.java
), IFeedbackView {

    /**
     * Filled by Dagger in inject(). Moxy's binder then obtains this same instance via
     * providePresenter, so injection must have happened before Moxy binds presenters.
     */
    @InjectPresenter
    @Inject
    lateinit var presenter: FeedbackPresenter

    @ProvidePresenter
    fun providePresenter(): FeedbackPresenter {
        return presenter
    }

    /**
     * Null until initContactDetails runs; until then the messenger rows ignore taps.
     */
    private var contactDetails: ContactDetails? = null

    /**
     * Casts the base class's viewBinding to the binding type passed to the constructor.
     */
    private val binding: FragmentFeedbackBinding
        get() = viewBinding as FragmentFeedbackBinding

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun isInitToolbarDefault(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvContactNumber.setOnClickListener {
            val callIntent: Intent =
                IntentUtils.getCallPhoneIntent(binding.tvContactNumber.text.toString())
            view.context.startActivity(callIntent)
        }
        binding.tvContactEmail.setOnClickListener {
            val callIntent: Intent = IntentUtils.emailIntent(binding.tvContactEmail.text.toString())
            view.context.startActivity(callIntent)
        }
        binding.tvWhatsapp.setOnClickListener {
            // The safe calls make a tap do nothing when details have not arrived or the WhatsApp
            // number is null.
            contactDetails?.whatsappNumber?.let {
                val callIntent: Intent = IntentUtils.whatsappIntent(it)
                view.context.startActivity(callIntent)
            }
        }
        binding.tvViber.setOnClickListener {
            contactDetails?.viberNumber?.let {
                val callIntent: Intent = IntentUtils.viberIntent(view.context, it)
                view.context.startActivity(callIntent)
            }
        }
        binding.tvInstagram.setOnClickListener {
            contactDetails?.instagramLogin?.let {
                val callIntent: Intent = IntentUtils.instagramIntent(view.context, it)
                view.context.startActivity(callIntent)
            }
        }
        binding.tvTelegram.setOnClickListener {
            contactDetails?.telegramLogin?.let {
                val callIntent: Intent = IntentUtils.telegramIntent(view.context, it)
                view.context.startActivity(callIntent)
            }
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        // GONE rather than INVISIBLE also frees the bar's layout space.
        binding.pbContactLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun initContactDetails(details: ContactDetails) {
        this.contactDetails = details
        // Example: details with a phone and no email show both phone rows and hide both email
        // rows. The texts are still set for hidden rows.
        val hasContactNumber: Boolean = details.hasPhone()
        val hasEmail: Boolean = details.hasEmail()
        binding.tvTitleContactNumber.visibility = if (hasContactNumber) View.VISIBLE else View.GONE
        binding.tvContactNumber.setText(details.phoneNumber)
        binding.tvContactNumber.visibility =
            if (hasContactNumber) View.VISIBLE else View.GONE
        binding.tvTitleContactEmail.visibility =
            if (hasEmail) View.VISIBLE else View.GONE
        binding.tvContactEmail.text = details.email
        binding.tvContactEmail.visibility =
            if (hasEmail) View.VISIBLE else View.GONE
        binding.tvTitleContactMessengers.visibility =
            if (details.hasMessenger()) View.VISIBLE else View.GONE
        // Each messenger row is shown only for a non-blank value, so a number of "  " hides it.
        binding.tvWhatsapp.visibility =
            if (!details.whatsappNumber.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvViber.visibility =
            if (!details.viberNumber.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvInstagram.visibility =
            if (!details.instagramLogin.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvTelegram.visibility =
            if (!details.telegramLogin.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
