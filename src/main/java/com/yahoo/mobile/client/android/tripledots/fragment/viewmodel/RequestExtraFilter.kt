/*
 * Matches bubbles whose message content equals the outer lambda's content; a bubble without a
 * message matches only when that content is null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestExtraFilter(private val outer: RequestExtraLambda) : (MessageBubble) -> Boolean {
    override fun invoke(item: MessageBubble): Boolean {
        return item.message?.content == outer.content
    }
}
