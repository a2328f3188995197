package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * The visibility of the bubble's retry indicator, as a View visibility constant.
 */
internal data class BubbleRetryIndicatorPresenterSpec(val visibility: Int)
