package com.yahoo.mobile.client.android.tripledots

/**
 * Where a channel opens: at the latest message, or at the first unread one.
 */
enum class TDSMessageStartPosition {
    LATEST,
    UNREAD
}
