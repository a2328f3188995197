/*
 * Binds the two-image layout of a new-arrivals row. It reveals the double binding, wires a click
 * on each image with its slot index, and loads each hit's image through helpers inherited from
 * OnBindViewHolderBaseDelegate.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View

import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageNewArrivalsFromSellersDelegate.OnBindViewHolderDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageNewArrivalsFromSellersDelegate.ViewHolder
import com.yahoo.mobile.client.android.ecauction.models.ECHit

/**
 * OnBindVH delegate for New Arrival Item from Favorite Sellers.
 */
class OnBindDoubleItemsViewHolderDelegate(
    listener: OnNewArrivalItemClickListener?
) : OnBindViewHolderBaseDelegate(listener), OnBindViewHolderDelegate {

    override fun bind(item: List<ECHit>, viewHolder: ViewHolder) {
        val binding = viewHolder.doubleBinding
        binding.root.visibility = View.VISIBLE
        // Precondition: item holds at least two hits, since index 1 is read unconditionally; any
        // extra hits are ignored.
        val leftHit = item[0]
        val rightHit = item[1]

        setOnClickListener(binding.leftImage, leftHit, 0)
        setOnClickListener(binding.rightImage, rightHit, 1)
        displayImage(binding.leftImage, leftHit.image)
        displayImage(binding.rightImage, rightHit.image)
    }
}
