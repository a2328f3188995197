/*
 * Binds the four-image grid of a new-arrivals row. It reveals the quadruple binding, attaches a
 * click to each image with its slot index, and loads the hit images through inherited
 * OnBindViewHolderBaseDelegate helpers.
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
class OnBindQuadrupleItemsViewHolderDelegate(
    listener: OnNewArrivalItemClickListener?
) : OnBindViewHolderBaseDelegate(listener), OnBindViewHolderDelegate {

    override fun bind(item: List<ECHit>, viewHolder: ViewHolder) {
        val binding = viewHolder.quadrupleBinding
        binding.root.visibility = View.VISIBLE
        // Precondition: item holds at least four hits; hits past index 3 are ignored.
        val topLeftHit = item[0]
        val topRightHit = item[1]
        val bottomLeftHit = item[2]
        val bottomRightHit = item[3]

        // Slot indexes run in reading order, left to right and then top to bottom, so each click
        // index equals the list index of its hit.
        setOnClickListener(binding.topLeftImage, topLeftHit, 0)
        setOnClickListener(binding.topRightImage, topRightHit, 1)
        setOnClickListener(binding.bottomLeftImage, bottomLeftHit, 2)
        setOnClickListener(binding.bottomRightImage, bottomRightHit, 3)

        displayImage(binding.topLeftImage, topLeftHit.image)
        displayImage(binding.topRightImage, topRightHit.image)
        displayImage(binding.bottomLeftImage, bottomLeftHit.image)
        displayImage(binding.bottomRightImage, bottomRightHit.image)
    }
}
