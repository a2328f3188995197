/*
 * Creates the RecyclerView view holders for result rows. Each method inflates a row layout against
 * the given parent without attaching it, or passes the parent to the holder, and then returns the
 * holder. Product and video rows also build a MonocleItemStyle from the context and display mode,
 * and use its flags to inflate optional ViewStubs. Product rows go through inflateViewStubs, which
 * can also add views made by an optional item decorator. The factory keeps only the context and an
 * inflater made from it, so no create call depends on an earlier one.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.campaignDDListLayout
import com.yahoo.mobile.client.android.monocle.manager.couponDDListLayout
import com.yahoo.mobile.client.android.monocle.manager.eventDDListLayout
import com.yahoo.mobile.client.android.monocle.manager.gridLayout
import com.yahoo.mobile.client.android.monocle.manager.listLayout
import com.yahoo.mobile.client.android.monocle.manager.promotionDDListLayout
import com.yahoo.mobile.client.android.monocle.manager.relatedStoreDDListLayout
import com.yahoo.mobile.client.android.monocle.manager.relatedStoreSocialPackDDListLayout
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.theme.MonoclePlayButtonStyle
import com.yahoo.mobile.client.android.monocle.view.MNCRecyclerViewIndicator

/**
 * Builds the view holders for each row kind. Most kinds choose a layout by display mode, and list
 * layouts also depend on MNCConfigManager.getItemCellBucket(), while grid layouts are fixed resources.
 */
internal class ViewHolderFactory(private val context: Context) {
    /**
     * Created once from the constructor context and reused by every create method. Passing
     * attachToRoot false lets the parent supply layout params while leaving the attaching to
     * RecyclerView.
     */
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Inflating a ViewStub replaces it in the hierarchy, so each stub id can be inflated only once
     * per view. A second call for the same id finds no stub. The inflated view gets the requested
     * visibility, which is VISIBLE unless a value is given.
     */
    private fun View.inflateViewStub(@IdRes id: Int, visibility: Int = View.VISIBLE): View {
        return findViewById<ViewStub>(id).inflate().apply { this.visibility = visibility }
    }

