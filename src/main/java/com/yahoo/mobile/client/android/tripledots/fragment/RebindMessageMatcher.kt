/*
 * Predicate for searching message bubbles, matching by content equality rather than by identity.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Determines whether a [MessageBubble] references a certain [TDSMessage]
 */
internal class RebindMessageMatcher(private val message: TDSMessage) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean {
        // A bubble without a message compares null against the content, so it matches only if that
        // content is also null.
        return it.message?.content == message.content
    }
}
