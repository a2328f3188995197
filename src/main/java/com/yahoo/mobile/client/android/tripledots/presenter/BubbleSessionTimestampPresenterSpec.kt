package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * The send time above a session of bubbles, or hidden.
 */
data class BubbleSessionTimestampPresenterSpec(val isVisible: Boolean, val text: String?)
