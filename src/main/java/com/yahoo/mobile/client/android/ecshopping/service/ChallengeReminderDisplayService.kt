/*
 * Runs the background check behind each reminder alarm and posts the notification when it applies.
 * enqueueWork queues a job, and onHandleWork then blocks through a chain of ECShoppingClient
 * calls. It returns early when the user is logged out or outside the membership program, or when
 * the challenge is not ongoing or already at its maximum. Otherwise it notifies if a dry-run
 * check-in reports experience, then reschedules through ChallengeReminderReceiver.setReminder, so
 * any early return or error ends the reminder chain.
 */
package com.yahoo.mobile.client.android.ecshopping.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic
import com.yahoo.mobile.client.android.ecshopping.receiver.ChallengeReminderReceiver
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

class ChallengeReminderDisplayService : JobIntentService() {

    /**
     * Tapping or swiping away the notification reaches ChallengeReminderClickService, and
     * setAutoCancel removes it after a tap.
     */
    private fun sentNotification(context: Context) {
        val notificationBuilder = NotificationCompat.Builder(context, NotificationTopic.P13N.topicId)
            .setSmallIcon(R.drawable.shp_ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.shp_primary))
            .setContentTitle(context.getString(R.string.shp_membership_challenge_reminder_title))
            .setContentText(context.getString(R.string.shp_membership_challenge_reminder_description))
            .setContentIntent(
                ChallengeReminderClickService.newPendingIntent(
                    context,
                    ChallengeReminderClickService.ACTION_CLICK
                )
            )
            .setDeleteIntent(
                ChallengeReminderClickService.newPendingIntent(
                    context,
                    ChallengeReminderClickService.ACTION_DISMISS
                )
            )
            .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(context)
        // Cancelling id 6 first clears any earlier reminder, so at most one is shown.
        notificationManager.cancel(6)
        notificationManager.notify(6, notificationBuilder.build())
    }

    override fun onHandleWork(intent: Intent) {
        Log.d(TAG, "Catch intent")

        // blockingGet is acceptable because JobIntentService runs onHandleWork on a background
        // thread.
        try {
            if (!ECAccountUtils.isLogin()) return
            val aTos = ECShoppingClient.getInstance().aTos.blockingGet()
            if (!aTos.isInMembershipProgram()) return

            val challenge = ECShoppingClient.getInstance().getChallenge("checkin_shp")
                .blockingGet()
            if (!challenge.isOngoing()) return
            if (challenge.isReachMaxExecutionTimes()) return

            val actionResult =
                ECShoppingClient.getInstance().doActionDryRun("checkin_shp").blockingGet()
            // An experiencePoint of 0 or less skips the notification but still reschedules.
            if (actionResult.experiencePoint > 0) {
                sentNotification(applicationContext)
            }

            // The challenge is fetched again instead of reusing the earlier value, and its start
            // and end times set the next alarm.
            ChallengeReminderReceiver.setReminder(
                applicationContext,
                ECShoppingClient.getInstance().getChallenge("checkin_shp").blockingGet()
            )
        } catch (e: Exception) {
            YCrashManager.logHandledException(e)
        }
    }

    companion object {
        private const val TAG = "ChallengeReminderDisplayService"

        /**
         * JobIntentService needs the same job id for every enqueue of a given service class.
         */
        private const val JOB_ID = 1001

        /**
         * The empty Intent carries no data, and onHandleWork ignores its contents.
         */
        fun enqueueWork(context: Context) {
            JobIntentService.enqueueWork(
                context, ChallengeReminderDisplayService::class.java, JOB_ID, Intent()
            )
        }
    }
}
