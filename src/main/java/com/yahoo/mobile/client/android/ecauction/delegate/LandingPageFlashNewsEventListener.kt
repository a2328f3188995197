package com.yahoo.mobile.client.android.ecauction.delegate

/**
 * Taps on the landing page's flash news row: the news item's link and title.
 */
interface LandingPageFlashNewsEventListener {
    fun onFlashNewsClicked(link: String, title: String)
}
