/*
 * Polls several queues in turn, keeping the turn in a shared Session so later polls resume where
 * earlier ones stopped.
 */
package com.yahoo.mobile.client.android.monocle.ads

open class PollingAdsQueue(
    private val session: Session,
    private val queues: List<AdsQueue>
) : AdsQueue {

    override fun hasMore(): Boolean {
        return queues.any { it.hasMore() }
    }

    override fun poll(): Any? {
        do {
            // Cursor 4 with 3 queues tries queue 1 and leaves 5, even when that queue is empty.
            val index = session.cursor++ % queues.size
            val queue = queues[index]
            if (queue.hasMore()) {
                return queue.poll()
            }
        } while (hasMore())

        // There's no more
        return null
    }

    class Session(var cursor: Int = 0) : AdsQueueSession {
        override fun clear() {
            cursor = 0
        }
    }
}
