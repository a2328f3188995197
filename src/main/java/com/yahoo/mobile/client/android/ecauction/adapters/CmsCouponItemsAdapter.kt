/*
 * Shows only the coupon entries of a CMS coupon list as cards and filters the other entry types
 * out on submit. Taps on a card or on its info capsule go to a listener set from outside. A NaN
 * price is hidden rather than formatted, and the market price also needs its flag. Items are
 * matched by listing id when lists are diffed.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.getPrice
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageCmsCouponItemsItemBinding
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsCouponDelegate
import com.yahoo.mobile.client.android.ecauction.models.CmsCouponItem
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * The landing page's horizontal row of CMS coupon listings. A trailing More item has no card: the
 * row's "see all" link stands for it.
 */
class CmsCouponItemsAdapter : ListAdapter<CmsCouponItem, CmsCouponItemsAdapter.CouponViewHolder>(DIFF_CALLBACK) {

    /**
     * Null until it is set; taps before then do nothing.
     */
    private var eventListener: LandingPageCmsCouponDelegate.EventListener? = null

    fun setEventListener(listener: LandingPageCmsCouponDelegate.EventListener) {
        eventListener = listener
    }

    override fun submitList(list: List<CmsCouponItem>?) {
        // Keeps only Coupon items in the adapter, which the cast in onBindViewHolder relies on.
        // Example: [Coupon, Coupon, More] becomes two cards.
        super.submitList(list?.filterIsInstance<CmsCouponItem.Coupon>())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(AucLandingPageCmsCouponItemsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = getItem(position) as CmsCouponItem.Coupon
        holder.binding.apply {
            tvProductTitle.text = coupon.title
            ivProductImage.loadUri(coupon.imageUrl)
            tvCouponDiscountDesc.text = coupon.discountDescText
            capsuleBtnCouponInfo.text = coupon.discountDescSubText
            // NaN marks a missing price: the view is hidden and its text cleared, so a recycled
            // row shows no old price.
            tvProductCurrentPrice.visibility = if (coupon.currentPrice.isNaN()) View.GONE else View.VISIBLE
            tvProductCurrentPrice.text = if (coupon.currentPrice.isNaN()) "" else coupon.currentPrice.getPrice()
            // Shown only when the coupon has the flag and the value is a number; if either fails,
            // it is hidden.
            val showMarketPrice = coupon.hasMarketPrice && !coupon.marketPrice.isNaN()
            tvProductMarketPrice.visibility = if (showMarketPrice) View.VISIBLE else View.GONE
            tvProductMarketPrice.text = if (showMarketPrice) coupon.marketPrice.getPrice() else ""
            tag.visibility = if (coupon.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A null tag leaves the old spec in place, but the line above has already hidden the
            // view.
            coupon.tag?.let { tag.setSpec(Tag.Spec(text = it)) }
            capsuleBtnCouponInfo.setOnClickListener {
                eventListener?.onCouponInfoClicked(coupon.discountEventUrl)
            }
            root.setOnClickListener {
                // adapterPosition is read at tap time, so it gives the row's current place; it can
                // be -1 (NO_POSITION) while the row is being removed.
                eventListener?.onProductInfoClicked(coupon.listingId, coupon.title, holder.adapterPosition)
            }
        }
    }

    class CouponViewHolder(val binding: AucLandingPageCmsCouponItemsItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CmsCouponItem>() {
            // A non-Coupon item is never the same item, but after filtering only Coupons reach
            // this callback.
            override fun areItemsTheSame(oldItem: CmsCouponItem, newItem: CmsCouponItem): Boolean =
                oldItem is CmsCouponItem.Coupon && newItem is CmsCouponItem.Coupon && oldItem.listingId == newItem.listingId

            // Compares with the items' equals, so any changed field rebinds the row.
            override fun areContentsTheSame(oldItem: CmsCouponItem, newItem: CmsCouponItem): Boolean = oldItem == newItem
        }
    }
}
