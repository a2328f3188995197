/*
 * A title row made from a bare TextView built in code, with no layout file. The secondary
 * constructor sets full width, page padding and black text, and bindTo only swaps the text, so
 * recycling never leaves stale styling.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

/**
 * A title row of the badge list (the text the list gives).
 */
class BadgeHeaderViewHolder(private val titleView: TextView) : RecyclerView.ViewHolder(titleView) {

    /**
     * Full width with wrapped height, so the title spans the list and is as tall as its text plus
     * padding.
     */
    constructor(parent: ViewGroup) : this(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // One dimension is used for all four sides, so the vertical padding equals the page's
        // horizontal padding.
        val padding = pixelOffset(R.dimen.sto_page_horizontal_padding)
        setPadding(padding, padding, padding, padding)
        setTextColor(color(R.color.sto_text_black))
    })

    fun bindTo(title: String) {
        titleView.text = title
    }
}
