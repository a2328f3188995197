/*
 * Holds a welcome message and an autoQna list, and counts as valid when either one is present and
 * non-empty.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna

data class WelcomeAutoQna(
    var welcomeMessage: String? = null,
    var autoQnaList: List<TDSAutoQna>? = null
) {

    fun isAutoQnaValid(): Boolean {
        return !welcomeMessage.isNullOrEmpty() ||
                !autoQnaList.isNullOrEmpty()
    }
}
