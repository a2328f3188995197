/*
 * One text cell of the compare table, with optional height and selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareRowItem(
        val itemText: String,
        val itemHeight: Int? = null,
        var selected: Boolean = false
)
