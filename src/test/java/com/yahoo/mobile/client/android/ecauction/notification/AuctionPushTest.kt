/*
 * Checks two push paths. The first feeds a CMS push to FirebaseMessagingServiceImpl as a
 * RemoteMessage whose data map holds JSON text under data and rmeta. It waits for the notification
 * to be posted, then follows the content intent to ECAuctionActivity, where a NotificationCms must
 * carry the payload's data key. The second builds ShadowfaxApiImpl, which has no push token yet,
 * and checks that getAssociations calls neither its success callback nor its failure callback.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationCms
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApiImpl
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxException
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxInitListener
import com.yahoo.mobile.client.android.ecshopping.notification.FirebaseMessagingServiceImpl
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** An auction push handed to the app's messaging service shows its notification, which opens the auction on its CMS page. */
@RunWith(RobolectricTestRunner::class)
class AuctionPushTest {

    @Test
    fun aCmsPushShowsItsNotificationThatOpensItsPromotionPage() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The service is built through Robolectric so that it goes through create() as it would
        // when Android starts it.
        val service = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()

        // Both the payload and its meta are JSON text inside the data map, because FCM data
        // messages carry only string values.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf(
            "data" to """{"notifyType":"cms","promoType":"cmsPromotion","moduleId":["app_auc_detail_promo_1"],"datakey":"coinweek","content":"Coin week starts"}""",
            "rmeta" to """{"mType":"cms","nid":"n1"}"""
        )).build())
        // The notification is posted after work done off the test thread, so this polls up to 100
        // times, 50 ms apart (about five seconds), idling the main looper each round. single()
        // below fails if no notification or more than one was posted.
        for (i in 1..100) {
            if (notifications.allNotifications.isNotEmpty()) break
            // the main thread runs what the push's worker hands it (the subscribers are asked there), as Android's does
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val notification = notifications.allNotifications.single()
        assertEquals("Coin week starts", notification.extras.getString(Notification.EXTRA_TEXT))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ECAuctionActivity::class.java.name, intent.component?.className)
        // The model travels as a Parcelable extra under this key; its CMS form holds the payload's
        // datakey as dataKey.
        val model = intent.getParcelableExtra<NotificationModel>("com.yahoo.mobile.client.android.ecauction.core.notification.model")
        assertEquals("coinweek", (model as NotificationCms).dataKey)
    }

    @Test
    fun associationsAskedForBeforeThePushTokenArrivesAreNotFetched() {
        // A fresh instance has no push token, and the listener does nothing because initialization
        // is never awaited.
        val api = ShadowfaxApiImpl(RuntimeEnvironment.getApplication(), object : ShadowfaxInitListener {
            override fun onShadowfaxInitialized(token: String, isSuccess: Boolean, exception: ShadowfaxException?) {}
        })

        // Either callback firing fails the test, so the test passes only if getAssociations
        // returns without calling back.
        api.getAssociations({ fail("no module to ask") }, { _, _ -> fail("no module to ask") })
    }
}
