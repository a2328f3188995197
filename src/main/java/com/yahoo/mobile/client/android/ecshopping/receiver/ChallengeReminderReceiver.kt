/*
 * Schedules and receives a recurring alarm that drives the challenge reminder notification.
 * setReminder finds the next 17:00 slot through getNextNotifyTime and adds up to an hour of random
 * delay. It then arms an exact wake-up alarm whose broadcast comes back to onReceive. onReceive
 * hands the work to ChallengeReminderDisplayService, which decides whether to notify and calls
 * setReminder again, so each alarm schedules the one after it.
 */
package com.yahoo.mobile.client.android.ecshopping.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.service.ChallengeReminderDisplayService
import com.yahoo.mobile.client.share.logging.Log

import java.util.Calendar
import java.util.Date
import java.util.Random

class ChallengeReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "Catch action: ${intent?.action}")

        // The action is not checked, so any intent delivered here starts the display work.
        if (context != null && intent != null) {
            ChallengeReminderDisplayService.enqueueWork(context)
        }
    }

    companion object {
        private const val TAG = "ChallengeReminderReceiver"

        const val ACTION_NOTIFY =
            "com.yahoo.mobile.client.android.ecshopping.service.ChallengeReminderReceiver.notify"

        /**
         * Created on first use and shared by every setReminder call.
         */
        private val random by lazy { Random() }

        /**
         * 48 hours in milliseconds, so slots fall every other day at the same hour.
         */
        private const val NOTIFY_INTERVAL = 48 * 60 * 60 * 1000L
        private const val NOTIFY_HOUR = 17

        private fun newIntent(context: Context, action: String): Intent {
            return Intent(context, ChallengeReminderReceiver::class.java).apply {
                setAction(action)
                setPackage(context.packageName)
            }
        }

        /**
         * A fixed request code and an equal intent give the same PendingIntent on every call, so a
         * newly set alarm replaces any pending one instead of adding another.
         */
        private fun newPendingIntent(context: Context, action: String): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                10001,
                newIntent(context, action),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * Starts at 17:00 on the start day and steps by interval until the slot is at or after
         * both startedAt and currentTime. For example, a start of day 1 at 18:00 and a current
         * time of day 4 at 10:00 step through day 1, day 3 and day 5 at 17:00. It returns null
         * when that slot is not before endedAt, and interval must be positive or the loop never
         * ends.
         */
        fun getNextNotifyTime(currentTime: Long, startedAt: Long, endedAt: Long, interval: Long): Long? {
            val startCalendar = Calendar.getInstance().apply {
                timeInMillis = startedAt
                set(Calendar.HOUR_OF_DAY, NOTIFY_HOUR)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            var notifyTime = startCalendar.timeInMillis
            while (notifyTime < startedAt || notifyTime < currentTime) {
                notifyTime += interval
            }
            return if (notifyTime < endedAt) {
                notifyTime
            } else {
                null
            }
        }

        @JvmStatic
        fun setReminder(context: Context, challenge: Challenge) {
            val currentTime = System.currentTimeMillis()
            // Challenge times are in seconds, and the alarm works in milliseconds.
            val notifyTime = getNextNotifyTime(
                currentTime,
                challenge.startedAt * 1000L,
                challenge.endedAt * 1000L,
                NOTIFY_INTERVAL
            ) ?: return
            // Adds 0 to 3599 whole seconds, which spreads alarms over the hour after the slot.
            val randomTime = notifyTime + random.nextInt(3600) * 1000L

            Log.d(TAG, "Challenge is ongoing. Set a new reminder at ${Date(randomTime)}")

            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before API 23 setExact is used; later versions use setExactAndAllowWhileIdle so
                // the alarm can fire in idle mode. If the alarm service is null, no alarm is set.
                alarmManager?.setExact(AlarmManager.RTC_WAKEUP, randomTime, newPendingIntent(context, ACTION_NOTIFY))
            } else {
                alarmManager?.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    randomTime,
                    newPendingIntent(context, ACTION_NOTIFY)
                )
            }
        }
    }
}
