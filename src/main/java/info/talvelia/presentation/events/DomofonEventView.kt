/*
 * Binds a door-phone event to a card: an icon picked from the event's open-door or missed-call
 * flag, its text fields, a preview image with a placeholder fallback, and a tap on the whole card
 * that reports the bound event. Time text reuses CameraEventView.timeFormat.
 */
package info.talvelia.presentation.events

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import info.talvelia.databinding.ViewDomofonEventBinding
import info.talvelia.domain.models.data.CamEvent

import soft.eac.appmvptemplate.views.ABaseView

class DomofonEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ABaseView(ViewDomofonEventBinding::class.java, context, attrs, defStyleAttr) {
    override fun getViewBinding() = super.getViewBinding() as ViewDomofonEventBinding


    /**
     * Read at tap time, so it may be set before or after bind.
     */
    var onClickListener : ((CamEvent) -> Unit)? = null

    fun bind(event: CamEvent) {

        // Open-door wins over missed-call; when neither flag is set, the switcher keeps whatever
        // index it showed before.
        if(event.isOpenDoor) {
            viewBinding.vsvIcon.showViewIndex = 0
        } else if(event.isMissedCall) {
            viewBinding.vsvIcon.showViewIndex = 1
        }
        viewBinding.tvTitle.text = event.typeName
        viewBinding.tvTime.text = CameraEventView.timeFormat(event.startDate)
        viewBinding.tvShortName.text = event.shortName
        viewBinding.tvAddress.text = event.address

        // A null or blank URL skips loading, clears ivPreview and shows ivEmptyPreview.
        if(!event.previewUrl.isNullOrBlank())
        Glide.with(context).load(event.previewUrl)
            .listener(object : RequestListener<Drawable>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    viewBinding.ivEmptyPreview.visibility = View.VISIBLE
                    // Returning false leaves the failure to Glide's normal handling; this listener
                    // only shows ivEmptyPreview.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Hides the placeholder once an image arrives, undoing a VISIBLE left by an
                    // earlier failed or empty bind.
                    viewBinding.ivEmptyPreview.visibility = View.GONE
                    return false
                }
            })
            .into(viewBinding.ivPreview)
        else {
            Glide.with(context).clear(viewBinding.ivPreview)
            viewBinding.ivEmptyPreview.visibility = View.VISIBLE
        }

        // Replaces the card's listener on every bind, so a tap reports the most recently bound
        // event.
        setOnClickListener {
            onClickListener?.invoke(event)
        }
    }
}
