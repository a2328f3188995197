/*
 * Adapts a fixed list of order listings to a BaseAdapter and rebinds every field of a row in each
 * getView call. The view type fixed at construction decides whether rows show the shipping
 * checkbox. A check is written straight into the listing object and the list is redrawn, and that
 * check decides whether the carrier line shows. The carrier is one value for the whole adapter,
 * set through setCurrentCarrier. Setting it does not redraw the list, so the caller must notify
 * the adapter.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemOrderListingBinding
import com.yahoo.mobile.client.android.ecauction.models.ECCarriersDetail
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing
import com.yahoo.mobile.client.android.ecauction.util.getOrderListingFirstImage
import com.yahoo.mobile.client.android.ecauction.util.getOrderListingSpecText

/**
 * The listings of an order, one row each: image, title, spec and quantity, price and status. On the
 * order action pages the seller checks the listings to ship (ECOrderListing.isShippingChecked), and
 * a checked listing shows the carrier chosen for it.
 */
class OrderListingListAdapter(
    context: Context?,
    private val listings: List<ECOrderListing>,
    private val listItemViewType: ListItemViewType
) : BaseAdapter() {

    enum class ListItemViewType {
        ORDER_DETAIL, ORDER_ACTION_NORMAL, ORDER_ACTION_COD
    }

    private val inflater = LayoutInflater.from(context)

    /**
     * One carrier for every checked listing; null hides the carrier line on every row.
     */
    private var currentCarrier: ECCarriersDetail? = null

    fun setCurrentCarrier(carrier: ECCarriersDetail?) {
        currentCarrier = carrier
    }

    override fun getCount(): Int = listings.size

    override fun getItem(position: Int): ECOrderListing = listings[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is bound again instead of being inflated.
        val binding = convertView?.let { AucListitemOrderListingBinding.bind(it) }
            ?: AucListitemOrderListingBinding.inflate(inflater, parent, false)
        val listing = getItem(position)
        binding.ivOrderListingImage.loadUri(getOrderListingFirstImage(listing)?.url)
        binding.tvOrderListingTitle.text = listing.title
        binding.tvOrderListingSpec.text = getOrderListingSpecText(listing)
        binding.tvOrderListingPrice.text = StringUtils.getPrice(listing.totalPrice)
        binding.tvOrderListingStatus.text = listing.statusText
        binding.tvOrderListingStatus.isVisible = !listing.statusText.isNullOrEmpty()

        val isOrderAction = listItemViewType != ListItemViewType.ORDER_DETAIL
        binding.cbOrderListingShipping.isVisible = isOrderAction
        // The old listener is cleared before isChecked is set. Otherwise a recycled row's listener
        // would write this listing's state into the listing the row showed before.
        binding.cbOrderListingShipping.setOnCheckedChangeListener(null)
        binding.cbOrderListingShipping.isChecked = listing.isShippingChecked
        binding.cbOrderListingShipping.setOnCheckedChangeListener { _, isChecked ->
            listing.isShippingChecked = isChecked
            // Redraws all rows so the carrier line follows the new check state.
            notifyDataSetChanged()
        }
        val carrierName = currentCarrier?.name
        // Example: ORDER_ACTION_COD, checked and a carrier named shows the line. Unchecked,
        // ORDER_DETAIL or a carrier with an empty name hides it.
        binding.tvOrderListingCarrier.isVisible = isOrderAction && listing.isShippingChecked && !carrierName.isNullOrEmpty()
        binding.tvOrderListingCarrier.text = carrierName
        return binding.root
    }
}
