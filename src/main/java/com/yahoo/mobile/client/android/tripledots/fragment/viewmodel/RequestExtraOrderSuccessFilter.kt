package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Matches only bubbles whose message content equals the loaded order request's content.
 */
internal class RequestExtraOrderSuccessFilter(
    private val callback: RequestExtraOrderCallback
) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        return it.message?.content == callback.content
    }
}
