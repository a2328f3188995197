package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Tells a video bubble holder that its video is preparing.
 */
class NotifyVideoOnPreparePayload
