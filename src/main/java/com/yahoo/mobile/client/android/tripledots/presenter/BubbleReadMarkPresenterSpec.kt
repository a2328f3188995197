package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * Whether the bubble shows its read mark.
 */
internal data class BubbleReadMarkPresenterSpec(val isVisible: Boolean)
