/*
 * Shows a product's first event as a card whose checkmark reflects whether the product is
 * selected. The card is registered as clickable once, at construction. The i13n getters read their
 * values back from the views, so they report whatever the last bindTo call displayed.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class EventBannerViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_event_banner)) {

    private val cardView: MaterialCardView by lazy {
        itemView.findViewById(R.id.ymnc_event_banner_card)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_event_banner_title)
    }

    private val checkedIcon: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_event_banner_checked_icon)
    }

    init {
        eventHub {
            setClickableViews(cardView)
        }
    }

    fun bindTo(product: MNCProduct) {
        // first() throws if events is empty, so every product bound here must carry at least one
        // event.
        val event = product.events.first()
        titleView.text = string(R.string.ymnc_event_banner_title, event.tag)
        checkedIcon.isVisible = product.isSelected
    }

    // i13n BEGIN
    val i13nFilterText: String
        get() = titleView.text.toString()

    /**
     * Mirrors product.isSelected from the last bind, because it reads the icon's visibility rather
     * than the model.
     */
    val i13nIsChecked: Boolean
        get() = checkedIcon.isVisible
    // i13n END

}
