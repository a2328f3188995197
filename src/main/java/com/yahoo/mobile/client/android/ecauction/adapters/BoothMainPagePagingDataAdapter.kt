/*
 * Turns a paged stream of booth main page UI models into a RecyclerView made of many kinds of
 * rows. getItemViewType maps each item to the ordinal of its type enum. onCreateViewHolder turns
 * that ordinal back into a type and builds the matching view holder, and onBindViewHolder casts
 * the item to the model subtype that goes with the holder's class. The configuration delegated to
 * DefaultConfigurableAdapter is applied to each new holder. It saves a holder's state when the
 * holder detaches or is recycled and restores it after each full bind, while partial binds with
 * payloads reach only announcement holders.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.ui.promotion.AucPromotionItemSpecFactory
import com.yahoo.mobile.client.android.ecauction.ui.viewholder.BoothMainPageViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothAnnouncement
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * The leaderboard item inflater is used twice: to create the list and grid selling-chart holders,
 * and again inside each selling-chart bind.
 */
internal class BoothMainPagePagingDataAdapter(
    private val productLeaderboardItemInflater: ProductLeaderboardLayout.ItemInflater
) : PagingDataAdapter<BoothMainPageUiModel, RecyclerView.ViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * A single factory is created per adapter and handed to every promotion holder this adapter
     * builds.
     */
    private val promotionItemSpecFactory = AucPromotionItemSpecFactory()

    /**
     * This listener is read only when a custom HTML holder is created, so a holder keeps whatever
     * value was set at its creation and later changes do not reach it.
     */
    var onWebViewEventListener: ECWebView.OnECWebViewEventListener? = null

    /**
     * A null item at the position, such as an unloaded placeholder, throws here with the position
     * in the message instead of returning a fallback type.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position)?.viewType?.ordinal
            ?: error("Can't get item at $position")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder unbound, and its saved state is not restored either.
        val item = getItem(position) ?: return
        // The shared data setter from the listing library runs before the holder-specific bind for
        // every row kind.
        setData(holder, position, item)
        // Each cast relies on the pairing of type and holder made in onCreateViewHolder, so an
        // item whose type disagrees with the holder's class throws a ClassCastException.
        when (holder) {
            is BoothMainPageViewHolder.Announcement -> {
                val announcement = (item as BoothMainPageUiModel.Announcement).announcement
                holder.bind(announcement)
            }
            is BoothMainPageViewHolder.Carousel -> {
                val banners = (item as BoothMainPageUiModel.Carousel).banners
                holder.bind(banners)
            }
            is FeaturedPromotionListViewHolder -> {
                val layoutData = (item as BoothMainPageUiModel.Promotion).layoutData
                holder.bindTo(layoutData)
            }
            is BoothMainPageViewHolder.ThemeModule -> {
                val module = item as BoothMainPageUiModel.ThemeModule
                holder.bind(module.products, module.themeColor)
            }
            is BoothMainPageViewHolder.Live -> {
                val liveRoom = (item as BoothMainPageUiModel.Live).liveRoom
                holder.bind(liveRoom)
            }
            is BoothMainPageViewHolder.LiveProducts -> {
                val liveProducts = (item as BoothMainPageUiModel.LiveProducts).liveProducts
                holder.bind(liveProducts)
            }
            is BoothMainPageViewHolder.SellingCharts.Header -> {
                holder.bind((item as BoothMainPageUiModel.SellingChartsHeader).title)
            }
            is BoothMainPageViewHolder.SellingCharts.Item -> {
                with(item as BoothMainPageUiModel.SellingChartsItem) {
                    // this.position is the model's own position field, not the adapter position
                    // passed to this method.
                    holder.bind(productLeaderboardItemInflater, product, this.position)
                }
            }
            is BoothMainPageViewHolder.Separator -> with(item as BoothMainPageUiModel.Separator) {
                holder.bind(titleResId, iconResId, themeColor)
            }
            is BoothMainPageViewHolder.CustomHtml -> {
                val html = (item as BoothMainPageUiModel.CustomHtml).html
                holder.bind(html)
            }
            is NextTabButtonViewHolder -> {
                with(item as BoothMainPageUiModel.NextTabButtonUiModel) {
                    holder.bindTo(config = this.config)
                }
            }
        }
        // State is restored after the bind, so saved state overlays the freshly bound content.
        configuration.restoreState(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // If Type.of finds no type for the ordinal, the result falls through to the else branch
        // and throws.
        return when (BoothMainPageUiModel.Type.of(viewType)) {
            BoothMainPageUiModel.Type.Announcement -> BoothAnnouncement(
                parent.context
            ).apply {
                layoutParams = RecyclerView.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )
            }.let { BoothMainPageViewHolder.Announcement(it) }
            BoothMainPageUiModel.Type.Carousel -> BoothBanner(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )
            }.let { BoothMainPageViewHolder.Carousel(it) }
            BoothMainPageUiModel.Type.Promotion -> FeaturedPromotionListViewHolder(parent)
                .also { it.setPromotionItemSpecFactory(promotionItemSpecFactory) }
            BoothMainPageUiModel.Type.Live -> BoothMainPageViewHolder.Live(parent)
            BoothMainPageUiModel.Type.HotSale,
            BoothMainPageUiModel.Type.Recommendation -> {
                // HotSale and Recommendation share one holder class, which receives the concrete
                // type so it can tell them apart.
                BoothMainPageViewHolder.ThemeModule(BoothMainPageUiModel.Type.of(viewType)!!, parent)
            }
            BoothMainPageUiModel.Type.Highlight -> TODO()
            BoothMainPageUiModel.Type.LiveProducts -> BoothMainPageViewHolder.LiveProducts(parent)
            BoothMainPageUiModel.Type.SystemHotSaleHeader -> BoothMainPageViewHolder.SellingCharts.Header(
                parent
            )
            // List and grid selling-chart rows share the Item wrapper, and only the display mode
            // passed to the inflater differs.
            BoothMainPageUiModel.Type.SystemHotSaleListItem -> productLeaderboardItemInflater
                .createViewHolder(parent, MNCDisplayMode.List)
                .let { BoothMainPageViewHolder.SellingCharts.Item(it) }
            BoothMainPageUiModel.Type.SystemHotSaleGridItem -> productLeaderboardItemInflater
                .createViewHolder(parent, MNCDisplayMode.Grid)
                .let { BoothMainPageViewHolder.SellingCharts.Item(it) }
            BoothMainPageUiModel.Type.ThemeSeparator -> BoothMainPageViewHolder.Separator.Themed(
                parent
            )
            BoothMainPageUiModel.Type.Separator -> BoothMainPageViewHolder.Separator.Basic(parent)
            // The top and bottom custom HTML rows share one holder, which takes the type and the
            // listener current at creation.
            BoothMainPageUiModel.Type.CustomHtmlTop,
            BoothMainPageUiModel.Type.CustomHtmlBottom -> BoothMainPageViewHolder.CustomHtml(
                BoothMainPageUiModel.Type.of(viewType)!!,
                parent,
                onWebViewEventListener
            )
            BoothMainPageUiModel.Type.NextTabButton -> NextTabButtonViewHolder(parent)
            else -> error("Unsupported view type: $viewType")
        }.also {
            // Every created holder of any type goes through the configuration before first use.
            configuration.applyTo(it)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // State is saved here and again on recycling, so a detached row that is later reattached
        // and rebound gets the latest saved state.
        configuration.saveState(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        configuration.saveState(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payloads, super routes to the two-argument overload above for a full bind. With
        // payloads, only announcement holders react, and every other holder is left unchanged,
        // skipping setData and the state restore.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is BoothMainPageViewHolder.Announcement -> {
                    holder.bindPartialChange(payloads)
                }
            }
        }
    }

    /**
     * Items count as the same only when fully equal, so an edited item shows as a removal plus an
     * insertion. Contents never compare equal, so every matched item is rebound on each new page
     * of data.
     */
    class DiffCallback : DiffUtil.ItemCallback<BoothMainPageUiModel>() {
        override fun areItemsTheSame(
            oldItem: BoothMainPageUiModel,
            newItem: BoothMainPageUiModel,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: BoothMainPageUiModel,
            newItem: BoothMainPageUiModel,
        ): Boolean = false
    }
}
