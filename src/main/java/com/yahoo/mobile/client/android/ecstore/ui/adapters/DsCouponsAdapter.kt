/*
 * Shows coupon feeds in a RecyclerView through ListAdapter, diffing submitted lists by coupon id
 * for identity and by equals for contents. A full bind takes the received state from the item,
 * while a partial bind with a Boolean payload redraws the same holder with that state instead.
 * receiveCoupon marks the stored item as received, so later full binds show it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.CouponFeed
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCouponViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsCouponsAdapter :
    ListAdapter<CouponFeed, DsCouponViewHolder>(diffCallback),
    ConfigurableAdapter {

    companion object {

        private val diffCallback: DiffUtil.ItemCallback<CouponFeed> = object : DiffUtil.ItemCallback<CouponFeed>() {

            // Matching ids mean the same coupon, so a coupon whose fields changed but whose id did
            // not is updated in place rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: CouponFeed, newItem: CouponFeed): Boolean {
                return oldItem.couponId == newItem.couponId
            }

            override fun areContentsTheSame(oldItem: CouponFeed, newItem: CouponFeed): Boolean {
                return oldItem == newItem
            }

        }

    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    override fun onBindViewHolder(holder: DsCouponViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        // A full bind shows the coupon's stored received state.
        holder.bindTo(item, item.couponReceived == true)
    }

    override fun onBindViewHolder(baseHolder: DsCouponViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind; otherwise only a Boolean first payload is
        // handled, e.g. payload true redraws the row as received without reading couponReceived,
        // and any other payload leaves the holder unchanged.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(baseHolder, position)
        } else {

            if (payloads[0] is Boolean) {
                val item = getItem(position)
                val isReceived = payloads[0] as Boolean
                baseHolder.bindTo(item, isReceived)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DsCouponViewHolder {
        val vh = DsCouponViewHolder(parent)
        configuration.applyTo(vh)
        return vh
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    fun receiveCoupon(couponPosition: Int) {
        val couponFeed = getItem(couponPosition)
        couponFeed?.couponReceived = true
    }

}
