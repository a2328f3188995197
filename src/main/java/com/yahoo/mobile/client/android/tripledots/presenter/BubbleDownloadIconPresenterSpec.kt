package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * Whether the bubble shows its download icon.
 */
data class BubbleDownloadIconPresenterSpec(val isVisible: Boolean)
