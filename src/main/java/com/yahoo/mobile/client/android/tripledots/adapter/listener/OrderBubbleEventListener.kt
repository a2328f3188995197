/*
 * Adds one order click callback, which takes the MessageBubble, to the common bubble callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface OrderBubbleEventListener : CommonBubbleEventListener {
    fun onBubbleOrderClicked(bubble: MessageBubble)
}
