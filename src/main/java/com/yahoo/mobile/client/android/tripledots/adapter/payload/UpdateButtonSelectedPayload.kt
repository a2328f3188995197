package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks a carousel holder to show its button as selected or not.
 */
class UpdateButtonSelectedPayload(val isSelected: Boolean)
