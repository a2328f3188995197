/*
 * Turns a search suggestion result plus the current search condition into the ordered rows of a
 * suggestion list. Each row is built by one of the builder extensions at the bottom, and each
 * carries as its action either a modified clone or copy of the condition or, for merchant rows,
 * the seller itself. toDefaultSuggestionItems fills the list in stages: leading keyword, assist
 * rows, remaining keywords, merchant rows inserted in place, and a trailing recommended-category
 * row. The sectionSeparator passed in is the same instance added after each assist block.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import java.util.LinkedList
import kotlin.math.min
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

/**
 * property decides whether category and cluster assist rows appear when the condition has no
 * store, seller, category or cluster.
 */
class SearchAssistConverter(private val property: MNCAppProperty, private val sectionSeparator: MNCSuggestionItemData) {

    fun toCustomSuggestionItems(typingKeyword: String, conditionData: MNCConditionData, queryResult: MNCSuggestionResult?)
            : List<MNCSuggestionItemData> {
        val suggestionItemList: MutableList<MNCSuggestionItemData> = mutableListOf()
        // The first two rows both search the typed text; only their secondary text and tag differ.
        // Passing null as type falls back to Assist in the builder.
        suggestionItemList.add(conditionData.createCustomSuggestionItem(typingKeyword, conditionData.hintText,
                null, { keyword = typingKeyword }))
        suggestionItemList.add(conditionData.createCustomSuggestionItem(typingKeyword, string(R.string.ymnc_search_global),
                null, { keyword = typingKeyword }, "searchInAllCategories"))
        // Each returned keyword becomes its own row, and tapping it searches that keyword on a
        // clone of the condition.
        queryResult?.keywords?.forEach {
            suggestionItemList.add(conditionData.createCustomSuggestionItem(it.name, null, null,
                    { keyword = it.name }, "suggestedKeyword"))
        }
        return suggestionItemList
    }

    fun toDefaultSuggestionItems(typingKeyword: String, conditionData: MNCSearchConditionData, result: MNCSuggestionResult?)
            : List<MNCSuggestionItemData> {
        // Item order: top keyword > assists > remaining keywords (merchants inserted after matching items) > recommended categories
        val suggestionItemList: MutableList<MNCSuggestionItemData> = mutableListOf()

        val recommendCategories = result?.recommendCategories
        val keywords = result?.keywords
        val clusters = result?.clusters
        val categories = result?.categories
        val merchants = result?.merchants
        // A mutable queue lets the first keyword be taken for the top row while the rest are
        // drained later in their original order.
        val keywordQueue = LinkedList(keywords.orEmpty())

        // The assist rows search this value: the first suggested keyword, or the typed text when
        // there are no keywords.
        val keyword = keywordQueue.firstOrNull()?.name ?: typingKeyword
        keywordQueue.pollFirst()?.run {
            suggestionItemList.add(conditionData.createKeywordSuggestionItem(name, null, count,
                    null, "suggestedKeyword"))
        }

        // Row for Assists, support max 2.
        if (conditionData.isInStoreOrSeller()) {
            // Unlike the other assist rows, this one keeps the typed text and only drops category,
            // categoryExtra and cluster, so the store or seller scope stays.
            suggestionItemList.add(conditionData.createKeywordSuggestionItem(typingKeyword, conditionData.sellerName,
                    null, {
                category = null
                categoryExtra = null
                cluster = null
            }, "searchInSeller"))
            suggestionItemList.add(conditionData.createKeywordSuggestionItem(keyword,
                    string(R.string.ymnc_search_global_all_assist), null, { this.applyForGlobalSearch() },
                    "searchInGlobal"))
            // Every branch that adds assist rows ends with the separator, so keyword rows below
            // start a new section.
            suggestionItemList.add(sectionSeparator)
        } else if (conditionData.isInCategoryOrCluster()) {
            suggestionItemList.add(conditionData.createKeywordSuggestionItem(keyword, conditionData.categoryOrClusterName,
                    null, null, "searchInCategory"))
            suggestionItemList.add(conditionData.createKeywordSuggestionItem(keyword, string(R.string.ymnc_search_global),
                    null, { this.applyForGlobalSearch() }, "searchInAllCategories"))
            suggestionItemList.add(sectionSeparator)
        } else if (property.shouldShowAssistCategory) { // Case for there is no category or cluster
            var count = 0
            // count records how many cluster rows were used, so clusters take priority over
            // categories for the two assist slots.
            if (!clusters.isNullOrEmpty()) {
                // Clusters take at most maxAssistSize assist rows.
                clusters.subList(0, min(clusters.size, maxAssistSize))
                    .forEach {
                        suggestionItemList.add(conditionData.createKeywordSuggestionItem(keyword, it.name,
                                it.count, { cluster = it.name }, "suggestedCluster"))
                        count++
                    }
            }
            // Categories fill whatever slots clusters left: with 1 cluster and 3 categories,
            // min(min(3, 2), 2 - 1) = 1 category row; with 2 clusters the range is empty.
            if (!categories.isNullOrEmpty()) {
                // Only maxAssistSize - count of categories should be used to render.
                categories.subList(0, min(min(categories.size, maxCategorySize), maxAssistSize - count))
                    .forEach {
                        suggestionItemList.add(conditionData.createKeywordSuggestionItem(keyword, StringUtils.decodeHtmlText(it.title),
                                it.productCount, { category = it }, "suggestedCategory"))
                    }
            }
            suggestionItemList.add(sectionSeparator)
        }

        // Drains the keywords left after the first one into plain keyword rows below the assist
        // section.
        while (!keywordQueue.isNullOrEmpty()) {
            keywordQueue.pollFirst()?.run {
                suggestionItemList.add(conditionData.createKeywordSuggestionItem(name, null, count,
                        null, "suggestedKeyword"))
            }
        }

        // Insert a merchant suggestion after each item without secondary text whose primary text matches the merchant
        if (!merchants.isNullOrEmpty()) {
            // Merchants are keyed by assistText; if two share the same text, the later one wins.
            val merchantMap = merchants.associateBy { it.assistText }
            // ListIterator.add inserts right after the item just returned, and the next call to
            // next() skips the inserted row, so merchant rows are never checked themselves.
            with(suggestionItemList.listIterator()) {
                while(hasNext()) {
                    val item = next()
                    val text = item.displayPrimaryText
                    // Only rows without secondary text are matched, which leaves out assist rows
                    // that show a scope or the global-search label.
                    if (item.displaySecondaryText.isNullOrEmpty()) {
                        val seller = merchantMap[text]
                        if (seller != null) {
                            add(seller.createMerchantSuggestionItem("suggestedSeller", seller.productCount))
                        }
                    }
                }
            }
        }

        // Add suggested category
        if (!recommendCategories.isNullOrEmpty()
                && !MonocleEnvironment.config.recommendedCategoryLevels.isNullOrEmpty()) {
            // The whole recommendCategories list goes into one Category row, and it is added only
            // when the environment config lists recommended category levels.
            suggestionItemList.add(MNCSuggestionItemData.buildSuggestionItemData {
                type = MNCSuggestionType.Category
                displayPrimaryText = MNCSuggestionType.Category.toString()
                actionData = recommendCategories
            })
        }
        return suggestionItemList
    }

