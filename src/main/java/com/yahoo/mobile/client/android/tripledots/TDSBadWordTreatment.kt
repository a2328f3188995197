package com.yahoo.mobile.client.android.tripledots

/**
 * What validation does with a message that holds a bad word: block it, or mask the word.
 */
enum class TDSBadWordTreatment {
    BLOCK,
    MASK
}
