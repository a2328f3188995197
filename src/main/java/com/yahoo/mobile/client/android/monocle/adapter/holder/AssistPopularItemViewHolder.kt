/*
 * Wraps a popular-keyword view as a row and passes keyword taps, as the tapped view, to the
 * suggestion item listener. bindTo hands actionData to the view as a LinkedHashMap and fails if
 * actionData is null or another type.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCPopularKeywordView
import java.util.LinkedHashMap

class AssistPopularItemViewHolder(parent: ViewGroup) {
    val itemView: MNCPopularKeywordView = MNCPopularKeywordView(parent.context)
    var suggestionItemListener: OnSuggestionItemClickListener? = null

    init {
        itemView.onKeywordClicked = View.OnClickListener {
            suggestionItemListener?.onSuggestionItemClick(it)
        }
    }

    fun bindTo(item: MNCSuggestionItemData) {
        itemView.setData(item.actionData as LinkedHashMap<String, Any>)
    }
}
