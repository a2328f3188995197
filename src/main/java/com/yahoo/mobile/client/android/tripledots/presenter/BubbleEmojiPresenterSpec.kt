/*
 * Holds what the emoji presenter needs; the message and the read-count flag default to null and
 * false for the hidden case.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class BubbleEmojiPresenterSpec(
    val isVisible: Boolean,
    val showIndicator: Boolean,
    val message: TDSMessage? = null,
    val showReadCountAnalytics: Boolean = false
)
