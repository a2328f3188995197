package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * The attribute filters to show for a search: the result's own filters, kept in the order of the
 * draft list that is on screen (the picker's), with the attributes that the search has selected
 * added back when the result no longer offers them, so a selection can always be seen and undone.
 * Each merged filter counts its selected values in selectedCount.
 */
class MNCSndFilterMerger(
    private val conditionData: MNCSearchConditionData,
    private val draftFilters: List<MNCSndFilter>?,
    private val sndFilters: List<MNCSndFilter>
) {
    fun merge(): List<MNCSndFilter> {
        // attribute title -> the values selected under it
        val selected = conditionData.filterSet.getData(MNCUiFilter.Type.Attribute)
            .mapNotNull { filter -> filter.attribute?.let { it to filter.name } }
            .groupBy({ it.first }, { it.second })

        val merged = LinkedHashMap<String, MNCSndFilter>()
        draftFilters?.forEach { draft ->
            val fromResult = sndFilters.firstOrNull { it.title == draft.title }
            when {
                fromResult != null -> merged[draft.title] = fromResult
                selected.containsKey(draft.title) -> merged[draft.title] = draft
            }
        }
        sndFilters.forEach { if (!merged.containsKey(it.title)) merged[it.title] = it }
        selected.forEach { (title, values) ->
            if (!merged.containsKey(title)) {
                merged[title] = MNCSndFilter.Builder()
                    .setTitle(title)
                    .setValue(values.joinToString(","))
                    .setAttributesFromValue()
                    .build()
            }
        }

        return merged.values.map { filter ->
            val values = selected[filter.title].orEmpty()
            val offered = filter.value.split(",").filter { it.isNotBlank() }
            val missing = values.filterNot { it in offered }
            val result = if (missing.isEmpty()) {
                filter
            } else {
                filter.copy(
                    value = (missing + offered).joinToString(","),
                    attributes = missing.map { MNCSndFilterItem(it, 0) } + filter.attributes
                )
            }
            result.also { it.selectedCount = values.size }
        }
    }
}
