/*
 * Holds the values that decide whether a bubble's quoted reply is shown and how it is drawn.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

internal class BubbleRepliedMessagePresenterSpec(
    val isVisible: Boolean,
    val needRequestReplySpec: Boolean = false,
    val isSentByMe: Boolean = false,
    val replyUiSpec: ReplyMessageViewUiSpec? = null
)
