package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Each helper builds a new list and leaves the receiver unchanged. The delete-all action always
 * goes last.
 */
internal fun List<MNCSuggestionItemData>.appendDeleteAllSection(): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    newList.add(MNCSuggestionItemData(MNCSuggestionType.Action, "", null, extraData = AssistActionType.DeleteAll, query = null))
    return newList
}

internal fun List<MNCSuggestionItemData>.appendSectionHeader(isHistoryEditingMode: Boolean = false): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    // Inserted at index 0, so the header comes before every item, even when the list is empty.
    newList.add(
        0,
        MNCSuggestionItemData(
            MNCSuggestionType.SectionHeader,
            "",
            null,
            extraData = SectionHeaderData(MNCSuggestionType.History, extraData = SectionHeaderHistoryData(isHistoryEditingMode)),
            query = null
        )
    )
    return newList
}

internal fun List<MNCSuggestionItemData>.appendFooter(): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    newList.add(MNCSuggestionItemData(MNCSuggestionType.Action, "", null, extraData = AssistActionType.More, query = null))
    return newList
}
