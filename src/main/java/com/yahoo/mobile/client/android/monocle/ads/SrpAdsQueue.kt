/*
 * Merges many ad sources into one queue that runs in two phases. In the first phase, a fixed
 * ordered sequence of sources is polled; once it yields null, a repeated sequence takes over. All
 * progress is kept in the Session object: the phase cursor and a child session for each nested
 * queue. Calling Session.clear() sends the next poll back to the first phase.
 */
package com.yahoo.mobile.client.android.monocle.ads

/**
 * A source that is not passed defaults to EmptyAdsQueue, so its slot in the nested queues below
 * still exists.
 */
class SrpAdsQueue(
    private val session: Session,
    intentDds: AdsQueue = EmptyAdsQueue,
    promotionDds: AdsQueue = EmptyAdsQueue,
    campaignDds: AdsQueue = EmptyAdsQueue,
    relatedStoreDds: AdsQueue = EmptyAdsQueue,
    keywordDds: AdsQueue = EmptyAdsQueue,
    couponDds: AdsQueue = EmptyAdsQueue,
    attributeDds: AdsQueue = EmptyAdsQueue,
    eventDds: AdsQueue = EmptyAdsQueue,
    videoDds: AdsQueue = EmptyAdsQueue
) : AdsQueue {
    /**
     * Slot order is intent, video, then event/promotion/campaign/coupon, related store,
     * attribute/keyword, and video again. videoDds is wrapped twice, with separate sessions
     * (oneshotVideoDds1 and oneshotVideoDds2), so the same source fills two slots whose state is
     * tracked independently.
     */
    private val orderedQueue = PollingAdsQueue(
        session.orderedQueue,
        listOf(
            intentDds,
            OneshotPollingAdsQueue(
                session.oneshotVideoDds1,
                listOf(videoDds)
            ),
            OneshotPollingAdsQueue(
                session.oneshotPromotionDds,
                listOf(eventDds, promotionDds, campaignDds, couponDds)
            ),
            OneshotPollingAdsQueue(
                session.oneshotRelatedStoreDds,
                listOf(relatedStoreDds)
            ),
            OneshotPollingAdsQueue(
                session.oneshotRelatedKeywordsDds,
                listOf(attributeDds, keywordDds)
            ),
            OneshotPollingAdsQueue(
                session.oneshotVideoDds2,
                listOf(videoDds)
            )
        )
    )
    /**
     * This reuses the related store, promotion, campaign and coupon sources from the ordered phase
     * but leaves out intent, event, keyword, attribute and video. The nested promotion group keeps
     * its own pollingPromotionDds session.
     */
    private val repeatedQueue = PollingAdsQueue(
        session.repeatedQueue,
        listOf(
            relatedStoreDds,
            PollingAdsQueue(
                session.pollingPromotionDds,
                listOf(promotionDds, campaignDds, couponDds)
            )
        )
    )

    /**
     * Only the queue for the current phase is asked; the cursor changes only inside poll() and
     * Session.clear().
     */
    override fun hasMore(): Boolean =
        when (session.queueTypeCursor) {
            0 -> orderedQueue.hasMore()
            else -> repeatedQueue.hasMore()
        }

    override fun poll(): Any? {
        when (session.queueTypeCursor) {
            0 -> {
                // A non-null ad returns at once and leaves the cursor at 0.
                orderedQueue.poll()?.let { return it }
                // Ordered queue is exhausted, switch to the repeated queue
                session.queueTypeCursor += 1
            }
            else -> {}
        }
        // This call also serves the switch. With the cursor at 0, an ordered poll of null moves
        // the cursor to 1, and this same call returns repeatedQueue.poll(), so the caller sees
        // null only if the repeated queue is empty too.
        return repeatedQueue.poll()
    }

    /**
     * Every session used by the nested queues is a field here, so the cursor and each child's
     * progress live outside the queue objects.
     */
    class Session(
        var queueTypeCursor: Int = 0,
        val orderedQueue: PollingAdsQueue.Session = PollingAdsQueue.Session(),
        val repeatedQueue: PollingAdsQueue.Session = PollingAdsQueue.Session(),
        val oneshotPromotionDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotRelatedStoreDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotRelatedKeywordsDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotVideoDds1: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotVideoDds2: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val distinctCampaignDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctPromotionDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctEventDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctCouponDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctRelatedStoreDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctVideoDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val pollingPromotionDds: PollingAdsQueue.Session = PollingAdsQueue.Session()
    ): AdsQueueSession {
        override fun clear() {
            // Resetting the cursor to 0 makes the next hasMore() and poll() use the ordered queue
            // again; every child session is cleared alongside it.
            queueTypeCursor = 0
            orderedQueue.clear()
            repeatedQueue.clear()
            oneshotPromotionDds.clear()
            oneshotRelatedStoreDds.clear()
            oneshotRelatedKeywordsDds.clear()
            oneshotVideoDds1.clear()
            oneshotVideoDds2.clear()
            distinctCampaignDds.clear()
            distinctPromotionDds.clear()
            distinctEventDds.clear()
            distinctRelatedStoreDds.clear()
            distinctCouponDds.clear()
            distinctVideoDds.clear()
            pollingPromotionDds.clear()
        }
    }
}
