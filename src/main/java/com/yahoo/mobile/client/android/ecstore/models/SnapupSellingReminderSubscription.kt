/*
 * Tracks which snapup products the user asked to be reminded about, mapping product id to name,
 * and keeps one background reminder for the whole set. Subscribing schedules a reminder through
 * ReminderWorker, and each change is written back through PreferenceUtils.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.reminder.ReminderWorker
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.util.concurrent.TimeUnit

class SnapupSellingReminderSubscription : ECDataModel() {

    val products: MutableMap<String, String> = HashMap()

    fun isSubscribe(productId: String): Boolean {
        return products.containsKey(productId)
    }

    fun subscribeProduct(productId: String, productName: String, sellingStartInMillis: Long, earlyMillis: Long) {
        val timeInMillis = System.currentTimeMillis()
        // Example: selling starts in 10 minutes and earlyMillis is 5 minutes, giving 300 s to the
        // early point and 600 s to the start, so the window is 300..600.
        val earlyDiffMsec = ((sellingStartInMillis - earlyMillis) - timeInMillis)
        val startDiffMsec = (sellingStartInMillis - timeInMillis)

        val earlySeconds = TimeUnit.MILLISECONDS.toSeconds(earlyDiffMsec.toLong())
        val startSeconds = TimeUnit.MILLISECONDS.toSeconds(startDiffMsec.toLong())
        // Nothing is stored or scheduled when the early point has already passed.
        if (earlySeconds > 0) {
            products[productId] = productName
            ReminderWorker.scheduleReminder(ContextRegistry.getApplicationContext(), ScheduleReminderType.SNAPUP_SELLING_REMINDER, earlySeconds..startSeconds)
            PreferenceUtils.snapupSellingReminderSubscription = this@SnapupSellingReminderSubscription
        }
    }

    fun unsubscribeProduct(productId: String) {
        products.remove(productId)
        // The shared reminder is cancelled only after the last product is removed.
        if (products.isEmpty()) {
            ReminderWorker.cancelReminder(ContextRegistry.getApplicationContext(), ScheduleReminderType.SNAPUP_SELLING_REMINDER)
        }
        PreferenceUtils.snapupSellingReminderSubscription = this@SnapupSellingReminderSubscription
    }

}
