/*
 * Schedules and runs reminder checks as one-time WorkManager jobs, one per ScheduleReminderType,
 * each tagged with the type name. A job carries only the type name in its input data. When it
 * runs, doWork maps the name to a strategy, lets it send a reminder if the hour and login checks
 * pass, then enqueues the next job for tomorrow. Scheduling picks a random moment in the day's
 * hour range and turns it into a delay in seconds from now. PreferenceUtils records which types
 * were scheduled, so startup scheduling is skipped unless forced.
 */
package com.yahoo.mobile.client.android.ecstore.reminder

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.models.ScheduleReminderType
import com.yahoo.mobile.client.android.ecstore.notification.NotificationSender
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.security.SecureRandom
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.ranges.IntRange
import kotlin.ranges.LongRange

/**
 * re-schedule reminder task automatically base on corresponding ScheduleReminderType
 *
 * execute reminder task according to param passed from executor
 */
class ReminderWorker(private val context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Returns without sending when the current hour lies outside the strategy's inclusive range or
     * when login is required but missing; with a range of 10..21, any time from 10:00 to 21:59
     * passes.
     */
    private fun executeReminderStrategy(reminderType: ScheduleReminderType, reminderStrategy: IReminderStrategy) {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val triggerTimeRange = reminderStrategy.getTriggerTimeRange()
        if (currentHour !in triggerTimeRange) {
            Log.v(TAG, "$currentHour not in triggerTimeRange: $triggerTimeRange")
            return
        }

        if (reminderStrategy.requiredUserLogin() && ECAccountUtils.isNotLogin()) {
            Log.v(TAG, "login required but not yet login")
            return
        }

        Log.v(TAG, "${reminderType.name} checkAndSendReminder")
        reminderStrategy.checkAndSendReminder()
    }

    /**
     * A missing name gives null, and a name matching no enum constant makes valueOf throw, which
     * is caught and also gives null.
     */
    private fun getScheduleReminderType(workerParams: WorkerParameters): ScheduleReminderType? {
        return try {
            val typeName = workerParams.inputData.getString(EXTRA_CHECK_TYPE_NAME)
            typeName?.let { ScheduleReminderType.valueOf(typeName) }
        } catch (throwable: Throwable) {
            null
        }
    }

    /**
     * The next job is enqueued only for a known type that has a strategy, and always for tomorrow
     * because this run used today's slot; the result is success in every case, so WorkManager does
     * not retry.
     */
    override fun doWork(): Result {
        val reminderType = getScheduleReminderType(workerParams)
        reminderType?.let {
            val reminderStrategy = createReminderStrategy(reminderType)
            reminderStrategy?.let {
                executeReminderStrategy(reminderType, reminderStrategy)
                scheduleNextReminder(context, reminderType, true)
            }
        }

        return Result.success()
    }

    companion object {
        private const val TAG = "ReminderTaskService"
        private const val EXTRA_CHECK_TYPE_NAME = "check_type_name"
        private val random: SecureRandom = SecureRandom()

        /**
         * Builds a new strategy on each call; null and types without a branch here get no
         * strategy, so they are neither run nor rescheduled.
         */
        private fun createReminderStrategy(reminderType: ScheduleReminderType?): IReminderStrategy? {
            return when (reminderType) {
                ScheduleReminderType.VOUCHER_REMINDER -> VoucherReminderStrategy(NotificationSender())
                ScheduleReminderType.E_COUPON_REMINDER -> CouponReminderStrategy()
                ScheduleReminderType.SNAPUP_SELLING_REMINDER -> SnapupSellingReminderStrategy()
                else -> null
            }
        }

        fun cancelReminder(context: Context, reminderType: ScheduleReminderType) {
            try {
                Log.v(TAG, "[${reminderType.name}] cancel reminder")
                // Cancels by the tag that scheduleReminder puts on each request, so every pending
                // job of this type goes; failures are logged as handled exceptions, not thrown.
                WorkManager.getInstance(context).cancelAllWorkByTag(reminderType.name)
            } catch (throwable: Throwable) {
                YCrashManager.logHandledException(throwable)
            }
        }

        /**
         * generate next trigger time range
         *
         * a random time between this logic:
         *  if current time before the end of today trigger range, random today
         *  if current time equals or past the end of today trigger range, or triggerTomorrow is set, random tomorrow
         */
        @VisibleForTesting
        fun getNextTriggerTimeRange(now: Calendar, triggerTimeRange: IntRange, triggerTomorrow: Boolean): LongRange {
            // Start and end use today's date, with the clock set on the hour to the first and last
            // hour of the range.
            val start = Calendar.getInstance()
            start.timeInMillis = now.timeInMillis
            start[Calendar.HOUR_OF_DAY] = triggerTimeRange.first
            start[Calendar.MINUTE] = 0
            start[Calendar.SECOND] = 0
            start[Calendar.MILLISECOND] = 0
            val end = Calendar.getInstance()
            end.timeInMillis = now.timeInMillis
            end[Calendar.HOUR_OF_DAY] = triggerTimeRange.last
            end[Calendar.MINUTE] = 0
            end[Calendar.SECOND] = 0
            end[Calendar.MILLISECOND] = 0

            val fixedNow = Calendar.getInstance()
            fixedNow.timeInMillis = now.timeInMillis
            // Shifting now by 30 seconds keeps a today start at least that far ahead and sends
            // times within 30 seconds of the end hour to tomorrow: at 20:59:45 with range 10..21,
            // the shifted hour is 21, so tomorrow is used.
            fixedNow.add(Calendar.SECOND, 30)
            if (triggerTomorrow || fixedNow.get(Calendar.HOUR_OF_DAY) >= end.get(Calendar.HOUR_OF_DAY)) {
                // already trigger today, random tomorrow
                start.add(Calendar.DAY_OF_MONTH, 1)
                end.add(Calendar.DAY_OF_MONTH, 1)
            } else {
                // random today
                start.timeInMillis = maxOf(start.timeInMillis, fixedNow.timeInMillis)
            }

            // Example: at 14:10 with range 10..21, start becomes 14:10:30 and end 21:00 today, and
            // the result starts at a random point between them and ends at 21:00.
            val startMillis = start.timeInMillis
            val endMillis = end.timeInMillis
            return LongRange(
                (startMillis + random.nextDouble() * (endMillis - startMillis)).toLong(),
                endMillis
            )
        }

        /**
         * get worker scheduling window in seconds from now;
         * a window of 30 seconds or less gets its end extended by one minute
         */
        @VisibleForTesting
        fun getTaskExecutionWindow(now: Calendar, nextTriggerTimeRange: LongRange): LongRange {
            // Both ends become whole seconds from now, truncated toward zero.
            val startDiffSec = TimeUnit.MILLISECONDS.toSeconds(nextTriggerTimeRange.first - now.timeInMillis)
            val endDiffSec = TimeUnit.MILLISECONDS.toSeconds(nextTriggerTimeRange.last - now.timeInMillis)
            // A window of 30 seconds or less gets 60 seconds added to its end: 120..140 becomes
            // 120..200, while 120..200 stays as it is.
            if (startDiffSec + 30 >= endDiffSec) {
                return startDiffSec..(endDiffSec + TimeUnit.MINUTES.toSeconds(1L))
            }
            return startDiffSec..endDiffSec
        }

        fun scheduleAllReminders(context: Context, forceSchedule: Boolean) {
            ScheduleReminderType.values().forEach {
                // A type is scheduled here only while its flag is unset or when forceSchedule is
                // true; the flag is set to true after each scheduling call.
                if (PreferenceUtils.isReminderScheduled(it).not() || forceSchedule) {
                    scheduleNextReminder(context, it, false)
                    PreferenceUtils.setReminderScheduled(it, true)
                }
            }
        }

        fun scheduleNextReminder(context: Context, reminderType: ScheduleReminderType, triggerTomorrow: Boolean) {
            // Strategies that opt out of auto scheduling are never enqueued here; one Calendar for
            // now feeds both calculations so the range and the delay agree.
            createReminderStrategy(reminderType)?.let {
                if (it.autoScheduleNextReminder().not()) {
                    Log.v(TAG, "[${reminderType.name}] disable autoScheduleNextReminder")
                    return
                }
                val triggerTimeRange = it.getTriggerTimeRange()

                val now = Calendar.getInstance()
                val nextTriggerTimeRange = getNextTriggerTimeRange(now, triggerTimeRange, triggerTomorrow)
                val taskExecutionWindow = getTaskExecutionWindow(now, nextTriggerTimeRange)
                scheduleReminder(context, reminderType, taskExecutionWindow)
            }
        }

        fun scheduleReminder(context: Context, reminderType: ScheduleReminderType, executionWindow: LongRange) {
            val networkConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // getScheduleReminderType turns this name back into the enum when the job runs.
            val data = Data.Builder().putString(EXTRA_CHECK_TYPE_NAME, reminderType.name).build()
            // Only the window's start is used, as the initial delay in seconds; the job also waits
            // for a connected network, so it may run later than that delay.
            val reminderWork = OneTimeWorkRequest.Builder(
                ReminderWorker::class.java
            ).setConstraints(networkConstraint)
                .setInputData(data)
                .setInitialDelay(executionWindow.first, TimeUnit.SECONDS)
                .addTag(reminderType.name)
                .build()

            Log.v(TAG, "[${reminderType.name}] scheduled with delay ${executionWindow.first}")
            WorkManager.getInstance(context).enqueue(reminderWork)
        }
    }
}
