/*
 * Binds a group of three ECHit items into the three-image layout of the view holder. The hits fill
 * a left image and a stacked top-right and bottom-right pair. Each image gets a click handler
 * carrying its slot index, then its image URI is loaded.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.models.ECHit

class OnBindTripleItemsViewHolderDelegate(
    listener: LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener?,
) : OnBindViewHolderBaseDelegate(listener), LandingPageNewArrivalsFromSellersDelegate.OnBindViewHolderDelegate {

    override fun bind(item: List<ECHit>, viewHolder: LandingPageNewArrivalsFromSellersDelegate.ViewHolder) {
        viewHolder.tripleBinding.apply {
            root.isVisible = true
            // The item list needs at least three hits. Index 0 fills the left slot, 1 the
            // top-right and 2 the bottom-right, and a shorter list throws after the layout is
            // already visible.
            val leftHit = item[0]
            val topRightHit = item[1]
            val bottomRightHit = item[2]
            setOnClickListener(leftImage, leftHit, 0)
            setOnClickListener(topRightImage, topRightHit, 1)
            setOnClickListener(bottomRightImage, bottomRightHit, 2)
            displayImage(leftImage, leftHit.image)
            displayImage(topRightImage, topRightHit.image)
            displayImage(bottomRightImage, bottomRightHit.image)
        }
    }
}
