/*
 * A predicate that accepts every message bubble, returning true for whatever bubble it is given.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal object AlwaysVisibleBubblePredicate : (MessageBubble) -> Boolean {

    override operator fun invoke(bubble: MessageBubble): Boolean {
        return true
    }

}
