/*
 * Binds the first ECHit of a group into the single-image layout, sending its click to the shared
 * listener with slot 0 and loading its image.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.models.ECHit

class OnBindSingleItemViewHolderDelegate(
    listener: LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener?,
) : OnBindViewHolderBaseDelegate(listener), LandingPageNewArrivalsFromSellersDelegate.OnBindViewHolderDelegate {

    override fun bind(item: List<ECHit>, viewHolder: LandingPageNewArrivalsFromSellersDelegate.ViewHolder) {
        viewHolder.singleBinding.apply {
            // An empty list throws here, so the layout is never made visible.
            val hit = item[0]
            setOnClickListener(image, hit, 0)
            displayImage(image, hit.image)
            root.isVisible = true
        }
    }
}
