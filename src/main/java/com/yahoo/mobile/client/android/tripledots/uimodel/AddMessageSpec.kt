package com.yahoo.mobile.client.android.tripledots.uimodel

import android.view.ViewGroup

/**
 * The footer under the drafts of the bubble editor. While more drafts may be added its add button shows with
 * the text on one line; past the limit only the text shows, over two lines.
 */
data class AddMessageSpec(val position: Int, val singleLine: Boolean, val title: String) {
    val isButtonVisible: Boolean
        get() = singleLine
    val description: String
        get() = title
    val itemHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT
}
