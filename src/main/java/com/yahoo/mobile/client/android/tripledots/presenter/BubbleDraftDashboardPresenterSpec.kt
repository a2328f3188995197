package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * Whether a draft bubble shows its dashboard, and on it the edit indicator.
 */
data class BubbleDraftDashboardPresenterSpec(val isDashboardVisible: Boolean, val isEditIndicatorVisible: Boolean)
