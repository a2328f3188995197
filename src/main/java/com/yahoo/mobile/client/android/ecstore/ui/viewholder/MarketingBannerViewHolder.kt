/*
 * Shows marketing banners in an ECMarketingBannerLayout built in code. bindTo passes the visuals
 * to the layout. Each bind method installs a lambda that looks up the listener only when a click
 * or page change happens, so a reference cleared in between just drops the event.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerPageChangeListener
import com.yahoo.mobile.client.android.ecstore.models.MarketingVisual
import com.yahoo.mobile.client.android.ecstore.ui.ECMarketingBannerLayout
import java.lang.ref.WeakReference

/**
 * The banner pager at the top of a marketing activity. The listeners are reached through the
 * adapter's weak references, so the holder keeps none of them alive.
 */
class MarketingBannerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ECMarketingBannerLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
) {
    // This cast holds because the superclass constructor is given an ECMarketingBannerLayout as
    // itemView.
    private val bannerLayout = itemView as ECMarketingBannerLayout

    fun bindTo(visualList: List<MarketingVisual>) {
        bannerLayout.setBanner(visualList)
    }

    // A null reference makes the lambda do nothing, as does a reference whose listener is gone.
    // Each call replaces the lambda set before it.
    fun bindClickHandler(listenerRef: WeakReference<OnMarketingActivityBannerClickListener>?) {
        bannerLayout.setOnMarketingActivityBannerClickListener { position, banner ->
            listenerRef?.get()?.onMarketingActivityBannerClicked(position, banner)
        }
    }

    fun bindBannerPageChangeHandler(listenerRef: WeakReference<OnMarketingActivityBannerPageChangeListener>?) {
        bannerLayout.setOnMarketingActivityBannerPageChangeListener { position ->
            listenerRef?.get()?.onMarketingActivityBannerPageChanged(position)
        }
    }
}