    /**
     * Inflates optional parts of a product cell according to the style flags. Most parts start
     * GONE so that binding code can reveal them per item. Store rating, rating stars, rating
     * count, like button and bid count start VISIBLE. The order matters in one place: the
     * decorator's bottom-right view must be handled before the like stubs, because it decides
     * whether they are inflated.
     */
    private fun inflateViewStubs(view: View, itemStyle: MonocleItemStyle, itemDecorator: IMNCSearchItemDecorator? = null) {
        if (itemStyle.showPlayButton) {
            view.inflateViewStub(R.id.ymnc_srp_item_playbutton_stub, View.GONE)
                    .let { MonoclePlayButtonStyle(it.context).applyTo(it) }
        }

        if (itemStyle.showPriorityTag) {
            view.inflateViewStub(R.id.ymnc_srp_item_priority_stub, View.GONE)
        }
        if (itemStyle.showLocationTag) {
            view.inflateViewStub(R.id.ymnc_srp_item_location_stub, View.GONE)
        }
        if (itemStyle.showPromoTag) {
            view.inflateViewStub(R.id.ymnc_srp_item_promo_stub, View.GONE)
        }
        // The subtitle is a plain view, not a stub, so the layout must always contain it. When
        // showSubTitle is true it becomes INVISIBLE, which keeps its space but hides it until
        // bound. Otherwise it is GONE and takes no space.
        view.findViewById<View>(R.id.ymnc_srp_item_subtitle).visibility = if (itemStyle.showSubTitle) View.INVISIBLE else View.GONE
        if (itemStyle.showStoreBadge) {
            view.inflateViewStub(R.id.ymnc_srp_item_store_badge_stub, View.GONE)
        }
        if (itemStyle.showStoreRating) {
            view.inflateViewStub(R.id.ymnc_srp_item_store_rating_stub)
        }

        if (itemStyle.showRatingStar) {
            view.inflateViewStub(R.id.ymnc_srp_item_rating_stars_stub)
        }
        if (itemStyle.showRatingCount) {
            view.inflateViewStub(R.id.ymnc_srp_item_rating_count_stub)
        }
        if (itemStyle.showSimilarButton) {
            view.inflateViewStub(R.id.ymnc_srp_item_similar_stub, View.GONE)
        }
        // This flag becomes true only when the decorator supplies a bottom-right factory. For
        // example, with showLikeButton true and a factory present, the custom view is added and
        // neither the like stub nor the like count stub is inflated.
        var showCustomBottomRight = false
        itemDecorator?.bottomRightViewFactory?.let { factory ->
            val containerView = view.findViewById<ConstraintLayout>(R.id.ymnc_srp_item_container)
            factory.createView(containerView).apply {
                // The custom view takes this fixed id before it is added to the cell's
                // ConstraintLayout container, so it can be found by that id like the built-in
                // parts.
                id = R.id.ymnc_srp_tag_bottom_right_button
                containerView.addView(this)
            }
            showCustomBottomRight = true
        }

        if (itemStyle.showLikeButton && !showCustomBottomRight) {
            view.inflateViewStub(R.id.ymnc_srp_item_like_stub)
        }
        if (itemStyle.showLikeCount && !showCustomBottomRight) {
            view.inflateViewStub(R.id.ymnc_srp_item_like_count_stub, View.GONE)
        }

        if (itemStyle.showBidCount) {
            view.inflateViewStub(R.id.ymnc_srp_item_bid_count_stub)
        }

        if (itemStyle.showSoldOutAction) {
            view.inflateViewStub(R.id.ymnc_srp_item_more_button_stub, View.GONE)
        }

        if (itemStyle.showSourceButton) {
            view.inflateViewStub(R.id.ymnc_srp_item_source_button_stub, View.GONE)
        }

        if (itemStyle.showProductSource) {
            view.inflateViewStub(R.id.ymnc_srp_item_product_source_stub, View.GONE)
        }

        if (itemStyle.showCrossPropertySource) {
            view.inflateViewStub(R.id.ymnc_srp_item_cross_property_source_stub, View.GONE)
        }

        if (itemStyle.showTimeLeft) {
            view.inflateViewStub(R.id.ymnc_srp_item_time_left_stub, View.GONE)
        }

        if (itemStyle.showSoldQuantity) {
            view.inflateViewStub(R.id.ymnc_srp_item_info_txt_stub, View.GONE)
        }

        // For multi-image cells, the image RecyclerView gets its aspect ratio from the style. It
        // also gets a PagerSnapHelper, so a fling settles on one image, and the indicator is bound
        // to follow its scrolling.
        if (itemStyle.showMultiImages) {
            val indicator = view.findViewById<MNCRecyclerViewIndicator>(R.id.ymnc_srp_item_image_indicator)
            view.findViewById<RecyclerView>(R.id.ymnc_srp_item_images).apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // resize image dimension ratio
                    dimensionRatio = itemStyle.imageDimensionRatio
                    // Inside this block, layoutParams refers to the RecyclerView's property.
                    // Assigning the changed params back makes the view request a new layout with
                    // the new dimension ratio.
                    layoutParams = this
                }
                // The view is freshly inflated, so the helper is attached once to a RecyclerView
                // that has no fling listener yet.
                PagerSnapHelper().attachToRecyclerView(this)
                indicator.setupWithRecyclerView(this)
            }
        }
        if (itemStyle.showFastDelivery) {
            view.inflateViewStub(R.id.ymnc_srp_item_top_img_tag_stub, View.GONE) // hide view by default
        }
        if (itemStyle.showPromoImage) {
            view.inflateViewStub(R.id.ymnc_srp_item_top_img_promo_stub, View.GONE) // hide view by default
        }

        // The decorator's top-right view goes into the image-area FrameLayout. The margin cast
        // comes after addView because the FrameLayout gives the child its own layout params type,
        // which extends MarginLayoutParams. All four margins are then set to zero and assigned
        // back, so the view sits flush in the container.
        itemDecorator?.imageTopRightViewFactory?.let { factory ->
            val containerView = view.findViewById<FrameLayout>(R.id.ymnc_srp_item_custom_button_container)
            factory.createView(containerView).apply {
                containerView.addView(this)
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                    topMargin = 0
                    bottomMargin = 0
                    layoutParams = this
                }
            }
        }
    }

    /**
     * Holders built from the parent alone take no display mode, so this factory makes no layout
     * choice for them.
     */
    fun createAttributeDdViewHolder(parent: ViewGroup): AttributeDdViewHolder {
        return AttributeDdViewHolder(parent)
    }

    fun createCampaignDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): CampaignDdViewHolder {
        // The when covers every MNCDisplayMode value and is used as an expression. A new display
        // mode value would stop this and the other mode switches from compiling until each one
        // handles it.
        return when (displayMode) {
            // The list layout comes from the item cell bucket's campaign extension, while the grid
            // case always uses the fixed campaign grid resource. The coupon, event and promotion
            // methods below follow the same pattern.
            MNCDisplayMode.List -> layoutInflater.inflate(MNCConfigManager.getItemCellBucket().campaignDDListLayout(), parent, false).let { CampaignDdViewHolder(it) }
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_dd_campaign_grid, parent, false).let { CampaignDdViewHolder(it) }
        }
    }

    fun createCouponDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): CouponDdViewHolder {
        return when (displayMode) {
            MNCDisplayMode.List -> layoutInflater.inflate(MNCConfigManager.getItemCellBucket().couponDDListLayout(), parent, false).let { CouponDdViewHolder(it) }
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_dd_coupon_grid, parent, false).let { CouponDdViewHolder(it) }
        }
    }

    fun createEventBannerViewHolder(parent: ViewGroup): EventBannerViewHolder {
        return EventBannerViewHolder(parent)
    }

    fun createEventDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): EventDdViewHolder {
        return when (displayMode) {
            MNCDisplayMode.List -> layoutInflater.inflate(MNCConfigManager.getItemCellBucket().eventDDListLayout(), parent, false).let { EventDdViewHolder(it) }
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_dd_event_grid, parent, false).let { EventDdViewHolder(it) }
        }
    }

    fun createKeywordDdViewHolder(parent: ViewGroup): KeywordDdViewHolder {
        return KeywordDdViewHolder(parent)
    }

    fun createMerchantDdViewHolder(parent: ViewGroup): MerchantDdViewHolder {
        return MerchantDdViewHolder(parent)
    }

    fun createMerchantDdViewHolderV2(parent: ViewGroup): MerchantDdViewHolderV2 {
        return MerchantDdViewHolderV2(parent)
    }

    fun createMerchantViewHolder(parent: ViewGroup): MerchantItemViewHolder {
        return MerchantItemViewHolder(parent)
    }

    fun createMerchantViewHolderV2(parent: ViewGroup): MerchantItemViewHolderV2 {
        return MerchantItemViewHolderV2(parent)
    }

    /**
     * Each call builds a new MonocleItemStyle. Both the list and grid layouts pass through
     * inflateViewStubs, so each must contain the subtitle view and every stub whose flag can be
     * true for that mode. Only listLayout needs the context to pick its resource.
     */
    fun createProductViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode, itemDecorator: IMNCSearchItemDecorator? = null): MNCItemViewHolder {
        val itemStyle = MonocleItemStyle(context, displayMode)

        return when (displayMode) {
            MNCDisplayMode.List -> {
                val view = layoutInflater.inflate(MNCConfigManager.getItemCellBucket().listLayout(context), parent, false)
                inflateViewStubs(view, itemStyle, itemDecorator)
                MNCListItemViewHolder(view)
            }
            MNCDisplayMode.Grid -> {
                val view = layoutInflater.inflate(MNCConfigManager.getItemCellBucket().gridLayout(), parent, false)
                inflateViewStubs(view, itemStyle, itemDecorator)
                MNCGridItemViewHolder(view)
            }
        }
    }

    fun createPromotionDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): PromotionDdViewHolder {
        return when (displayMode) {
            MNCDisplayMode.List -> layoutInflater.inflate(MNCConfigManager.getItemCellBucket().promotionDDListLayout(), parent, false).let { PromotionDdViewHolder(it) }
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_dd_promotion_grid, parent, false).let { PromotionDdViewHolder(it) }
        }
    }

    fun createRelatedStoreDDViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode, isSocialPack: Boolean): RelatedStoreDdViewHolder {
        // The layout is picked from mode and social-pack flag. For example, List with isSocialPack
        // true uses the bucket's social-pack list layout, while Grid with false uses
        // ymnc_dd_related_store_grid. Only the list cases depend on the cell bucket.
        val layoutId = when (displayMode) {
            MNCDisplayMode.List -> {
                if (isSocialPack) {
                    MNCConfigManager.getItemCellBucket().relatedStoreSocialPackDDListLayout()
                } else {
                    MNCConfigManager.getItemCellBucket().relatedStoreDDListLayout()
                }
            }
            MNCDisplayMode.Grid -> {
                if (isSocialPack) {
                    R.layout.ymnc_dd_related_store_social_pack_grid
                } else {
                    R.layout.ymnc_dd_related_store_grid
                }
            }
        }
        return layoutInflater.inflate(layoutId, parent, false).let { RelatedStoreDdViewHolder(it) }
    }

    /**
     * The holders get a layout id and the parent rather than an inflated view. Tag counts 1 to 3
     * map to their own holders. Any other value, including 0, a negative number or more than 4,
     * falls to the 4x holder, so tagCount 5 in Grid uses the x4 grid layout.
     */
    fun createSmartCollectionDDViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode, tagCount: Int): RecyclerView.ViewHolder {
        return when (displayMode) {
            MNCDisplayMode.List -> {
                when (tagCount) {
                    1 -> SmartCollectionDd1xViewHolder(R.layout.ymnc_dd_smart_collection_x1_list, parent)
                    2 -> SmartCollectionDd2xViewHolder(R.layout.ymnc_dd_smart_collection_x2_list, parent)
                    3 -> SmartCollectionDd3xViewHolder(R.layout.ymnc_dd_smart_collection_x3_list, parent)
                    else -> SmartCollectionDd4xViewHolder(R.layout.ymnc_dd_smart_collection_x4_list, parent)
                }
            }
            MNCDisplayMode.Grid -> {
                when (tagCount) {
                    1 -> SmartCollectionDd1xViewHolder(R.layout.ymnc_dd_smart_collection_x1_grid, parent)
                    2 -> SmartCollectionDd2xViewHolder(R.layout.ymnc_dd_smart_collection_x2_grid, parent)
                    3 -> SmartCollectionDd3xViewHolder(R.layout.ymnc_dd_smart_collection_x3_grid, parent)
                    else -> SmartCollectionDd4xViewHolder(R.layout.ymnc_dd_smart_collection_x4_grid, parent)
                }
            }
        }
    }

    /**
     * Video rows use a fixed layout per mode, with no cell bucket and no decorator. Only four
     * style flags are honoured here. The like stub starts VISIBLE, while the similar, product
     * source and more button stubs start GONE.
     */
    fun createVideoDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): VideoDdViewHolder {
        val itemStyle = MonocleItemStyle(context, displayMode)

        val layoutId = when (displayMode) {
            MNCDisplayMode.List -> R.layout.ymnc_dd_video_list
            MNCDisplayMode.Grid -> R.layout.ymnc_dd_video_grid
        }

        val view = layoutInflater.inflate(layoutId, parent, false)

        if (itemStyle.showLikeButton) {
            view.inflateViewStub(R.id.ymnc_srp_item_like_stub)
        }

        if (itemStyle.showSimilarButton) {
            view.inflateViewStub(R.id.ymnc_srp_item_similar_stub, View.GONE)
        }

        if (itemStyle.showProductSource) {
            view.inflateViewStub(R.id.ymnc_srp_item_product_source_stub, View.GONE)
        }

        if (itemStyle.showSoldOutAction) {
            view.inflateViewStub(R.id.ymnc_srp_item_more_button_stub, View.GONE)
        }

        return VideoDdViewHolder(view)
    }
}
