package com.yahoo.mobile.client.android.tripledots.delegation

/**
 * Supplied by the app to take abuse reports of messages in place of the built-in report.
 */
interface TDSAbuseReportDelegate {
    fun reportAbuseMessage(messageId: String)
}
