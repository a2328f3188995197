@file:JvmName("SearchAssistItemKt")

package com.yahoo.mobile.client.android.tripledots.model

// Returns a new list with a section header placed before all existing items.
fun List<SearchAssistItem>.appendHeader(name: String): List<SearchAssistItem> {
    return mutableListOf<SearchAssistItem>()
            .also {
                it.add(SearchAssistItem.SectionHeader(name))
                // Index 1 is just past the header; an empty receiver yields only the header.
                it.addAll(1, this)
            }
            .toList()
}
