/*
 * Shows a horizontally scrolling row of CMS coupon items with an optional "see all" link in a
 * landing-page list. The delegate inflates a ViewHolder that builds a CmsCouponItemsAdapter and
 * passes it the event listener, so item clicks reach the caller. On bind, the coupon list is
 * submitted, and the last element decides whether the see-all link is shown and which URL it
 * opens.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.CmsCouponItemsAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.CmsCouponItem
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsCouponConfigUIModule
import com.yahoo.mobile.client.android.ecauction.ui.ItemPageHorizontalScrollingModuleItemDecoration
import java.lang.ref.WeakReference

class LandingPageCmsCouponDelegate(private val listener: EventListener)
    : LandingPageAdapter.LandingPageAdapterDelegate<CmsCouponConfigUIModule> {

    interface EventListener {
        fun onProductInfoClicked(merchantId: String, title: String, position: Int)
        fun onSeeAllButtonClicked(url: String)
        fun onCouponInfoClicked(couponEventUrl: String)
    }

    /**
     * Weakly references the most recently created holder, so the delegate does not keep it alive.
     */
    private var viewHolderWeakRef: WeakReference<ViewHolder>? = null

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.auc_landing_page_cms_coupon_items,
                        parent, false)
        return ViewHolder(view, listener).also {
            viewHolderWeakRef = WeakReference(it)
        }
    }

    override fun onDataRefreshing() {
        // NO-OP
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // NO-OP
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // NO-OP
    }

    override fun onBindViewHolder(uiModule: CmsCouponConfigUIModule, holder: RecyclerView.ViewHolder) {
        (holder as ViewHolder).bindData(uiModule.dataModel as List<CmsCouponItem>)
    }

    class ViewHolder(itemView: View,
                     eventListener: EventListener)
        : LandingPageAdapter.FullSpanLandingPageViewHolder(itemView) {

        private val seeAllTv: TextView
        private val recyclerView: RecyclerView
        private val adapter: CmsCouponItemsAdapter
        private var seeAllUrl: String? = null

        init {
            seeAllTv = itemView.findViewById(R.id.tv_see_all)
            recyclerView = itemView.findViewById(R.id.landing_page_cms_coupon_items_recycler_view)
            adapter = CmsCouponItemsAdapter()
            adapter.setEventListener(eventListener)
            recyclerView.apply {
                // Fixed size and disabled nested scrolling let this horizontal list sit inside the
                // vertical landing page without resizing it or competing for scroll.
                setHasFixedSize(true)
                addItemDecoration(ItemPageHorizontalScrollingModuleItemDecoration(context))
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setNestedScrollingEnabled(false)
                setAdapter(this@ViewHolder.adapter)
            }

            // Nothing happens on click until a bind has set a URL from a More item.
            seeAllTv.setOnClickListener {
                seeAllUrl?.let {
                    eventListener.onSeeAllButtonClicked(it)
                }
            }
        }

        fun bindData(couponItems: List<CmsCouponItem>) {
            // notifyDataSetChanged follows submitList so that every row is redrawn even when the
            // list compares equal.
            adapter.submitList(couponItems)
            adapter.notifyDataSetChanged()

            // The trailing element decides the link. A Coupon hides it. A More item shows it and
            // supplies its URL.
            when (val lastItem = couponItems.lastOrNull()) {
                is CmsCouponItem.Coupon -> seeAllTv.visibility = View.GONE
                is CmsCouponItem.More -> {
                    seeAllUrl = lastItem.linkUrl
                    seeAllTv.visibility = View.VISIBLE
                }
                // An empty list leaves the link's visibility and any earlier URL unchanged.
                null -> Unit
            }
        }
    }
}
