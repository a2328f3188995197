/*
 * Shows one store promotion as a RecyclerView row: a store header, title, duration and a hollow
 * tag above a fixed row of three product cells that are built once in init. Both bindTo overloads
 * pass their product list to updateProductGrid, which resets every cell before filling it, because
 * a recycled holder keeps the state of earlier rows. The fluent setters show or hide the store
 * header and register or clear click handling. The isClickOn checks let a caller map a clicked
 * view id back to an area.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPromotionGridBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPromotionGridItemBinding
import com.yahoo.mobile.client.android.ecstore.listener.IPromotionFeed
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoPromotionGridViewHolder(
    private val binding: StoItemPromotionGridBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Fixed cell count; when the product count reaches or passes this number,
         * updateProductGrid uses the last cell as the overlay slot.
         */
        private const val NUM_OF_GRID_PRODUCTS = 3
    }

    private val productImageBindings = ArrayList<StoItemPromotionGridItemBinding>()

    /**
     * One Tag spec is shared across binds, so style, size and color are set once here; each bindTo
     * only rewrites its text and reassigns it.
     */
    private val tagSpec = Tag.SpecBuilder(itemView.context)
            .setStyle(Tag.TagStyle.STYLE_HOLLOW)
            .setSize(Tag.TagSize.SIZE_SMALL)
            .setTextColor(color(R.color.sto_marketing_orange))
            .build()

    constructor(parent: ViewGroup) : this(
            StoItemPromotionGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Builds the cells once per holder; they start INVISIBLE so they already take their space in
     * the container before any bind.
     */
    init {
        val container = binding.productGridContainer
        val inflater = LayoutInflater.from(container.context)
        for (i in 0 until NUM_OF_GRID_PRODUCTS) {
            val itemBinding = StoItemPromotionGridItemBinding.inflate(inflater, binding.productGridContainer, false)
            itemBinding.root.visibility = View.INVISIBLE
            productImageBindings.add(itemBinding)
            binding.productGridContainer.addView(itemBinding.root)
        }
    }

    /**
     * A null or empty list leaves all three cells INVISIBLE and adds no see-more card.
     */
    private fun updateProductGrid(products: List<ECProduct>?) {
        productImageBindings.forEach {
            it.root.visibility = View.INVISIBLE
        }

        if (products.isNullOrEmpty()) {
            return
        }

        // show the promotion product images; the grid element after the last product becomes a "see more" card,
        // and when every grid element is filled the last one gets a "see more" overlay
        productImageBindings.forEachIndexed { i, itemBinding ->
            val product = products.getOrNull(i)
            // Cells past the end of the list stay INVISIBLE rather than GONE, so they keep their
            // slots in the container.
            if (product != null) {
                itemBinding.promotionCardProductImg.load(product.largeMainImage)
                itemBinding.promotionCardProductImg.visibility = View.VISIBLE
                // Hides any see-more card that an earlier bind of this recycled holder left on
                // this cell.
                itemBinding.promotionCardAction.visibility = View.GONE
                itemBinding.root.visibility = View.VISIBLE
            } else {
                itemBinding.root.visibility = View.INVISIBLE
            }
        }

        // Example: 5 products put images in cells 0 to 2 and give cell 2 the dark overlay; 2
        // products fill cells 0 and 1, and cell 2 becomes a grey see-more card; 1 product puts the
        // card in cell 1 and leaves cell 2 INVISIBLE.
        if (products.size >= productImageBindings.size) {
            val seeMoreBinding = productImageBindings.last()
            // The overlay sits on top of the product image, which stays visible on this cell.
            seeMoreBinding.promotionCardAction.setBackgroundColor(Color.parseColor("#4c000000"))
            seeMoreBinding.promotionCardActionTxt.setTextColor(Color.WHITE)
            seeMoreBinding.promotionCardActionTxt.setText(R.string.ecsuper_see_more)
            seeMoreBinding.promotionCardActionImg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            seeMoreBinding.promotionCardActionImg.visibility = View.VISIBLE
            seeMoreBinding.promotionCardAction.visibility = View.VISIBLE
            seeMoreBinding.root.visibility = View.VISIBLE
        } else {
            // Here size is below the cell count, so the card lands on the first empty cell; the
            // clamp only keeps the index in range.
            val position = products.size.coerceAtMost(productImageBindings.size - 1)
            val seeMoreBinding = productImageBindings[position]
            seeMoreBinding.promotionCardAction.setBackgroundResource(R.color.sto_app_bg_grey)
            seeMoreBinding.promotionCardActionTxt.setTextColor(color(R.color.sto_icon_grey))
            seeMoreBinding.promotionCardActionTxt.setText(R.string.ecsuper_see_more)
            // Removes the white tint that the overlay branch may have left on a recycled cell.
            seeMoreBinding.promotionCardActionImg.clearColorFilter()
            seeMoreBinding.promotionCardAction.visibility = View.VISIBLE // show as placeholder
            seeMoreBinding.promotionCardActionImg.visibility = View.INVISIBLE
            seeMoreBinding.root.visibility = View.VISIBLE

        }
    }

    fun bindTo(feed: IPromotionFeed) {
        binding.storeInfo.storeIcon.load(feed.storeIconUrl)
        binding.storeInfo.storeName.text = feed.storeName
        binding.storeInfo.storeRating.text = feed.storeAvgRating
        // The update time is computed against the clock at bind time, so it does not change until
        // the row is bound again.
        binding.storeInfo.updatedTime.text = itemView.context.getString(
                R.string.sto_store_feeds_new_promotion,
                feed.getRelativeUpdateTime(System.currentTimeMillis()))

        updateProductGrid(feed.products)

        binding.promotionTitle.text = feed.promotionTitle
        binding.promotionDuration.text = feed.promotionDuration

        // When both flags are set, the amount activity wins over the price activity.
        tagSpec.text = when {
            feed.isAmountActivity -> string(R.string.sto_amount_unit_constrain)
            feed.isPriceActivity -> string(R.string.sto_price_constrain)
            else -> string(R.string.sto_price_promotion)
        }
        binding.promotionTag.spec = tagSpec
    }

    /**
     * Compares ids only, so it matches the grid container itself and none of its cells.
     */
    fun isClickOnProductGrid(viewId: Int): Boolean {
        return viewId == binding.productGridContainer.id
    }

    fun isClickOnStoreInfo(viewId: Int): Boolean {
        return viewId == binding.storeInfo.root.id
    }

    /**
     * With the store header gone, the title and tag get a 12dp top margin instead of 0. Returns
     * this for chaining.
     */
    fun setEnableStoreInfo(enabled: Boolean): StoPromotionGridViewHolder {
        binding.storeInfoContainer.visibility = if (enabled) View.VISIBLE else View.GONE
        var params = (binding.promotionTitle.layoutParams as ViewGroup.MarginLayoutParams)
        params.topMargin = if (enabled) 0 else getDpInt(12)
        // Reassigning the params makes the view request a new layout with the changed margin.
        binding.promotionTitle.layoutParams = params
        params = (binding.promotionTag.layoutParams as ViewGroup.MarginLayoutParams)
        params.topMargin = if (enabled) 0 else getDpInt(12)
        binding.promotionTag.layoutParams = params
        return this
    }

    /**
     * Disabling only clears the root's click listener; enabling registers the root through
     * eventHub.
     */
    fun setItemViewClickable(isClickable: Boolean): StoPromotionGridViewHolder {
        val cv = binding.root
        if (isClickable) {
            eventHub(this) {
                setClickableViews(cv)
            }
        } else {
            cv.setOnClickListener(null)
        }
        return this
    }

    fun setProductGridClickable(isClickable: Boolean): StoPromotionGridViewHolder {
        val cv = binding.productGridContainer
        if (isClickable) {
            eventHub(this) {
                setClickableViews(cv)
            }
        }else {
            cv.setOnClickListener(null)
        }
        return this
    }

    fun setStoreInfoClickable(isClickable: Boolean): StoPromotionGridViewHolder {
        val cv = binding.storeInfo.root
        if (isClickable) {
            eventHub(this) {
                setClickableViews(cv)
            }
        } else {
            cv.setOnClickListener(null)
        }
        return this
    }

    /**
     * Booth variant: it builds the duration from the start and end times and leaves the store
     * header fields as they are.
     */
    fun bindTo(item: StoBoothPromotionItem.GeneralPromotionHavingProductsItem) {
        updateProductGrid(item.promotion.products)

        binding.promotionTitle.text = item.promotion.title
        binding.promotionDuration.text = StringUtils.getDurationString(item.promotion.startTime, item.promotion.endTime)

        // Cross promotion is checked first, so it takes precedence over the amount and price tags.
        tagSpec.text = when {
            item.promotion.isCrossPromo() -> string(R.string.sto_product_item_cross_promotions_tag)
            item.promotion.isAmountActivity() -> string(R.string.sto_amount_unit_constrain)
            item.promotion.isPriceActivity() -> string(R.string.sto_price_constrain)
            else -> string(R.string.sto_price_promotion)
        }
        binding.promotionTag.spec = tagSpec
    }
}
