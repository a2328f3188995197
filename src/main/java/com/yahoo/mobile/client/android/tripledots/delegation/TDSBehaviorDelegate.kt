package com.yahoo.mobile.client.android.tripledots.delegation

import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat

/**
 * Optional channel features, each with a default so implementers override only what they change.
 */
interface TDSBehaviorDelegate {

    /**
     * Autoplay and every feature below default to off, except report abuse and URL linkifying.
     */
    fun shouldAutoPlay(): Boolean {
        return false
    }

    fun enableReplyMessage(): Boolean {
        return false
    }

    fun enablePinMessage(): Boolean {
        return false
    }

    fun enableEmojiReaction(): Boolean {
        return false
    }

    fun enableBanUser(): Boolean {
        return false
    }

    fun enableReadCountAnalytics(): Boolean {
        return false
    }

    fun enableRecallMessage(): Boolean {
        return false
    }

    /**
     * The only feature that defaults to on.
     */
    fun enableReportAbuseMessage(): Boolean {
        return true
    }

    /**
     * Indicate if the specific [url] should be recognized as a hyperlink and linkified on the message.
     */
    fun shouldLinkifyUrl(url: String): Boolean {
        // By default every recognized URL is linkified.
        return true
    }

    /**
     * Return a map of [TDSDateTimeFormat] to custom format.
     */
    fun customDateTimeFormat(): Map<TDSDateTimeFormat, String> {
        // An empty map means no formats are overridden.
        return emptyMap()
    }
}
