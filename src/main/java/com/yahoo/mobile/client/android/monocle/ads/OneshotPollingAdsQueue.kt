/*
 * Wraps a PollingAdsQueue so that hasMore turns false after the first poll, until Session.clear
 * resets both the flag and the polling session.
 */
package com.yahoo.mobile.client.android.monocle.ads

class OneshotPollingAdsQueue(
    private val session: Session,
    queues: List<AdsQueue>
) : PollingAdsQueue(session.pollingSession, queues) {

    class Session(
        var hasShoot: Boolean = false,
        val pollingSession: PollingAdsQueue.Session = PollingAdsQueue.Session()
    ) : AdsQueueSession {

        override fun clear() {

            hasShoot = false

            pollingSession.clear()
        }
    }

    override fun hasMore() = !session.hasShoot && super.hasMore()

    override fun poll(): Any? =
        super.poll().also {

            // The flag is set even when super.poll() returns null, so one attempt spends the shot.
            session.hasShoot = true
        }
}
