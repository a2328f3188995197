/*
 * Decides whether to remind the logged-in user about store coupons and sends that reminder.
 * checkAndSendReminder gathers store ids from the user's product collections and keeps those with
 * a receivable coupon starting today. It then drops stores for which the user's coupon list
 * already holds a receivable coupon. Finally it fetches the remaining stores, sends a notification
 * and logs their ids.
 */
package com.yahoo.mobile.client.android.ecstore.reminder

import android.text.format.DateUtils

import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.notification.NotificationSender
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker

import java.util.TreeSet
import java.util.concurrent.TimeUnit

class CouponReminderStrategy : IReminderStrategy {

    override fun checkAndSendReminder() {
        val clientAdapter = ECStoreClientAdapter()
        val response = clientAdapter.getProductCollectionsLite()
        val storeProfiles = response?.collections ?: emptyList()
        if (storeProfiles.isEmpty()) {
            return
        }

        // A set keeps each store id once even when several collections share a store, so the later
        // stores request has no repeats.
        val storeIdSet = TreeSet<String>()
        storeProfiles.forEach {
            val storeId = it.storeId
            if (storeId != null && hasCouponStartFromToday(storeId)) {
                storeIdSet.add(storeId)
            }
        }

        val userCoupons = clientAdapter.getUserCoupons(1, 100)?.ecoupon ?: emptyList()
        userCoupons.forEach {
            // A store is removed once the user's coupon list already holds a receivable coupon
            // from it, so only stores still worth reminding stay.
            if (it.storeId in storeIdSet && it.isReceivable()) {
                it.storeId?.run {
                    storeIdSet.remove(this)
                }
            }
        }

        if (storeIdSet.isEmpty()) {
            return
        }

        // Reached only with a non-empty set, because the early return above skips the stores
        // request when nothing is left.
        val stores = clientAdapter.getStores(storeIdSet.toList())?.store ?: emptyList()
        if (stores.isNotEmpty()) {
            val notificationSender = NotificationSender()
            notificationSender.sendCouponReminder(stores)

            // Splunk logging purpose
            val storeIds = mutableListOf<String>()
            stores.forEach {
                val storeId = it.storeId
                if (storeId != null) {
                    storeIds.add(storeId)
                }
            }
            SplunkTracker.logECouponReminder(storeIds, "send")
        }
    }

    override fun getTriggerTimeRange(): IntRange {
        return 11..20
    }

    override fun autoScheduleNextReminder(): Boolean {
        return true
    }

    override fun requiredUserLogin(): Boolean {
        return true
    }

    companion object {
        /**
         * Returns true when any fetched coupon of the store is receivable and starts today; an
         * empty or null response gives false.
         */
        private fun hasCouponStartFromToday(storeId: String): Boolean {
            val clientAdapter = ECStoreClientAdapter()
            val coupons = clientAdapter.getStoreCoupons(storeId, 1, 100)?.coupons ?: emptyList()
            if (coupons.isNotEmpty()) {
                return coupons.any { isToday(it.activityStartTime) && it.isReceivable() }
            }
            return false
        }

        private fun isToday(timestampString: String?): Boolean {
            if (timestampString != null) {
                try {
                    // The value is read as epoch seconds: "1700000000" becomes 1700000000000 ms
                    // for DateUtils.isToday; non-numeric text gives false.
                    return DateUtils.isToday(TimeUnit.SECONDS.toMillis(timestampString.toLong()))
                } catch (e: NumberFormatException) {
                    return false
                }
            }
            return false
        }
    }
}
