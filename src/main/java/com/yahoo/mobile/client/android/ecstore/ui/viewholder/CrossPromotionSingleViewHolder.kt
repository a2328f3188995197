/*
 * Fills one promotion card with a tag, an image, a title and an activity period. The card is used
 * alone or, in shrink mode, as a narrower card inside the carousel adapter. The item overload
 * takes only the first promotion and passes it to the PromotionDetail overload, which does all the
 * view work. The tag spec is built once per holder and set again on every bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductCrossPromotionSingleBinding
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

internal class CrossPromotionSingleViewHolder constructor(
    private val binding: StoItemProductCrossPromotionSingleBinding,
    var isShrinkMode: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    private val tagSpec: Tag.Spec = Tag.SpecBuilder(itemView.context)
        .setTextColor(color(R.color.sto_bg_white))
        .setText(string(R.string.sto_product_item_cross_promotions_tag))
        .build()

    constructor(
        parent: ViewGroup,
        isShrinkMode: Boolean
    ) : this(
        StoItemProductCrossPromotionSingleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        isShrinkMode
    )

    init {
        // Registers the whole card view as clickable with the listing event hub, once per holder.
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(
        item: StoBoothPromotionItem.CrossPromotionItem
    ) {
        // The emptiness check keeps it[0] from throwing; with a null or empty list nothing is
        // bound, and the views keep whatever they showed before.
        item.promotions?.promotion?.takeIf { ArrayUtils.isNotEmpty(it) }?.let {
            bindTo(it[0])
        }
    }

    fun bindTo(promotion: PromotionDetail?) {
        if (isShrinkMode) {
            binding.root.apply {
                radius = 4.dp
                // The generic type casts the card's layoutParams, so this expects the card to sit
                // directly inside a RecyclerView.
                updateLayoutParams<RecyclerView.LayoutParams> {
                    width = 320.dpInt
                }
            }
        }
        binding.crossPromotionTag.spec = tagSpec
        // A null promotion still gets the tag, but the image, title and time are left as they
        // were.
        promotion?.let {
            binding.crossPromotionImage.load(it.promotionPic)
            binding.crossPromotionTitle.text = it.title
            binding.crossPromotionActivityTime.text = string(
                R.string.sto_product_item_cross_promotions_activity_duration,
                StringUtils.getDurationString(it.startTime, it.endTime)
            )
        }
    }
}
