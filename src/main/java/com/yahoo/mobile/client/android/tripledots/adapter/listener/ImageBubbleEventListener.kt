/*
 * Adds an image click callback, which receives the tapped MessageBubble, to the common bubble
 * callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface ImageBubbleEventListener : CommonBubbleEventListener {
    fun onBubbleImageClicked(bubble: MessageBubble)
}
