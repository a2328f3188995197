/*
 * Adds deduplication across queues. Ids are recorded in the shared Session only when an entry is
 * polled, not when it is queued, so queues built later with that Session skip them through
 * hasAllocated.
 */
package com.yahoo.mobile.client.android.monocle.ads

abstract class DistinctAdsQueue(private val session: Session) : BaseAdsQueue() {

    class Session(val excludeIds: MutableSet<String> = LinkedHashSet()) : AdsQueueSession {

        override fun clear() {

            excludeIds.clear()
        }
    }

    protected fun hasAllocated(id: String): Boolean {

        return session.excludeIds.contains(id)
    }

    override fun poll(): Any? =
        super.poll()?.also { ads ->

            onAppendExcludeIds(session.excludeIds, ads)
        }

    abstract fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any)
}