    companion object {
        const val maxAssistSize = 2
        const val maxCategorySize = 2
        const val maxClusterSize = 2
    }
}

private const val MAX_DISPLAY_COUNT = 99999

/**
 * Keeps the keyword but clears filter attributes, seller, category, categoryExtra and cluster, so
 * the search runs across everything.
 */
internal fun MNCSearchConditionData.applyForGlobalSearch() {
    // drop all non-keyword attributes
    filterSet.setAttributes(listOf())
    seller = null
    category = null
    categoryExtra = null
    cluster = null
}

internal fun MNCConditionData.createCustomSuggestionItem(
    primaryText: String,
    secondaryText: String? = null,
    type: MNCSuggestionType? = MNCSuggestionType.Assist,
    searchCondition: (MNCConditionData.() -> Unit)? = {},
    tag: String? = null
): MNCSuggestionItemData {
    return MNCSuggestionItemData.buildSuggestionItemData {
        this.type = type ?: MNCSuggestionType.Assist
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText
        // Each row gets its own clone, so the lambda edits only that row's condition. A null
        // searchCondition leaves the clone as it is.
        actionData = clone().apply { searchCondition?.invoke(this) }
        this.tag = tag
    }
}

internal fun Int.toDisplayCount(): String? {
    // Examples: 100000 gives "99999+", 42 gives "42", and 0 or any negative count gives null, so
    // no count is shown.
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
    searchCondition: (MNCSearchConditionData.() -> Unit)? = {},
    tag: String? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Assist
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText

        // A null count also leaves displayCount null.
        displayCount = count?.let { it.toDisplayCount() }

        // The action starts from copy(primaryText), and searchCondition then changes only this
        // row's copy.
        actionData = copy(primaryText).apply { searchCondition?.invoke(this) }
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

        // The explicit label points at the seller receiver rather than the builder scope, so
        // tapping a merchant row hands over the seller object itself.
        actionData = this@createMerchantSuggestionItem
        this.tag = tag
    }
