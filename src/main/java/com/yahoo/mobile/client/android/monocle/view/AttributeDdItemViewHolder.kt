/*
 * Holder for one attribute value, shown as the name of an MNCUiFilter on a MaterialButton. The
 * button is registered with eventHub as a clickable view when the holder is built, and bindTo only
 * changes its text.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class AttributeDdItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_dd_attribute_item)) {

    /**
     * Lazy, but the init block reads it, so the view is looked up during construction.
     */
    private val textButton: MaterialButton by lazy {
        itemView.findViewById(R.id.ymnc_srp_attribute_dd_item_text)
    }

    init {
        eventHub {
            setClickableViews(textButton)
        }
    }

    fun bindTo(attribute: MNCUiFilter) {
        textButton.text = attribute.name
    }
}
