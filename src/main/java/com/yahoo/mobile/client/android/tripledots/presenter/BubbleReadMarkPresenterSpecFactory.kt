/*
 * The read mark follows the bubble's displayReadMark flag exactly.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleReadMarkPresenterSpecFactory {
    fun create(bubble: MessageBubble) = BubbleReadMarkPresenterSpec(isVisible = bubble.displayReadMark)
}
