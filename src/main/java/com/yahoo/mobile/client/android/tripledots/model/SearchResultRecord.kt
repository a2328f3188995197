/*
 * Pairs a search keyword with an optional tab, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

data class SearchResultRecord(val keyword: String, val tab: SearchResultTab? = null)
