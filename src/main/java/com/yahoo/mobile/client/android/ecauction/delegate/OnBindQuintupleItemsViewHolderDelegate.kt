/*
 * Binds a group of five ECHit items into the five-image layout of the view holder. It first shows
 * the layout. It then routes each image's click to the shared listener with that hit and its slot
 * index, and loads each hit's image URI.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.models.ECHit

class OnBindQuintupleItemsViewHolderDelegate(
    listener: LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener?,
) : OnBindViewHolderBaseDelegate(listener), LandingPageNewArrivalsFromSellersDelegate.OnBindViewHolderDelegate {

    override fun bind(item: List<ECHit>, viewHolder: LandingPageNewArrivalsFromSellersDelegate.ViewHolder) {
        viewHolder.quintupleBinding.apply {
            root.isVisible = true
            // The item list must hold at least five hits. Indices 0 to 4 map to the left,
            // top-left, top-right, bottom-left and bottom-right slots, and a shorter list throws
            // IndexOutOfBoundsException before any image is wired.
            val leftHit = item[0]
            val topLeftHit = item[1]
            val topRightHit = item[2]
            val bottomLeftHit = item[3]
            val bottomRightHit = item[4]
            // The third argument is the hit's slot within this group, 0 to 4, which the listener
            // receives as adapterPosition.
            setOnClickListener(leftImage, leftHit, 0)
            setOnClickListener(topLeftImage, topLeftHit, 1)
            setOnClickListener(topRightImage, topRightHit, 2)
            setOnClickListener(bottomLeftImage, bottomLeftHit, 3)
            setOnClickListener(bottomRightImage, bottomRightHit, 4)
            displayImage(leftImage, leftHit.image)
            displayImage(topLeftImage, topLeftHit.image)
            displayImage(topRightImage, topRightHit.image)
            displayImage(bottomLeftImage, bottomLeftHit.image)
            displayImage(bottomRightImage, bottomRightHit.image)
        }
    }
}
