/*
 * Supplies what a yellow highlight card shows: notice text, click events and body rows, all empty
 * or null unless overridden.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils

interface YellowCardInfoProvider {
    val noticeText: CharSequence?
        get() = null

    val noticeClickEvent: Pair<String, *>?
        get() = null

    val showShippingSheetBtnClickEvent: Pair<String, *>?
        get() = null

    val yellowCardLayoutRows: List<View>
        get() = emptyList()

    /**
     * Passes a space and 4 to StringUtils.insertPeriodically; a null result becomes an empty
     * string.
     */
    fun formatTextWithSpace(srcText: String): String {
        return StringUtils.insertPeriodically(srcText, " ", 4) ?: ""
    }
}
