/*
 * Scrolls the channel to a message whenever a new message id is observed.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer

class SearchResultNavigationObserver<T>(private val listener: ChannelFragmentInputPanelListener) : Observer<String> {
    override fun onChanged(messageId: String) {
        // Reaches the view model through the listener's fragment.
        listener.fragment.viewModel.scrollToMessage(messageId)
    }
}
