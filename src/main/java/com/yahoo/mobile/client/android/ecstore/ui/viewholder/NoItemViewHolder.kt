/*
 * Builds a centred TextView row in code that shows a fixed string resource. Nothing is bound
 * later, so the text chosen at creation stays for the holder's whole life.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

/**
 * A list's row that says the list has nothing to show, in the text given at creation.
 */
class NoItemViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView) {

    constructor(parent: ViewGroup, @StringRes text: Int) : this(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // One dimension serves as padding on all four sides, so the message sits inside the page's
        // horizontal margins.
        val padding = pixelOffset(R.dimen.sto_page_horizontal_padding)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER
        setTextColor(color(R.color.sto_text_black))
        setText(text)
    })
}
