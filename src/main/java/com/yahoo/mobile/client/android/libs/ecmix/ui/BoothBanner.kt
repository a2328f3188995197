/*
 * Shows a horizontally paged banner carousel whose pages are images loaded from a list of
 * BannerConfig entries. The banner list lives in BannerAdapter, which is wrapped in the pager's
 * RVInfiniteAdapter during init. Callers then pass banners through setBannerConfigs, which reaches
 * that inner adapter, refreshes it and starts the carousel. The indicator's selected colour is
 * read from styled attributes once at construction, and setDimensionRatio can change the pager's
 * aspect ratio afterwards.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewBoothBannerBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyParentSwipeGesture
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate

class BoothBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.boothBannerStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = EcsuperViewBoothBannerBinding.inflate(LayoutInflater.from(context), this)

    val vpBanner: InfiniteRVPager
        get() = binding.vpBanner

    data class BannerConfig(
        val url: String,
        val link: String
    )

    /**
     * Acts as both the RecyclerView adapter and its own backing list, because MutableList is
     * delegated to a DefaultDataSet, so get, size, clear and addAll all work on the same banner
     * items.
     */
    class BannerAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        MutableList<BannerConfig> by DefaultDataSet() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? BannerViewHolder)?.apply {
                val bannerConfig = get(position)
                setBanner(bannerConfig)
                setData(position, bannerConfig)
            }
        }

        override fun getItemCount(): Int {
            return size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = R.layout.ecsuper_item_booth_banner.inflate(parent)
            return BannerViewHolder(view)
        }

        class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                eventHub {
                    setClickableViews(itemView)
                }
            }

            fun setBanner(bannerConfig: BannerConfig) {
                (itemView as? ECSuperImageView)?.load(bannerConfig.url)
            }
        }

        /**
         * Replaces the whole list and refreshes every row, so an empty list leaves the pager with
         * no pages and duplicate entries are kept.
         */
        fun setBannerConfigs(bannerConfigs: List<BannerConfig>) {
            clear()
            addAll(bannerConfigs)
            notifyDataSetChanged()
        }
    }

    init {
        // Lets the pager's children draw outside this layout's bounds.
        clipChildren = false
        vpBanner.adapter = InfiniteRVPager.RVInfiniteAdapter(BannerAdapter())

        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BoothBanner, defStyleAttr, R.style.Widget_ECSuper_BoothBanner
        )
        // Falls back to the ecsuper_pager_indicator_select_color resource when neither the XML
        // attributes nor the style supply a colour, and recycle must come after this read.
        vpBanner.indicatorSelectColor =
            typedArray.getColor(
                R.styleable.BoothBanner_pager_indicator_select_color,
                color(
                    R.color.ecsuper_pager_indicator_select_color
                )
            )
        typedArray.recycle()

        vpBanner.applyParentSwipeGesture()
    }

    fun setBannerConfigs(banners: List<BannerConfig>) {
        vpBanner.run {
            indicatorYOffset = (-18).dpInt
            isSelectionIndicatorEnabled = true
            isIndicatorMaskEnabled = false
            (vpBanner.adapter as? InfiniteRVPager.RVInfiniteAdapter)?.innerAdapter
                ?.let { it ->
                    (it as? BannerAdapter)?.setBannerConfigs(banners)
                }
            // Scrolling and starting the animation come after the data swap, so they act on the
            // new item list.
            scrollToPosition(1)
            setCarouselAnimation()
        }
    }

    fun setDimensionRatio(ratio: String) {
        // Copies this layout's current constraints, changes only the pager's ratio (a
        // ConstraintLayout ratio string such as "16:9") and writes them back; clone needs every
        // child of this layout to have an id.
        ConstraintSet().apply {
            clone(this@BoothBanner)
            setDimensionRatio(vpBanner.id, ratio)
            applyTo(this@BoothBanner)
        }
    }
}
