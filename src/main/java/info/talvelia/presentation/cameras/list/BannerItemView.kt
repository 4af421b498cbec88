/*
 * Shows a banner list item whose image Glide loads from the item's URL, and which opens the item's
 * redirect link when tapped. Each bind call first cancels the previous request and hides the whole
 * item. The item becomes visible only once the image arrives, so a blank URL or a failed load
 * leaves nothing on screen.
 */
package info.talvelia.presentation.cameras.list

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import info.talvelia.databinding.BannerItemViewBinding
import info.talvelia.domain.models.data.Banner
import info.talvelia.presentation.common.list.IListItemView
import soft.eac.appmvptemplate.views.ABaseView

class BannerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView(
    BannerItemViewBinding::class.java, context, attrs, defStyleAttr
), IListItemView<Banner> {
    override fun getViewBinding() = super.getViewBinding() as BannerItemViewBinding

    private val binding: BannerItemViewBinding
        get() = viewBinding

    private var bannerTarget: CustomTarget<Drawable>? = null

    override fun bind(item: Banner) {
      // The view may be reused for another banner, so the earlier request is cleared first;
      // otherwise a late result for the old banner could land in this view.
      bannerTarget?.let { Glide.with(context).clear(it) }
      bannerTarget = null
      with(binding.root){
          visibility = View.GONE
      }
        // With a null or blank URL no request is made and the item stays hidden.
        if (item.url.isNullOrBlank().not()) {
            bannerTarget = Glide.with(context).load(item.url).centerCrop().into(object :
                CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    with(binding.root){
                        visibility = View.VISIBLE
                    }
                    with(binding.ivBanner) {
                        setImageDrawable(resource)
                        // The listener captures this bind's item, so each successful load points
                        // the tap at the current banner's redirect link through an ACTION_VIEW
                        // intent.
                        setOnClickListener {
                            this@BannerItemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.redirectLink)))
                        }
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    with(binding.root){
                        visibility = View.GONE
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.ivBanner.setImageDrawable(placeholder)
                }
            })

        }
    }
}
