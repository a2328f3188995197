package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * A bubble that failed to send shows the indicator that retries it.
 */
internal class BubbleRetryIndicatorPresenterSpecFactory {
    fun create(bubble: MessageBubble) = BubbleRetryIndicatorPresenterSpec(
        visibility = if (bubble.sendingStatus == MessageBubble.SendingStatus.FAILED) View.VISIBLE else View.GONE
    )
}
