package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

private const val MAX_DISPLAY_COUNT = 99999

/**
 * Only the keyword survives. Attributes, seller, category and cluster are cleared.
 */
internal fun MNCSearchConditionData.applyForGlobalSearch() {
    // drop all non-keyword attributes
    filterSet.attributes = listOf()
    seller = null
    category = null
    cluster = null
}

internal fun MNCConditionData.createCustomSuggestionItem(
    primaryText: String,
    secondaryText: String? = null,
    type: MNCSuggestionType = MNCSuggestionType.Assist,
    searchCondition: MNCConditionData.() -> Unit = {},
    tag: String? = null
): MNCSuggestionItemData {
    return MNCSuggestionItemData.buildSuggestionItemData {
        this.type = type
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText
        // searchCondition runs on the result of clone(), not on the receiver.
        actionData = clone().apply(searchCondition)
        this.tag = tag
    }
}

/**
 * Counts above 99999 show as "99999+" (120000 gives "99999+"), counts 1 to 99999 show as is, and
 * zero or negative gives null, so no count is shown.
 */
internal fun Int.toDisplayCount(): String? {
    return if (this > MAX_DISPLAY_COUNT) {
        "$MAX_DISPLAY_COUNT+"
    } else if (this > 0) {
        this.toString()
    } else {
        null
    }
}

internal fun MNCSearchConditionData.createKeywordSuggestionItem(
    primaryText: String,
    secondaryText: String? = null,
    count: Int? = null,
    searchCondition: MNCSearchConditionData.() -> Unit = {},
    tag: String? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Assist
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText

        displayCount = count?.let { it.toDisplayCount() }

        // searchCondition runs after copy(primaryText), so it can override what copy set from
        // primaryText.
        actionData = copy(primaryText).apply(searchCondition)
        this.tag = tag
    }

// --------- Yahoo Shopping Search Merchant ---------------

internal fun MNCSeller.createMerchantSuggestionItem(
    tag: String? = null,
    count: Int? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Merchant
        displayPrimaryText = storeName

        displayCount = count?.let { it.toDisplayCount() }

        // The seller itself becomes the action data.
        actionData = this@createMerchantSuggestionItem
        this.tag = tag
    }
