package com.yahoo.mobile.client.android.tripledots

/**
 * Where a channel shows its regulation text.
 */
enum class TDSChannelRegulationPosition {
    TOP,
    BOTTOM
}
