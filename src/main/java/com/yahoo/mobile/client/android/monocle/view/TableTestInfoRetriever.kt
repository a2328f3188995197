package com.yahoo.mobile.client.android.monocle.view

/**
 * What a table tells about its state to a test: the number of rows that are shown.
 */
interface TableTestInfoRetriever {
    fun getVisibleRowCount(): Int
}
