/*
 * Shows a paged list of booth promotion modules, each item's viewType choosing both the holder
 * class that is built and the cast used to bind it. An item's viewType ordinal becomes the
 * RecyclerView view type, onCreateViewHolder maps that number back to a Type to build and
 * configure a holder, and onBindViewHolder casts the item to the subclass that holder expects. A
 * shared AdapterConfiguration is applied to every new holder, restores holder state after each
 * full bind, and saves it when a holder is detached or recycled. DiffCallback decides which paged
 * items count as the same module, and changed items can arrive as payloads for partial binding.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.ui.coupon.StoPromotionItemSpecFactory
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothAnnouncementViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothCarouselViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothCustomHtmlViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothThemedModuleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothThemedSeparatorViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothTrendingTopicsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothVideoModuleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductLeaderboardHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoStoreTemplateHeaderViewHolderV2
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoStoreTemplateViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.HighlightItemsViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.separator.SeparatorViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * Adapter for the main module recyclerview on the booth page.
 *
 * Uses paging lib's PagingDataAdapter.
 */
class StoBoothMainPageAdapter(
    private val productLeaderboardItemInflater: ProductLeaderboardLayout.ItemInflater
) : PagingDataAdapter<StoBoothPromotionItem, RecyclerView.ViewHolder>(
    DiffCallback()
), ConfigurableAdapter {
    /**
     * Holds the configuration that the configuration property exposes; this adapter keeps no other
     * holder state of its own.
     */
    private val defaultConfigurableAdapter: DefaultConfigurableAdapter = DefaultConfigurableAdapter()
    /**
     * Read only when a CustomHtml holder is created, so it must be set before those holders are
     * made; holders built earlier keep the listener they were given.
     */
    var onWebViewEventListener: ECWebView.OnECWebViewEventListener? = null
    /**
     * One factory instance is handed to every FeaturedPromotions holder this adapter creates.
     */
    private val promotionItemSpecFactory = StoPromotionItemSpecFactory()

    override fun getItemViewType(position: Int): Int {
        // Uses the enum ordinal so onCreateViewHolder can turn it back with Type.of; a null item,
        // such as a paging placeholder, throws here instead of producing a view type.
        return checkNotNull(getItem(position)) { "Can't get item at $position" }.viewType.ordinal
    }

    /**
     * Full bind: marks the holder with its position and item, binds the module content, then
     * restores the saved holder state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item at this position leaves the holder unbound and skips restoreState.
        getItem(position)?.let { item ->
            holder.setData(position, item)

            // Each cast assumes the item's viewType matches the holder that onCreateViewHolder
            // built for it; a mismatch throws ClassCastException. A holder class with no branch
            // here gets only setData, and a Separator whose size is null returns from the whole
            // method, so restoreState is not called for it.
            when (holder) {
                is StoBoothAnnouncementViewHolder -> holder.bind((item as StoBoothPromotionItem.Announcement).announcement)
                is StoBoothCarouselViewHolder -> holder.bind((item as StoBoothPromotionItem.Carousel).banners)
                is StoStoreTemplateViewHolder -> holder.bindTo(item as StoBoothPromotionItem.StoreTemplateModuleItemV2)
                is StoProductLeaderboardHeaderViewHolder -> holder.bindTo(item as StoBoothPromotionItem.ProductLeaderboardHeader)
                is MNCItemViewHolder -> {
                    // Both the grid and the list leaderboard types produce an MNCItemViewHolder,
                    // so binding goes back through the same inflater, passing the product and its
                    // position.
                    val leaderboardItem = item as StoBoothPromotionItem.ProductLeaderboardItem
                    productLeaderboardItemInflater.bindViewHolder(holder, leaderboardItem.product, leaderboardItem.position)
                }
                is HighlightItemsViewHolder -> holder.bindTo((item as StoBoothPromotionItem.HighlightItems).products)
                is FourSmallImageModuleViewHolder -> holder.bindTo((item as StoBoothPromotionItem.FourSmallImageModuleItem).data)
                is StoBoothCustomHtmlViewHolder -> holder.bindTo(item as StoBoothPromotionItem.CustomHtml)
                is StoBoothThemedSeparatorViewHolder -> holder.bindTo(item as StoBoothPromotionItem.ThemeStyledHeader)
                is StoBoothThemedModuleViewHolder -> holder.bindTo(item as StoBoothPromotionItem.ThemeStyledProducts)
                is StoBoothTrendingTopicsViewHolder -> holder.bindTo(item as StoBoothPromotionItem.TrendingTopicsItem)
                is FeaturedPromotionListViewHolder ->
                    holder.bindTo((item as StoBoothPromotionItem.FeaturedPromotionsItem).data)
                is StoBoothVideoModuleViewHolder -> holder.bindTo((item as StoBoothPromotionItem.VideoModuleItem))
                is NextTabButtonViewHolder -> holder.bindTo((item as StoBoothPromotionItem.NextTabButtonItem).config)
                is SeparatorViewHolder -> holder.bindTo((item as StoBoothPromotionItem.Separator).size ?: return)
            }

            // Runs after the content bind, so restored state is applied on top of freshly bound
            // data.
            configuration.restoreState(holder)
        }
    }

    /**
     * viewType is the ordinal from getItemViewType; every holder gets configuration.applyTo once,
     * right after construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (Type.of(viewType)) {
            Type.Announcement -> StoBoothAnnouncementViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.Carousel -> StoBoothCarouselViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.StoreTemplateHeader -> StoStoreTemplateHeaderViewHolderV2(parent).also {
                configuration.applyTo(it)
            }
            // These eight types share one holder class, which is given the concrete Type to pick
            // its layout; Type.of cannot be null here because the same call just matched one of
            // these cases.
            Type.StoreTemplateTypeA,
            Type.StoreTemplateTypeB,
            Type.StoreTemplateTypeC,
            Type.StoreTemplateTypeD,
            Type.StoreTemplateTypeE,
            Type.StoreTemplateTypeF,
            Type.StoreTemplateTypeG,
            Type.StoreTemplateTypeH -> StoStoreTemplateViewHolder(
                parent, requireNotNull(Type.of(viewType))
            ).also {
                configuration.applyTo(it)
            }
            Type.ProductLeaderboardHeader -> StoProductLeaderboardHeaderViewHolder(parent).also {
                configuration.applyTo(it)
            }
            // The inflater builds the holder, and only the display mode differs between the grid
            // and list cases.
            Type.ProductLeaderboardGridItem -> productLeaderboardItemInflater.createViewHolder(
                parent, MNCDisplayMode.Grid
            ).also {
                configuration.applyTo(it)
            }
            Type.ProductLeaderboardListItem -> productLeaderboardItemInflater.createViewHolder(
                parent, MNCDisplayMode.List
            ).also {
                configuration.applyTo(it)
            }
            Type.HighlightItems -> HighlightItemsViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.Separator -> SeparatorViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.FourSmallImageModule -> FourSmallImageModuleViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.CustomHtml -> StoBoothCustomHtmlViewHolder(parent, onWebViewEventListener).also {
                configuration.applyTo(it)
            }
            Type.ThemeStyledHeader -> StoBoothThemedSeparatorViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.ThemeStyledProducts -> StoBoothThemedModuleViewHolder(parent).also {
                configuration.applyTo(it)
            }
            Type.TrendingTopics -> StoBoothTrendingTopicsViewHolder(parent).also {
                configuration.applyTo(it)
            }

            Type.VideoModule -> StoBoothVideoModuleViewHolder(parent).also {
                configuration.applyTo(it)
            }

            Type.FeaturedPromotions -> FeaturedPromotionListViewHolder(parent).also {
                // The factory is set before applyTo, so the configuration step sees a holder that
                // already has its factory.
                it.setPromotionItemSpecFactory(promotionItemSpecFactory)
                configuration.applyTo(it)
            }

            Type.NextTabButtonItem -> NextTabButtonViewHolder(parent).also {
                configuration.applyTo(it)
            }
            else -> error("Unsupported view type: $viewType")
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Saving on detach as well as on recycle keeps state for holders that scroll off screen
        // but are never recycled.
        configuration.saveState(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Saves state before the holder is reused for another position.
        configuration.saveState(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Without payloads this is a full bind; the base three-argument call routes to the
        // two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // With payloads, only announcement holders apply the partial change, and every other
            // holder type is left as it was, with no rebind and no restoreState.
            when (holder) {
                is StoBoothAnnouncementViewHolder -> holder.bindPartialChange(payloads)
            }
        }
    }

    /**
     * Delegates to the held DefaultConfigurableAdapter, so every call reads the same configuration
     * object.
     */
    override val configuration: AdapterConfiguration
        get() = defaultConfigurableAdapter.configuration

    /**
     * Identity is only the module type, so two modules of the same type at different positions
     * also count as the same item; content changes are found by equals.
     */
    class DiffCallback : DiffUtil.ItemCallback<StoBoothPromotionItem>() {
        override fun areItemsTheSame(
            oldItem: StoBoothPromotionItem,
            newItem: StoBoothPromotionItem
        ): Boolean {
            // For example, an old Announcement and a new Announcement with different text match
            // here, then fail areContentsTheSame, and the row is reported as changed instead of
            // removed and inserted.
            return oldItem.viewType == newItem.viewType
        }

        override fun areContentsTheSame(
            oldItem: StoBoothPromotionItem,
            newItem: StoBoothPromotionItem
        ): Boolean {
            // Relies on StoBoothPromotionItem equality, so an item that shows no difference under
            // equals is not rebound.
            return oldItem == newItem
        }
    }
}
