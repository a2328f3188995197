/*
 * Feedback issue category pairing a display label with a troubleshooting flag.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

data class IssueType(val displayName: String, val enableTroubleshooting: Boolean)
