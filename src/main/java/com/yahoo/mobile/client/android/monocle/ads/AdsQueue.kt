package com.yahoo.mobile.client.android.monocle.ads

/**
 * A source of ads to place between search results, taken one at a time.
 */
interface AdsQueue {
    fun hasMore(): Boolean

    fun poll(): Any?
}

/**
 * A queue that never has an ad.
 */
object EmptyAdsQueue : AdsQueue {
    override fun hasMore(): Boolean = false

    override fun poll(): Any? = null
}

/**
 * What a queue remembers across the pages of one search; cleared for a new search.
 */
interface AdsQueueSession {
    fun clear()
}
