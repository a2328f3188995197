/*
 * Builds the download icon spec. The icon shows only when the factory flag is on and the bubble's
 * status is SENT, so drafts, failed sends and pending sends hide it.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class BubbleDownloadIconPresenterSpecFactory(
    private val enableDownloadIcon: Boolean
) {
    fun create(bubble: MessageBubble): BubbleDownloadIconPresenterSpec {
        return BubbleDownloadIconPresenterSpec(
            isVisible = enableDownloadIcon && bubble.sendingStatus == MessageBubble.SendingStatus.SENT
        )
    }
}
