/*
 * Pairs a suggestion type with a header payload of any kind.
 */
package com.yahoo.mobile.client.android.monocle.model

data class SectionHeaderData(
        val type: MNCSuggestionType,
        val data: Any
)
