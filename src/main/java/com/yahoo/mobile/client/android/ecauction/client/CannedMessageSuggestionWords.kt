/*
 * Exposes ECCmsCannedMessages::suggestionWords as a function value that reads that property from a
 * model.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECCmsCannedMessages

internal val cannedMessageSuggestionWords = ECCmsCannedMessages::suggestionWords
