/*
 * Picks visible bubbles to refresh after a campaign extra arrives: those whose message content
 * equals the callback's content.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestExtraCampaignSuccessFilter(
    private val callback: RequestExtraCampaignCallback
) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        return it.message?.content == callback.content
    }
}
