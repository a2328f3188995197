package com.yahoo.mobile.client.android.ecstore.reminder

/**
 * One kind of reminder that ReminderWorker runs: what it checks and sends, in which hours of the day
 * (inclusive), whether the next run is scheduled by itself, and whether it needs a signed-in user.
 */
interface IReminderStrategy {
    fun checkAndSendReminder()

    fun getTriggerTimeRange(): IntRange

    fun autoScheduleNextReminder(): Boolean

    fun requiredUserLogin(): Boolean
}
