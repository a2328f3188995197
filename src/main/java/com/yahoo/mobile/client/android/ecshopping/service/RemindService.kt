/*
 * Handles reminder intents one at a time on the service's worker thread. A dismiss action cancels
 * a posted notification and logs a tracking event. Any other intent is dropped unless the user is
 * logged in and the P13N topic is enabled. The "type" extra picks one reminder job, while a
 * missing or unknown type queues both the cart and promotion jobs. Jobs leave the priority queue
 * in enum order, and the loop stops at the first reminder that reports success, so at most one
 * reminder fires per intent.
 */
package com.yahoo.mobile.client.android.ecshopping.service

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic
import com.yahoo.mobile.client.android.ecshopping.reminder.CartReminder
import com.yahoo.mobile.client.android.ecshopping.reminder.PaymentReminder
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder
import com.yahoo.mobile.client.android.ecshopping.reminder.StartSellReminder
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.share.logging.Log
import java.util.PriorityQueue

private const val TAG = "RemindService"

/**
 * Receives remind intents and dispatches them to the related reminders
 */
class RemindService : IntentService("reminder") {

    /**
     * Declaration order matters: jobQueue ranks by ordinal, so an earlier constant is tried first.
     */
    enum class JobType {
        START_SELL_REMIND,
        PAYMENT_REMIND,
        CART_REMIND,
        PRODUCT_PROMOTION_REMIND,
        PRODUCT_REMIND,
        FLASHSALE_PRODUCT_REMIND
    }

    //The priority queue used to store RemindService Jobs
    private val jobQueue: PriorityQueue<JobType> by lazy {
        // Subtracting ordinals puts the lower ordinal first; with six constants the difference
        // cannot overflow. The queue is reused across intents, which is why onHandleIntent clears
        // it before filling it.
        PriorityQueue<JobType>(JobType.values().size,
            Comparator<JobType> { job1, job2 -> job1.ordinal - job2.ordinal })
    }

    override fun onHandleIntent(intent: Intent?) {
        val action = intent?.action
        val notifyStr = intent?.getStringExtra("intent_content")
        var handleSuccess = false //Flag to indicate whether stop handling the rest of the job.
        var curJob: JobType? = null
        val notifyCode = intent?.getIntExtra("intent_notify_code", 0) ?: 0
        Log.d(TAG, "RemindService onHandleIntent:")

        //Dismiss the notification with the specified notify code
        if (action == ACTION_REMINDER_DISMISS) {
            // The notification is cancelled by notifyCode; the parsed object only has to be
            // present and supplies the tracking event name.
            val notification: ECNotification? = ECNotification.parse(baseContext, notifyStr)

            if (notification != null) {
                (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.let {
                    it.cancel(notifyCode)
                    if (!TextUtils.isEmpty(notification.instrumentName)) {
                        YI13NTracker.logEvent(notification.instrumentName + "_dismiss")
                    }
                }
            } else {
                Log.e(TAG, "Dismiss intent should bring ECNotification object with it!")
            }
            // Dismissal always ends handling here, even when parsing failed, so it never triggers
            // a reminder.
            return
        }

        //If the account hasn't login, just do nothing
        if (!ECAccountUtils.isLogin()) {
            return
        }

        //If the P13n notification topic is disabled, do not do any further
        if(!PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.P13N)) {
            return
        }

        try {
            val remindType = intent?.getStringExtra(
                    REMIND_TYPE)

            if (remindType != null) {
                // valueOf needs the exact constant name, for example "PAYMENT_REMIND"; anything
                // else throws and is caught below.
                curJob = JobType.valueOf(remindType)
                if (curJob != null && (JobType.FLASHSALE_PRODUCT_REMIND == curJob
                                || JobType.PRODUCT_REMIND == curJob)) {
                    // Both older type names are mapped onto the start-sell job after the helper
                    // adjusts the intent, so they share one path from here on.
                    StartSellReminder.handleBackwardCompatibilityForIntent(curJob, intent)
                    curJob = JobType.START_SELL_REMIND
                }
            }
        } catch (e: IllegalArgumentException) {
            //valueOf will throw this exception if remindType is not in enum types
            curJob = null
        }

        jobQueue.clear()
        if (curJob == null) {
            // Without a type the two jobs compete: CART_REMIND (ordinal 2) is polled before
            // PRODUCT_PROMOTION_REMIND (ordinal 3), and the promotion runs only if the cart
            // reminder returns false.
            jobQueue.offer(JobType.PRODUCT_PROMOTION_REMIND)
            jobQueue.offer(JobType.CART_REMIND)
        } else {
            when (curJob) {
                JobType.PAYMENT_REMIND -> jobQueue.offer(JobType.PAYMENT_REMIND)
                JobType.START_SELL_REMIND -> jobQueue.offer(JobType.START_SELL_REMIND)
                else -> {
                }
            }
        }

        // handleSuccess turns true as soon as one notify call returns true, which ends the loop
        // and drops the remaining jobs.
        while (jobQueue.size > 0 && !handleSuccess) {
            curJob = jobQueue.poll()
            Log.d(TAG, "RemindService curJob:$curJob, intent=$intent")

            curJob ?: continue

            when (curJob) {
                JobType.CART_REMIND -> handleSuccess = CartReminder.notify(baseContext.applicationContext)
                JobType.PRODUCT_PROMOTION_REMIND -> handleSuccess = ProductPromoReminder.notify(baseContext.applicationContext)
                JobType.START_SELL_REMIND -> handleSuccess = StartSellReminder.notify(baseContext.applicationContext, intent)
                JobType.PAYMENT_REMIND -> handleSuccess = PaymentReminder.notify(baseContext.applicationContext, intent)
                else -> {
                }
            }
        }
    }

    companion object {
        const val REMIND_TYPE = "type"
        const val ACTION_REMINDER_DISMISS = "com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss"
    }
}
