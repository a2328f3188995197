/*
 * Shows a section header for one suggestion type, fixed at construction, and reports taps on its
 * action label with that type. bindTo reads a SectionHeaderData from actionData, and only the
 * History type changes the label, toggling between done and edit text on the isEditing flag. Any
 * other type, or actionData that is not a SectionHeaderData, leaves the label unchanged. bindTo
 * never sets the title.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class AssistSectionHeaderViewHolder(private val type: MNCSuggestionType, parent: ViewGroup) {

    interface OnSectionHeaderClickListener {
        fun onActionTextClicked(type: MNCSuggestionType)
    }

    val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_header, parent, false)
    val title: TextView = itemView.findViewById(R.id.ymnc_assist_suggestion_header_title)
    val action: TextView = itemView.findViewById(R.id.ymnc_assist_suggestion_header_action)
    var listener: OnSectionHeaderClickListener? = null

    init {
        action.setOnClickListener {
            // The reported type is the one passed to the constructor, not headerData.type from
            // bindTo.
            listener?.onActionTextClicked(type)
        }
    }

    fun bindTo(suggestionItem: MNCSuggestionItemData) {
        val headerData = suggestionItem.actionData as? SectionHeaderData
        when (headerData?.type) {
            MNCSuggestionType.History -> {
                val sectionData = (headerData?.data as? SectionHeaderHistoryData)
                // A missing or non-history payload compares as not editing, so the label falls
                // back to the edit text.
                if (sectionData?.isEditing == true) {
                    action.text = string(R.string.ymnc_search_assist_history_edit_done)
                } else {
                    action.text = string(R.string.ymnc_search_assist_history_edit)
                }
            }
            else -> {
            }
        }
    }
}
