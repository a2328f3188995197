/*
 * First-in, first-out ad store: subclasses append with += through plusAssign, usually in init, and
 * poll hands out the head, or null once empty.
 */
package com.yahoo.mobile.client.android.monocle.ads

import java.util.LinkedList

open class BaseAdsQueue : AdsQueue {

    private val availableAds = LinkedList<Any>()

    val size: Int
        get() = availableAds.size

    override fun hasMore() = availableAds.isNotEmpty()

    protected operator fun plusAssign(ads: Any) {

        availableAds.add(ads)
    }

    override fun poll(): Any? {

        if (!hasMore()) {

            return null
        }

        return availableAds.removeFirst()
    }
}
