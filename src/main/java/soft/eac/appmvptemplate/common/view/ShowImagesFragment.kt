/*
 * Shows a full-screen dialog that pages through Photo images in a ViewPager2, with a dot indicator
 * and a controls overlay. The overlay fades in on taps and page changes, then fades out after a
 * delay. show() passes the images as a serialized array plus a start index, and onViewCreated
 * reads them back into the adapter and indicator. Each page is an ImageView that loads its bitmap
 * through Glide. All timing runs on one main-looper Handler held in the companion, so every
 * instance shares it.
 */
package soft.eac.appmvptemplate.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import soft.eac.appmvptemplate.common.Photo
import soft.eac.appmvptemplate.databinding.FragmentShowImagesDialogBinding
import soft.eac.appmvptemplate.databinding.ViewImagePageBinding
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseDialogFragment
import soft.eac.appmvptemplate.views.ABaseView

class ShowImagesFragment: ABaseDialogFragment(FragmentShowImagesDialogBinding::class.java) {
    companion object {
        private const val ARG_IMAGES = "ARG_IMAGES"
        private const val ARG_SELECTED_INDEX = "ARG_SELECTED_INDEX"
        /**
         * Delay in milliseconds between the end of the fade-in and the start of the fade-out.
         */
        private const val HIDE_CONTROLS_TIMEOUT = 3000L

        private val handler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Index 0 is the default, so without selectedIndex the first image opens.
         */
        fun show(manager: FragmentManager, images: List<Photo.Image>, selectedIndex: Int = 0) {
            ShowImagesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_IMAGES, images.toTypedArray())
                    putInt(ARG_SELECTED_INDEX, selectedIndex)
                }
                show(manager, "ShowImagesFragment")
            }
        }
    }

    class ImageView @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ): ABaseView(ViewImagePageBinding::class.java, context, attrs, defStyleAttr) {

        private val binding = viewBinding as ViewImagePageBinding
        /**
         * The last Glide target is kept so that a recycled page can cancel its earlier load;
         * otherwise a late bitmap for a previous item could appear on this page.
         */
        private var target: SimpleTarget<Bitmap>? = null

        fun bind(image: Photo.Image, listener: OnClickListener) {
            binding.pvImage.setOnClickListener(listener)
            this.target?.let { Glide.with(this).clear(it) }
            // The spinner stays visible until onResourceReady hides it; if neither source below is
            // non-null, it never hides.
            visible(binding.pbWait, true)
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.pvImage.setImageBitmap(resource)
                    visible(binding.pbWait, false)
                }
            }
            this.target = target
            // A local source loads first; a remote one also loads into the same target when
            // asRemote() is non-null.
            image.asLocal()?.let {
                Glide.with(this).asBitmap().load(it).into(target)
            }
            image.asRemote()?.let {
                Glide.with(this).asBitmap().load(it).into(target)
            }
        }
    }

    private val binding by lazy { viewBinding as FragmentShowImagesDialogBinding }

    /**
     * Fades the overlay to alpha 0 and hides it only once that animation ends.
     */
    private val hideControls = Runnable {
        binding.ffControls.run {
            animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visible(this@run, false)
                }
            }).start()
        }
    }

    private val adapter = object : ABaseListAdapter<RecyclerView.ViewHolder, Photo.Image>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = with(parent.context) {
            // ViewPager2 requires its pages to match the parent's size, so each page gets -1
            // (MATCH_PARENT) in both dimensions.
            object : RecyclerView.ViewHolder(ImageView(this@with).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).bind(getItem(position)) { showControls() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: throw IllegalArgumentException("Arguments undefined")
        // Reads back the same array type that show() stored.
        val images = (args.getSerializable(ARG_IMAGES) as Array<Photo.Image>)
        val selectedIndex = args.getInt(ARG_SELECTED_INDEX, 0)
        binding.vpImages.run {
            this.adapter = this@ShowImagesFragment.adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the dot indicator in step with the visible page.
                    binding.piView.currentPosition = position
                    showControls()
                }
            })
        }
        setData(ArrayList<Photo.Image>().apply { addAll(images) })
        // Controls start visible and fade out 3000 ms after opening unless a tap or page change
        // comes first.
        hideControls()
        // Position 0 is already the pager's start, so only positive indexes are set; a move here
        // fires onPageSelected and shows the controls.
        if (selectedIndex > 0) binding.vpImages.currentItem = selectedIndex
        binding.flCloseDialog.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // -1 is MATCH_PARENT, so the dialog window fills the screen over a translucent black
            // background.
            setLayout(-1, -1)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
        }
    }

    private fun setData(images: List<Photo.Image>) {
        adapter.setData(images)
        // The dot count always equals the number of adapter items, since both are set from the
        // same list.
        binding.piView.dotCount = images.size
    }

    private fun showControls() {
        visible(binding.ffControls, true)
        // The hide is scheduled when the fade-in finishes, not when it starts, so the 3000 ms
        // counts from full opacity.
        binding.ffControls.animate().alpha(1f).setListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hideControls()
            }
        }).start()
    }

    private fun hideControls() {
        // Removing first leaves at most one pending hide: a tap at 2000 ms moves the hide from
        // 3000 ms to about 5000 ms plus the fade time.
        handler.removeCallbacks(hideControls)
        handler.postDelayed(hideControls, HIDE_CONTROLS_TIMEOUT)
    }
}
