package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * When a scheduled bubble was created, or hidden.
 */
data class BubbleCreatedTimestampPresenterSpec(val isVisible: Boolean, val text: String?)
