/*
 * Builds the coupon card of a discovery stream by running three independent jobs at once:
 * restoring the signed-in user's stored coupons, fetching coupon feeds and reading temporarily
 * received coupon ids. Each job catches and logs its own errors with a fallback, and
 * supervisorScope keeps one child's failure from cancelling its siblings. All three are awaited
 * before the feeds are filtered against UserCouponManager's redeemed state and marked with
 * received status. The response carries one card, or none when the feeds fail or nothing is left
 * after filtering.
 */
package com.yahoo.mobile.client.android.ecstore.stream

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class CouponStreamSource : ECStreamPool.StreamSource() {

    /**
     * Both parameters are ignored; every call reloads the same single card.
     */
    override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): ECStreamPool.FetchResponse {
        return loadData()
    }

    private suspend fun loadData(): ECStreamPool.FetchResponse = supervisorScope {
        val storedCouponsDeferred = async {
            // With no guid for the current account the restore is skipped and the job finishes
            // normally.
            if (ECAccountUtils.currentAccount?.guid.isNullOrEmpty()) {
                return@async
            }
            try {
                UserCouponManager.restoreStoredCoupons()
            } catch (ex: Throwable) {
                ex.printStackTrace()
                YCrashManager.logHandledException(ex)
            }
        }
        val feedsDeferred = async {
            try {
                ECStoreClient.getCouponFeeds()
            } catch (ex: Throwable) {
                ex.printStackTrace()
                YCrashManager.logHandledException(ex)
                // A failed fetch yields null, which later leads to a response with no card.
                null
            }
        }
        val tempReceivedDeferred = async {
            try {
                // Those ids will be used to update feeds' received status.
                UserCouponManager.retrieveTempReceivedCouponIds()
            } catch (ex: Throwable) {
                ex.printStackTrace()
                YCrashManager.logHandledException(ex)
                emptySet<String>()
            }
        }
        // Each await has its own catch as a second guard, with the same fallback as inside its
        // job.
        try {
            storedCouponsDeferred.await()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            YCrashManager.logHandledException(ex)
        }

        val feeds = try {
            feedsDeferred.await()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            YCrashManager.logHandledException(ex)
            null
        }
        val tempReceivedIds = try {
            tempReceivedDeferred.await()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            YCrashManager.logHandledException(ex)
            emptySet<String>()
        }

        // A card is added only when the synced feeds still have items; for example, three feed
        // items that are all redeemed leave items empty and the counts untouched.
        ECStreamPool.FetchResponse().apply {
            createSyncedCouponFeeds(feeds, tempReceivedIds)?.let {
                if (!it.items.isNullOrEmpty()) {
                    items.add(StoDiscoveryStreamItem.CouponCard(it))
                    retrievedCardCount = 1
                    totalCardCount = 1
                }
            }
        }
    }

    /**
     * Returns null when feeds is null; otherwise it returns a copy whose items drop coupons that
     * UserCouponManager reports redeemed by activityId, then marks the ones in tempReceivedIds as
     * received.
     */
    private fun createSyncedCouponFeeds(feeds: CouponFeeds?, tempReceivedIds: Set<String>): CouponFeeds? {
        return feeds?.copy(
            items = feeds.items?.filter {
                !UserCouponManager.isRedeemed(it.content?.coupon?.activityId)
            }
        )?.apply {
            updateFeedsWithReceivedStatus(tempReceivedIds)
        }
    }
}
