/*
 * Builds InitNotificationChannelTask and checks the channels it leaves in the system
 * NotificationManager. The channel count equals the number of NotificationChannelType values, and
 * the PERSONAL channel has high importance. The application is placed in ContextRegistry before
 * the task is built.
 */
package com.yahoo.mobile.client.android.ecauction

import android.app.NotificationManager
import android.content.Context
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * At start the auction opens one notification channel for each kind of its notifications.
 */
@RunWith(RobolectricTestRunner::class)
class InitNotificationChannelTaskTest {

    @Test
    fun everyNotificationKindGetsItsChannel() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the task is built, so a context looked up through the registry is this
        // application.
        ContextRegistry.setApplicationContextRef(WeakReference(app))

        // Only the constructor runs and no method is called, yet the channels exist below.
        InitNotificationChannelTask()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val personal = manager.getNotificationChannel(NotificationUtils.NotificationChannelType.PERSONAL.id)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, personal.importance)
        // Equal counts mean one channel per enum value and no extra channels.
        assertEquals(NotificationUtils.NotificationChannelType.values().size, manager.notificationChannels.size)
    }
}
