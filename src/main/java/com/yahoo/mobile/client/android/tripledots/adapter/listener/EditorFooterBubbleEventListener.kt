package com.yahoo.mobile.client.android.tripledots.adapter.listener

/**
 * The footer under the drafts of a bubble editor: its add button was clicked.
 */
interface EditorFooterBubbleEventListener {
    fun onBubbleAddClicked()
}
