/*
 * Sends a one-off notification for a stored snap-up selling subscription and then clears it, so
 * each stored subscription is sent once.
 */
package com.yahoo.mobile.client.android.ecstore.reminder

import com.yahoo.mobile.client.android.ecstore.notification.NotificationSender
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import kotlin.ranges.IntRange

class SnapupSellingReminderStrategy : IReminderStrategy {

    override fun checkAndSendReminder() {
        // Nothing is sent when no subscription is stored or it lists no products.
        val subscription = PreferenceUtils.snapupSellingReminderSubscription
        if (subscription != null && subscription.products.isNotEmpty()) {
            NotificationSender().sendSnapupSellingReminder(subscription)
            PreferenceUtils.snapupSellingReminderSubscription = null
        }
    }

    override fun getTriggerTimeRange(): IntRange {
        return IntRange.EMPTY
    }

    /**
     * Returning false stops scheduleNextReminder from ever enqueuing this type.
     */
    override fun autoScheduleNextReminder(): Boolean = false

    override fun requiredUserLogin() = false
}
