package com.yahoo.mobile.client.android.ecstore.deeplink

import androidx.fragment.app.FragmentActivity

/**
 * Opens the page that a parsed deep link points at.
 */
interface DeepLinkAction {
    fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs)
}

/**
 * A link from outside the app arrives while the app is still starting, so its page opens a moment
 * later; a link from inside the app opens at once.
 */
val DeepLinkArgs.openDelayInMillis: Long
    get() = if (isFromExternalLink()) EXTERNAL_LINK_OPEN_DELAY_MILLIS else 0L

private const val EXTERNAL_LINK_OPEN_DELAY_MILLIS = 500L
