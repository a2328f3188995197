package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks a bubble holder to redraw its read counts, which it reads from its message.
 */
class UpdateMessageReadCountPayload
