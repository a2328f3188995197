/*
 * Asks ECStoreClientAdapter for the user's available vouchers whose expiry falls between now and
 * EXPIRY_WINDOW_DAYS ahead, and passes a positive count from the response to the
 * NotificationSender. The other overrides report the trigger hours, automatic rescheduling and the
 * login requirement.
 */
package com.yahoo.mobile.client.android.ecstore.reminder

import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.notification.NotificationSender
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import java.util.concurrent.TimeUnit

/**
 * Tells the user how many of their unused vouchers expire within the next [EXPIRY_WINDOW_DAYS] days,
 * when any do (between 11 and 20 o'clock, once a day).
 */
internal class VoucherReminderStrategy(private val notificationSender: NotificationSender) : IReminderStrategy {

    override fun checkAndSendReminder() {
        val now = System.currentTimeMillis()
        val model = ECSearchDataModel().apply {
            voucherFilterType = ECSearchDataModel.VoucherFilterType.AVAILABLE
            expiredTimeStart = now
            // With EXPIRY_WINDOW_DAYS = 3 the end lies 259,200,000 ms after the start.
            expiredTimeEnd = now + TimeUnit.DAYS.toMillis(EXPIRY_WINDOW_DAYS)
            count = 100
        }
        // A null response or a null count becomes 0, and then nothing is sent.
        val count = ECStoreClientAdapter().getMyVouchers(model)?.count ?: 0
        if (count > 0) {
            notificationSender.sendVoucherReminder(count)
        }
    }

    override fun getTriggerTimeRange(): IntRange = 11..20

    override fun autoScheduleNextReminder(): Boolean = true

    override fun requiredUserLogin(): Boolean = true

    companion object {
        const val EXPIRY_WINDOW_DAYS = 3L
    }
}
