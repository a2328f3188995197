package com.yahoo.mobile.client.android.tripledots.model

/**
 * The feelings of a message and how many users gave each, as posted to the server.
 */
data class FeelingBody(val imFeeling: List<ImFeeling>) {
    data class ImFeeling(val type: String, val count: Int)
}
