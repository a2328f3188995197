/*
 * Shows one promotional banner row: bindTo starts loading the banner image, sets the title and
 * passes the title and products to a nested product layout. When the image view's dominant swatch
 * generator reports a swatch through onSwatchReady, the action area gets a new background colour.
 * bindTo and onSwatchReady share bannerStartLoadingTime. A swatch that arrives less than 200 ms
 * after bindTo sets the colour at once, while a later swatch blends from the current colour over
 * 200 ms. One animator field lets a newer swatch cancel an unfinished blend.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsPromoteBannerBinding
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBanner
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import java.lang.ref.WeakReference

class DsPromoteBannerViewHolder(private val binding: StoItemDsPromoteBannerBinding) :
    RecyclerView.ViewHolder(binding.root),
    ECSuperImageView.DominantSwatchGenerator.Callback {

    /**
     * Time in milliseconds when bindTo last started an image load. It starts at 0, so a swatch
     * that arrives before any bind always counts as slow and is animated.
     */
    private var bannerStartLoadingTime: Long = 0L
    /**
     * Holds the running colour blend, if any, so the next swatch can cancel it before starting its
     * own.
     */
    private var actionBgAnimator: ValueAnimator? = null

    init {
        // The generator gets this holder only through a WeakReference, which is the route by which
        // onSwatchReady is called.
        binding.bannerImageView.dominantColorGenerator =
            ECSuperImageView.DominantSwatchGenerator(WeakReference(this))

        config {
            eventHub.setClickableViews(binding.bannerContainer, binding.openPromotionButton)
            // The product layout's inner recycler view is registered as nested, apart from the two
            // views registered as clickable.
            setNestedRecyclerViews(listOf(binding.promoteBannerProductLayout.getClickableRecyclerView()))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsPromoteBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(banner: IPromoteBanner) {
        binding.bannerImageView.load(banner.bannerImageUrl)
        // Taken after load is called. onSwatchReady measures its 200 ms window from this moment.
        bannerStartLoadingTime = System.currentTimeMillis()

        // A null or empty title clears the text, so a reused holder does not keep the previous
        // banner's title.
        if (!banner.bannerTitle.isNullOrEmpty()) {
            binding.promoteBannerTitle.text = StringUtils.fromHtml(banner.bannerTitle)
        } else {
            binding.promoteBannerTitle.text = ""
        }

        // The product layout gets the raw title, which may be null and is not parsed as HTML.
        binding.promoteBannerProductLayout.setBannerTitle(banner.bannerTitle)
        binding.promoteBannerProductLayout.updateProducts(banner.products)
    }

    override fun onSwatchReady(swatch: Palette.Swatch?) {
        // A null swatch falls back to the fixed blue. Otherwise the swatch colour is adjusted for
        // contrast.
        val actionColor = if (null == swatch) {
            color(R.color.sto_blue)
        } else {
            ViewUtils.getRgbWithSufficientContrast(swatch)
        }

        //Image loaded within 200ms, so set the color directly without animating the change
        if (System.currentTimeMillis() - bannerStartLoadingTime < 200L) {
            binding.actionContainer.setBackgroundColor(actionColor)
            return
        }

        // If the background is not a plain ColorDrawable, for example before any colour was set,
        // the blend starts from the grey app background.
        val oldColor = (binding.actionContainer.background as? ColorDrawable)?.color
            ?: color(R.color.sto_app_bg_grey)

        // An unchanged colour needs no animation.
        if (oldColor == actionColor) return

        actionBgAnimator?.cancel()
        actionBgAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                binding.actionContainer.setBackgroundColor(
                    ColorUtils.blendARGB(
                        oldColor,
                        actionColor,
                        fraction
                    )
                )
            }
        }
        // Each swatch creates a new animator, so the reference is non-null here.
        actionBgAnimator!!.start()
    }
}
