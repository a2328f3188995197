package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks a bubble holder to redraw its sending progress.
 */
class NotifyProgressUpdatePayload
