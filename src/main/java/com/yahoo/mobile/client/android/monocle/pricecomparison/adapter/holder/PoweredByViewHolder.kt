/*
 * Shows the powered-by section and passes clicks on its link to whoever owns the holder. init
 * registers the view with the event hub and installs one forwarding listener on it, and the owner
 * can assign onFeebeeUrlClicked at any time afterwards.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.PoweredByFeebeeView

/**
 * A view holder for powered by description section.
 */
internal class PoweredByViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.ymnc_item_price_compare_powered_by)) {
    private val poweredByView: PoweredByFeebeeView by lazy {
        itemView.findViewById<PoweredByFeebeeView>(R.id.ymnc_price_compare_powered_by_feebee)
    }

    /**
     * While this is null, clicks on the link do nothing.
     */
    var onFeebeeUrlClicked: View.OnClickListener? = null

    init {
        eventHub { setClickableViews(poweredByView) }
        // The forwarder reads the property when the click happens, so a later assignment takes
        // effect without touching the view again.
        poweredByView.onFeebeeUrlClicked = object : View.OnClickListener {
            override fun onClick(view: View?) {
                onFeebeeUrlClicked?.onClick(view)
            }
        }
    }
}
