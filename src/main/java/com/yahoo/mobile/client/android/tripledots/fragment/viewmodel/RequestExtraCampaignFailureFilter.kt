/*
 * Selects bubbles whose message content equals the callback's content; a bubble without a message
 * never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestExtraCampaignFailureFilter(
    private val callback: RequestExtraCampaignCallback
) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        return it.message?.content == callback.content
    }
}
