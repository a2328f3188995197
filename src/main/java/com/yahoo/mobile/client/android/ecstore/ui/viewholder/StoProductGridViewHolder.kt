/*
 * Binds a store-feed row made of several sections: store info (icon, name, rating, update time), a
 * product grid, a promotion title and duration, and an add-to-collection button. Four bindTo
 * overloads cover new-product feeds, promotion feeds, booth promotion items and recommended
 * stores. Each overload fills only the sections its data carries, so callers hide unused sections
 * with the setEnable toggles. Clicks are opt-in through the two clickable setters, and the
 * isClickOn checks let a listener match a clicked view id to its section.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductGridBinding
import com.yahoo.mobile.client.android.ecstore.listener.INewProductsFeed
import com.yahoo.mobile.client.android.ecstore.listener.IPromotionFeed
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class StoProductGridViewHolder(private val binding: StoItemProductGridBinding) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemProductGridBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * The relative update time is measured against the clock at bind time, so the text does not
     * change until the row is bound again.
     */
    fun bindTo(feed: INewProductsFeed) {
        binding.apply {
            storeInfo.apply {
                storeIcon.load(feed.storeIconUrl)
                storeName.text = feed.storeName
                storeRating.text = feed.storeAvgRating
                updatedTime.text = itemView.context.getString(
                    R.string.sto_store_feeds_new_product,
                    feed.getRelativeUpdateTime(System.currentTimeMillis())
                )
            }

            productGrid.updateContent(feed.products, feed.totalProductCount)
        }
    }

    /**
     * Fills the same store info as the new-product overload, but with the promotion wording, and
     * also fills the promotion title and duration.
     */
    fun bindTo(feed: IPromotionFeed) {
        binding.apply {
            storeInfo.apply {
                storeIcon.load(feed.storeIconUrl)
                storeName.text = feed.storeName
                storeRating.text = feed.storeAvgRating
                updatedTime.text = itemView.context.getString(
                    R.string.sto_store_feeds_new_promotion,
                    feed.getRelativeUpdateTime(System.currentTimeMillis())
                )
            }

            productGrid.updateContent(feed.products, feed.totalProductCount)

            promotionTitle.text = feed.promotionTitle
            promotionDuration.text = feed.promotionDuration
        }
    }

    /**
     * Sets no store info. When products is null, the grid keeps whatever it showed before this
     * holder was recycled. The total count passed to the grid is 0.
     */
    fun bindTo(item: StoBoothPromotionItem.GeneralPromotionHavingProductsItem) {
        binding.apply {
            item.promotion.products?.let {
                productGrid.updateContent(it, 0)
            }

            promotionTitle.text = item.promotion.title

            promotionDuration.text = StringUtils.getDurationString(
                item.promotion.startTime,
                item.promotion.endTime
            )
        }
    }

    fun bindTo(recommendedStoreData: RecommendedStoreData) {
        val store = recommendedStoreData.store
        val products = recommendedStoreData.products

        // With a null store, the store info and the collection button keep their earlier values.
        if (store != null) {
            binding.storeInfo.apply {
                storeIcon.load(store.iconUrl)
                storeName.text = store.storeName
                storeRating.text = store.ratingAvg
            }
            binding.addStoreCollectionButton.run {
                // The button gets both the store and the whole data object as its tag.
                tag = recommendedStoreData
                this.store = store
            }
        }

        if (products != null && products.product != null) {
            val squareStoreTemplate = recommendedStoreData.squareStoreTemplate
            // A template lowers the minimum to 2 products; without one, at least 6 are needed and
            // the total count is used. For example, 4 products with no template leave the grid
            // unchanged, and so does 1 product with a template.
            if (products.product.size >= 2 && squareStoreTemplate != null) {
                binding.productGrid.updateContent(products.product, squareStoreTemplate)
            } else if (products.product.size >= 6) {
                binding.productGrid.updateContent(products.product, products.total)
            }
        }
    }

    /**
     * Enabling registers the grid container with eventHub, while disabling only clears its click
     * listener. Returns this so calls can be chained.
     */
    fun setProductGridClickable(isClickable: Boolean) = apply {
        binding.productGridContainer.run {
            if (isClickable) {
                eventHub { setClickableViews(this@run) }
            } else {
                setOnClickListener(null)
            }
        }
    }

    /**
     * Same enable and disable pattern as the grid, applied to the store info button.
     */
    fun setStoreInfoClickable(isClickable: Boolean) = apply {
        binding.storeInfo.storeInfoButton.run {
            if (isClickable) {
                eventHub { setClickableViews(this@run) }
            } else {
                setOnClickListener(null)
            }
        }
    }

    fun setEnableAddCollection(enabled: Boolean) = apply {
        binding.addStoreCollectionButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setEnableStoreInfo(enabled: Boolean) = apply {
        binding.storeInfoContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setEnablePromotionInfo(enabled: Boolean) = apply {
        binding.promotionInfoContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setEnableUpdateTime(enabled: Boolean) = apply {
        binding.storeInfo.updatedTime.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setOnStoreCollectionChangedListener(listener: OnStoreCollectionChangedListener?) {
        binding.addStoreCollectionButton.setOnStoreCollectionChangedListener(listener)
    }

    /**
     * Passes count to the grid's setup.
     */
    fun setProductCount(count: Int) = apply {
        binding.productGrid.setup(count)
    }

    /**
     * True only for the store info button's id.
     */
    fun isClickOnStoreInfo(viewId: Int) = viewId == binding.storeInfo.storeInfoButton.id

    fun isClickOnProductGrid(viewId: Int) = viewId == binding.productGridContainer.id
}
