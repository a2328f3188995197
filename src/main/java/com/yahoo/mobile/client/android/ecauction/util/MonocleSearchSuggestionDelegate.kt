package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

/**
 * Lets the search keep its history only while the user's search history setting is on.
 */
class MonocleSearchSuggestionDelegate : MonocleEnvironment.IMNCSearchSuggestionDelegate {
    override val isSearchHistoryEnabled: Boolean
        get() = PreferenceUtils.isSearchHistoryEnabled
}
