/*
 * Checks FirebaseMessagingServiceImpl after Robolectric creates it as the system would. The steps
 * depend on their order. A store message first posts one notification. The store app's package is
 * then installed, so the same message sent again must not add a second one. A new token is passed
 * on to ShadowfaxManager last.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecstore.notification.ShadowfaxManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** The push service that the manifest registers: each property's messages go to its own service. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow keeps every notification posted through the app's NotificationManager, so counts
     * accumulate across the test's steps.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Builds a fresh store push each time it is called. Its data JSON names the "mall" property
     * and type "st", and its rmeta carries the topic.
     */
    private fun storeMessage() = RemoteMessage.Builder("sender@fcm").setData(mapOf(
        "data" to """{"t":"st","property":"mall","sid":"s1","title":"Store sale","alert":"Today only"}""",
        "rmeta" to """{"mType":"store_promo"}"""
    )).build()

    @Test
    fun aStoreMessageIsShownByTheStoreUnlessTheStoreAppIsInstalledAndEveryServiceGetsTheToken() {
        // The application is registered in ContextRegistry before the service is created.
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        val service = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()

        service.onMessageReceived(storeMessage())
        assertEquals("Today only", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

        // Registers the package name with the shadow package manager. After this the second
        // identical message leaves the count at 1.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.yahoo.mobile.client.android.ecstore" })
        service.onMessageReceived(storeMessage())
        assertEquals(1, notifications.allNotifications.size)

        service.onNewToken("token-1")
        // The token is read back from ShadowfaxManager's fcmToken.
        assertEquals("token-1", ShadowfaxManager.fcmToken)
    }
}
