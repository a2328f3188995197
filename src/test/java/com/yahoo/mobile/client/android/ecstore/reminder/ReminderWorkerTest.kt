package com.yahoo.mobile.client.android.ecstore.reminder

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.yahoo.mobile.client.android.ecstore.models.ScheduleReminderType
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {

    @Test
    fun theStoreSchedulesItsCouponAndVoucherRemindersOnceInTheirHours() {
        val context = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(context))
        // one thread of its own for WorkManager's work (its database refuses the main thread), in order
        val worker = Executors.newSingleThreadExecutor()
        WorkManager.initialize(context, Configuration.Builder().setExecutor(worker).setTaskExecutor(worker).build())

        // as the store's screen does at each start
        ReminderWorker.scheduleAllReminders(context, false)
        ReminderWorker.scheduleAllReminders(context, false)

        val work = WorkManager.getInstance(context)
        for (type in listOf(ScheduleReminderType.VOUCHER_REMINDER, ScheduleReminderType.E_COUPON_REMINDER)) {
            val scheduled = work.getWorkInfosByTag(type.name).get()
            assertEquals(type.name, 1, scheduled.size)
            assertEquals(WorkInfo.State.ENQUEUED, scheduled[0].state)
        }
        // a snap-up sale's reminder waits for a product's subscription
        assertTrue(work.getWorkInfosByTag(ScheduleReminderType.SNAPUP_SELLING_REMINDER.name).get().isEmpty())

        // past today's hours (11 to 20 o'clock) the next run falls in tomorrow's
        val evening = Calendar.getInstance().apply { set(2026, Calendar.MAY, 4, 21, 0, 0) }
        val next = Calendar.getInstance().apply {
            timeInMillis = ReminderWorker.getNextTriggerTimeRange(evening, 11..20, false).first
        }
        assertEquals(5, next[Calendar.DAY_OF_MONTH])
        assertTrue(next[Calendar.HOUR_OF_DAY] in 11..20)
    }
}
