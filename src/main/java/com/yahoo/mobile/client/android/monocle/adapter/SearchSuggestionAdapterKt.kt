package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Whether this item is history section header
 */
internal fun MNCSuggestionItemData.isHistorySectionHeader(): Boolean {
    // A SectionHeader whose actionData is not SectionHeaderData does not match.
    return type == MNCSuggestionType.SectionHeader
            && (actionData as? SectionHeaderData)?.type == MNCSuggestionType.History
}
/**
 * Set history editing mode on current data set.
 * This function is only used on section header data
 * @param enable to enable history editing mode and vice versa
 */
internal fun MNCSuggestionItemData?.switchHistoryEditMode(enable: Boolean) {
    ((this?.actionData as? SectionHeaderData)?.data as? SectionHeaderHistoryData)?.isEditing = enable
}
/**
 * Whether this item is delete history suggestion item
 */
internal fun MNCSuggestionItemData.isDeleteAction(): Boolean {
    // Only the DeleteAll action matches; removeHistoryData drops it with the header when no
    // history rows are left.
    return type == MNCSuggestionType.Action
            && (actionData as? AssistActionType) == AssistActionType.DeleteAll
}
