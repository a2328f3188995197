/*
 * Shows a paged list of store promotion cards: each item's view type ordinal picks a holder in
 * onCreateViewHolder, and the holder's class then decides in onBindViewHolder which cast and bind
 * call the item gets. While they are bound, coupon cards record their coupon activity id and
 * adapter position. notifyCouponCardChanged and notifyAllCouponCardsChanged later use those
 * positions to refresh just those cards. Cross-promotion cards trigger one display analytics event
 * per adapter, guarded by a flag. DiffCallback lets the paging library match items by view type
 * and compare them by equality.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.CampaignItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.CouponPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.CrossPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.GeneralPromotionHavingProductsItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.PointActivityPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.PromotionCountItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.StoreTemplateModuleItem
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.CrossPromotionMultipleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.CrossPromotionSingleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.EmptyViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionCountViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoStoreTemplateHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreTemplateViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * The ConfigurableAdapter delegate provides the configuration object, and every holder created
 * below receives it through applyTo before it is returned.
 */
internal class StoBoothPromotionListAdapter : PagingDataAdapter<StoBoothPromotionItem, RecyclerView.ViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Return the view type of [StoBoothPromotionItem] of the specified position.
     */
    override fun getItemViewType(position: Int): Int {
        // Paging placeholders come back from getItem as null, so a null item throws here. The
        // ordinal is turned back into a type by Type.of in onCreateViewHolder.
        return getItem(position)?.viewType?.ordinal ?: error("Can't get item at $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The branches share a few holder classes. Coupon, campaign and point activity types all
        // build a StoCouponViewHolder with a product count of 1 or 4, and the three general
        // promotion types share one grid holder.
        when (val type = StoBoothPromotionItem.Type.of(viewType)) {
            StoBoothPromotionItem.Type.CouponWith1Product -> {
                return createCouponViewHolder(parent, 1).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.CouponWith4Products -> {
                return createCouponViewHolder(parent, 4).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.CampaignWith1Product -> {
                return createCampaignViewHolder(parent, 1).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.CampaignWith4Products -> {
                return createCampaignViewHolder(parent, 4).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.GeneralPromotionHavingProduct1,
            StoBoothPromotionItem.Type.GeneralPromotionHavingProduct2,
            StoBoothPromotionItem.Type.GeneralPromotionHavingProduct3 -> {
                return createPromotionViewHolder(parent).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.PointActivityWith1Product -> {
                return createPointEventViewHolder(parent, 1).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.PointActivityWith4Products -> {
                return createPointEventViewHolder(parent, 4).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.PromotionCount -> {
                return StoPromotionCountViewHolder(parent).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.StoreTemplateHeader -> {
                return StoStoreTemplateHeaderViewHolder(parent).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.StoreTemplateTypeA,
            StoBoothPromotionItem.Type.StoreTemplateTypeB,
            StoBoothPromotionItem.Type.StoreTemplateTypeC,
            StoBoothPromotionItem.Type.StoreTemplateTypeD,
            StoBoothPromotionItem.Type.StoreTemplateTypeE,
            StoBoothPromotionItem.Type.StoreTemplateTypeF,
            StoBoothPromotionItem.Type.StoreTemplateTypeG,
            StoBoothPromotionItem.Type.StoreTemplateTypeH -> {
                // The template holder receives the resolved type, so one class serves all eight
                // template variants and can tell them apart.
                return StoreTemplateViewHolder(parent, type).also {
                    configuration.applyTo(it)
                }
            }

            // A coupon with no products gets an EmptyViewHolder, which has no branch in
            // onBindViewHolder and so only receives the setData call.
            StoBoothPromotionItem.Type.CouponNoProduct -> {
                return EmptyViewHolder(parent).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.CrossPromotionSingle -> {
                return CrossPromotionSingleViewHolder(
                    parent = parent,
                    isShrinkMode = false
                ).also {
                    configuration.applyTo(it)
                }
            }

            StoBoothPromotionItem.Type.CrossPromotionMultiple -> {
                return CrossPromotionMultipleViewHolder(parent).also {
                    configuration.applyTo(it)
                }
            }

            else -> Unit
        }

        // Reached only when Type.of returned null or another list's type, because every other branch returns.
        error("Unsupported view type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item, such as a placeholder not yet loaded, leaves the holder unbound.
        val item = getItem(position) ?: return
        // setData runs for every holder, before the type-specific bind below.
        holder.setData(position, item)

        // Start to bind view holder
        if (holder is StoPromotionGridViewHolder) {
            // The casts in these branches hold because the holder was created from the same item's
            // view type; an item whose type and class disagree would throw ClassCastException.
            holder.bindTo(item as GeneralPromotionHavingProductsItem)
        } else if (holder is StoCouponViewHolder) {
            // StoCouponViewHolder serves three item classes, so the item is checked again.
            // Campaign and point activity items are passed in their own form, with the point
            // activity converted to a point event feed, together with their product URLs.
            if (item is CampaignItem) {
                holder.bindTo(item, item.productUrls)
            } else if (item is CouponPromotionItem) {
                // Only coupons with a non-null activity id are recorded. A later bind of the same
                // id at another position overwrites the earlier index.
                with(item) {
                    holder.bindTo(coupon, productUrls)
                    // Store the coupon id and its position pair
                    coupon.activityId?.let { couponIdToCardIndexMap[it] = position }
                }
            } else if (item is PointActivityPromotionItem) {
                holder.bindTo(item.pointActivity.asPointEventFeed(), item.topProductUrls)
            }
        } else if (holder is StoPromotionCountViewHolder) {
            val promotionCountItem = item as PromotionCountItem
            holder.bindTo(promotionCountItem.promotionCount)
        } else if (holder is StoStoreTemplateHeaderViewHolder) {
            // The header text comes from a string resource rather than from the item.
            holder.bindTo(string(R.string.sto_store_template_header))
        } else if (holder is StoreTemplateViewHolder) {
            holder.bindTo(item as StoreTemplateModuleItem)
        } else if (holder is CrossPromotionSingleViewHolder) {
            holder.bindTo(item as CrossPromotionItem)
            // The single-card layout always reports one promotion, while the multiple layout
            // reports the item's own promotion count. Whichever is bound first supplies the only
            // value logged.
            logCrossPromotionDisplay(1)
        } else if (holder is CrossPromotionMultipleViewHolder) {
            holder.bindTo(item as CrossPromotionItem)
            logCrossPromotionDisplay(item.promotionCount)
        }
    }

    fun notifyCouponCardChanged(coupon: Coupon) {
        // A coupon whose id has no entry causes no notification. For example, a coupon bound with
        // its id at position 3 makes this call notifyItemChanged(3).
        couponIdToCardIndexMap[coupon.activityId]?.let { notifyItemChanged(it) }
    }

    /**
     * Notify every bound coupon card that it has changed.
     */
    fun notifyAllCouponCardsChanged() {
        // Positions are those recorded at bind time, so each card is refreshed at the index it
        // last had.
        couponIdToCardIndexMap.forEach { notifyItemChanged(it.value) }
    }

    /**
     * The campaign, coupon and point event builders apply identical settings and differ only in
     * which view types call them; numberOfProduct is 1 or 4 as chosen in onCreateViewHolder.
     */
    private fun createCampaignViewHolder(parent: ViewGroup, numberOfProduct: Int) =
        StoCouponViewHolder(parent)
            .setProductCount(numberOfProduct)
            .setEnableStoreInfo(false)
            .setEnableSeparateTouchFeedback(false)
            .setItemViewClickable(true)

    private fun createCouponViewHolder(parent: ViewGroup, numberOfProduct: Int) =
        StoCouponViewHolder(parent)
            .setProductCount(numberOfProduct)
            .setEnableStoreInfo(false)
            .setEnableSeparateTouchFeedback(false)
            .setItemViewClickable(true)

    private fun createPointEventViewHolder(parent: ViewGroup, numberOfProduct: Int) =
        StoCouponViewHolder(parent)
            .setProductCount(numberOfProduct)
            .setEnableStoreInfo(false)
            .setEnableSeparateTouchFeedback(false)
            .setItemViewClickable(true)

    /**
     * Unlike the StoCouponViewHolder builders, the grid holder gets no product count and no
     * touch-feedback setting.
     */
    private fun createPromotionViewHolder(parent: ViewGroup): StoPromotionGridViewHolder {
        return StoPromotionGridViewHolder(parent)
            .setEnableStoreInfo(false)
            .setItemViewClickable(true)
    }

    /**
     * The first call to logCrossPromotionDisplay sets this flag and nothing resets it, so only a
     * new adapter instance lets the event fire again.
     */
    private var hasCrossPromotionDisplayLogged = false

    private fun logCrossPromotionDisplay(promotionsCount: Int) {
        if (!hasCrossPromotionDisplayLogged) {
            // The display event is logged only once per adapter.
            hasCrossPromotionDisplayLogged = true
            FlurryTracker.logFlurryEvent(
                "storepromots_banner_display",
                ECFlurryParams().apply {
                    // The count is sent as a string in the num parameter; for example, 3
                    // promotions give "3".
                    num = promotionsCount.toString()
                }
            )
        }
    }

    /**
     * Maps a coupon activity id to the adapter position where its card was last bound. It is
     * filled only in onBindViewHolder and read by the two notify methods.
     */
    private val couponIdToCardIndexMap = mutableMapOf<String, Int>()

    class DiffCallback : DiffUtil.ItemCallback<StoBoothPromotionItem>() {

        override fun areItemsTheSame(
            oldItem: StoBoothPromotionItem,
            newItem: StoBoothPromotionItem
        ): Boolean {
            // Any two items with the same view type count as the same item, so DiffUtil treats a
            // change in such a slot as a content update to rebind rather than as a removal plus an
            // insertion.
            return oldItem.viewType == newItem.viewType
        }

        override fun areContentsTheSame(
            oldItem: StoBoothPromotionItem,
            newItem: StoBoothPromotionItem
        ): Boolean {
            // Content equality relies on the item classes' equals implementation; for a class that
            // does not override it, only the same instance matches.
            return oldItem == newItem
        }
    }
}
