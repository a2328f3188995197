/*
 * Configures the TripleDots chat module's behaviour: URLs are linkified only when they match the
 * standard web URL pattern and pass the chat link check, and every feature flag here returns true.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.net.Uri
import android.util.Patterns

import com.yahoo.mobile.client.android.ecauction.util.UrlValidateUtil
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate

/**
 * This class is used for setting up user behavior configurations for TripleDots module.
 */
object TripleDotsBehaviorDelegate : TDSBehaviorDelegate {
    override fun shouldLinkifyUrl(url: String): Boolean {
        // Rejects text that is not a web URL before it is parsed and checked.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return false
        }

        val urlUri = Uri.parse(url)
        return UrlValidateUtil.isLegalChatLink(urlUri)
    }

    override fun enableReadCountAnalytics(): Boolean = true

    override fun enableReplyMessage(): Boolean = true

    override fun enableEmojiReaction(): Boolean = true

    override fun enablePinMessage(): Boolean = true

    override fun enableRecallMessage(): Boolean = true

    override fun enableReportAbuseMessage(): Boolean = true
}
