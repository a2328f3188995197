/*
 * Shows a marketing activity in a RecyclerView as one banner row followed by its items. The
 * adapter is itself the backing list through DefaultDataSet, so get, size, clear and add work on
 * the rows directly. setMarketingActivityDetail fills the rows, and getItemViewType picks a view
 * type from each row's runtime class. onCreateViewHolder builds the matching holder and
 * onBindViewHolder binds it. Banner listeners are handed to the banner holder at each bind, so a
 * listener set later reaches only banners bound after that.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerPageChangeListener
import com.yahoo.mobile.client.android.ecstore.models.MarketingActivityDetail
import com.yahoo.mobile.client.android.ecstore.models.MarketingItem
import com.yahoo.mobile.client.android.ecstore.models.MarketingVisual
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.MarketingBannerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.MarketingItemViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.lang.ref.WeakReference

class MarketingActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<Any> by DefaultDataSet() {

    companion object {
        private const val VIEW_TYPE_BANNER = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    /**
     * Row wrapper for the banner's visuals, so the banner can sit in the same list as the
     * MarketingItem rows.
     */
    class MarketingBanner(val visualList: List<MarketingVisual>)

    /**
     * Weak so the adapter does not keep the listener alive; once the listener is collected, get on
     * this reference returns null.
     */
    private var onBannerClickListenerRef: WeakReference<OnMarketingActivityBannerClickListener>? =
            null
    private var onBannerPageChangeListenerRef: WeakReference<OnMarketingActivityBannerPageChangeListener>? =
            null

    /**
     * Any row that is neither MarketingBanner nor MarketingItem throws IllegalStateException, so
     * only those two types may go into the list.
     */
    override final fun getItemViewType(position: Int): Int = when (get(position)) {
        is MarketingBanner -> VIEW_TYPE_BANNER
        is MarketingItem -> VIEW_TYPE_ITEM
        else -> error("Unsupported viewType at position: $position")
    }

    override final fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rawData = get(position)
        // setData runs for every holder, before the type-specific binding.
        setData(holder, position, rawData)

        when (holder) {
            is MarketingBannerViewHolder -> holder.apply {
                bindTo((rawData as MarketingBanner).visualList)
                bindClickHandler(onBannerClickListenerRef)
                bindBannerPageChangeHandler(onBannerPageChangeListenerRef)
            }
            is MarketingItemViewHolder -> holder.apply {
                bindTo(rawData as MarketingItem)
            }
        }
    }

    override final fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                VIEW_TYPE_BANNER -> ViewUtils.setFullSpan(MarketingBannerViewHolder(parent))
                VIEW_TYPE_ITEM -> MarketingItemViewHolder(parent)
                else -> error("Unsupported viewType: $viewType")
            }.apply {
                // Applies the shared adapter configuration to each new holder of either type.
                configuration.applyTo(this)
            }

    override fun getItemCount(): Int = size

    fun setMarketingActivityDetail(marketingActivityDetail: MarketingActivityDetail) {
        // Replaces all rows. The banner is always row 0, even when visualList is empty, and the
        // items follow in list order: with three items, getItemCount returns 4.
        clear()
        add(MarketingBanner(marketingActivityDetail.visualList))
        addAll(marketingActivityDetail.itemList)

        notifyDataSetChanged()
    }

    fun setOnMarketingActivityBannerClickListener(listener: OnMarketingActivityBannerClickListener) {
        onBannerClickListenerRef = WeakReference(listener)
    }

    fun setOnMarketingActivityBannerPageChangeListener(listener: OnMarketingActivityBannerPageChangeListener) {
        onBannerPageChangeListenerRef = WeakReference(listener)
    }
}
