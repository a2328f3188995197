package com.yahoo.mobile.client.android.tripledots.adapter.payload

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

/**
 * Asks the bubbles of messages of [type] to highlight [keyword].
 */
data class HighlightKeywordPayload(val keyword: String, val type: TDSMessageType)
