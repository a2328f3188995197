package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.reminder.CouponReminderStrategy

/**
 * Sends the new e-coupon reminder now (the debug settings' entry), instead of waiting for the
 * reminder worker's time range. Runs the network requests: call it off the main thread.
 */
object SendNewECouponReminderTask : Runnable {
    override fun run() {
        CouponReminderStrategy().checkAndSendReminder()
    }
}
