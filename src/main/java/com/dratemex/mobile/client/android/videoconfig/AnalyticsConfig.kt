package com.dratemex.mobile.client.android.videoconfig

/**
 * The app's analytics settings handed to UnifiedPlayerSdk.init: the Nielsen app it measures as.
 */
class AnalyticsConfig(val nielsenAppId: String?, val nielsenAppName: String?, val nielsenAppVersion: String?)
