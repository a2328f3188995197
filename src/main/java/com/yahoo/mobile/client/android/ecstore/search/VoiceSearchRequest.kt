package com.yahoo.mobile.client.android.ecstore.search

/**
 * A voice search to start: query is the prompt the speech recognizer shows.
 */
data class VoiceSearchRequest(val query: String?)
