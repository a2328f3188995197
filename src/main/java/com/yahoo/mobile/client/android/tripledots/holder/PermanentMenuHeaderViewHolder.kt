/*
 * Shows a permanent menu section title, coloured by the item's style text colour, or by the
 * secondary text colour resource when the style gives none.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem

internal class PermanentMenuHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_permanent_menu_header),
) {

    private val textViewTitle: TextView = itemView.findViewById(R.id.tds_tv_permanent_menu_title)

    fun bindData(menuItem: TDSPermanentMenuItem) {
        textViewTitle.text = menuItem.text
        // The fallback is applied on each bind, so a recycled header does not keep an earlier
        // item's custom colour.
        textViewTitle.setTextColor(menuItem.style.textColor ?: color(R.color.tds_text_secondary))
    }

}
