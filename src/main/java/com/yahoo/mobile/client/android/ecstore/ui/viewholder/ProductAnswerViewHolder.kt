/*
 * Builds the answer row as a single TextView in code. On bind it writes a header from
 * StringUtils.getRelativeTimeString, passed the answer's time, the store's name and a space, then
 * a newline and the answer's text.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ProductQuestion
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

/**
 * The store's answer to the question above it: the store's name and when, then the answer,
 * indented under the question.
 */
class ProductAnswerViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    constructor(parent: ViewGroup) : this(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = pixelOffset(R.dimen.sto_page_horizontal_padding)
        // Twice the page padding on the left indents the answer further than the question row,
        // which uses the single padding. The bottom padding is 0.
        setPadding(padding * 2, padding, padding, 0)
        setTextColor(color(R.color.sto_text_black))
    })

    fun bindTo(answer: ProductQuestion.ProductAnswer, store: ECStore) {
        // Assigning the text first replaces what was there, so the appends that follow never pile
        // onto a recycled row's old text.
        textView.text = StringUtils.getRelativeTimeString(answer.createTime, store.getStoreName(), " ")
        textView.append("\n")
        textView.append(answer.content.orEmpty())
    }
}
