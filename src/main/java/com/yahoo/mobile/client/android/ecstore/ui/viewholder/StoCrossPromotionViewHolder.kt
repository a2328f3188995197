/*
 * Binds a cross-promotion card with a title, a duration, a hollow orange tag, the promotion image,
 * a participant count, and up to eight sample store icons with an optional "+N" badge. The tag
 * spec and the card's click registration are set up once in init. bindTo only fills in data, so
 * the holder can be rebound as rows are recycled.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemCrossPromotionBinding
import com.yahoo.mobile.client.android.ecstore.listener.ICrossPromotionFeed
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoCrossPromotionViewHolder(private val binding: StoItemCrossPromotionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val tagSpec: Tag.Spec
    private val storeIconViews: List<ECSuperImageView>

    init {
        val context = binding.root.context
        // Built once; bindTo only sets its text and then applies it to promotionTag.
        tagSpec = Tag.SpecBuilder(context)
            .setStyle(Tag.TagStyle.STYLE_HOLLOW)
            .setSize(Tag.TagSize.SIZE_SMALL)
            .setTextColor(color(R.color.sto_marketing_orange))
            .build()

        storeIconViews = listOf(
            binding.crossStore1,
            binding.crossStore2,
            binding.crossStore3,
            binding.crossStore4,
            binding.crossStore5,
            binding.crossStore6,
            binding.crossStore7,
            binding.crossStore8,
        )
        // The whole card is one clickable view, registered once because it does not depend on the
        // bound feed.
        eventHub { setClickableViews(itemView) }
    }

    fun bindTo(feed: ICrossPromotionFeed) {

        binding.promotionTitle.text = feed.promotionTitle
        binding.promotionDuration.text = feed.promotionDuration

        tagSpec.text = string(R.string.sto_product_item_cross_promotions_tag)
        binding.promotionTag.setSpec(tagSpec)
        binding.promotionImage.load(feed.promotionActPic)

        binding.promotionParticipatedCount.text = string(R.string.sto_cross_promotions_participated_count, feed.participatedCount.toString())

        feed.sampleStoresIconUrl.let { iconUrlList ->
            (iconUrlList ?: emptyList()).also { iconUrl ->
                storeIconViews.forEachIndexed { index, view ->
                    iconUrl.getOrNull(index)?.let {
                        view.load(it)
                        view.isVisible = true
                    } ?: run {
                        view.isVisible = false
                    }
                }

                // The eighth slot's container is shown by default, and the branches below decide
                // whether it and the count badge stay visible.
                binding.crossStore8View.isVisible = true
                when {
                    // With fewer URLs than slots, the last slot's container is hidden and the
                    // badge visibility is left unchanged.
                    iconUrl.size < storeIconViews.size -> {
                        binding.crossStore8View.isVisible = false
                    }
                    // When every participant already has an icon, no remainder badge is needed.
                    iconUrl.size == feed.participatedCount -> {
                        binding.brandIconTotalCount.isVisible = false
                    }
                    else -> {
                        // Otherwise the badge counts participants beyond the icon list, e.g. 8
                        // URLs and 20 participants give "+12".
                        binding.brandIconTotalCount.isVisible = true
                        binding.brandIconTotalCount.text = String.format(
                            "+%d",
                            (feed.participatedCount - iconUrl.size)
                        )
                    }
                }
            }
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemCrossPromotionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
