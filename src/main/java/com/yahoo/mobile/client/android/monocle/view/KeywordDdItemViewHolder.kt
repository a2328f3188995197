/*
 * Inflates the keyword item layout and shows the keyword as the text of a MaterialButton. During
 * construction, it registers that button with eventHub as the view whose clicks the item reports.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * View holder for a item in DD
 */
class KeywordDdItemViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_dd_keyword_item))
{

    private val textButton: MaterialButton by lazy {
        itemView.findViewById<MaterialButton>(R.id.ymnc_srp_keyword_dd_item_text)
    }

    init
    {
        eventHub {
            setClickableViews(textButton)
        }
    }

    /**
     * Only the button text is changed, so a recycled holder keeps its click registration from
     * init.
     */
    fun bindTo(keyword: String)
    {
        textButton.text = keyword
    }

}
