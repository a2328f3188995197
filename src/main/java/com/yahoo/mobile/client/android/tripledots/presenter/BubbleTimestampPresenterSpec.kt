package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * The bubble's send time beside it, or hidden.
 */
data class BubbleTimestampPresenterSpec(val isVisible: Boolean, val text: String?)
