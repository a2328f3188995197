package com.yahoo.mobile.client.android.ecauction.receiver

import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The install referrer broadcast reaches one receiver of the app, which hands it on to the
 * receivers that its manifest entry names: the platform's receiver then keeps the referrer.
 */
@RunWith(RobolectricTestRunner::class)
class ECReferrerReceiverTest {

    @Test
    fun referrerIsDeliveredOnceAndForwarded() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test")

        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0)
        assertEquals(listOf(ECReferrerReceiver::class.java.name), receivers.map { it.activityInfo.name })

        ECReferrerReceiver().onReceive(app, intent)
        val stored = app.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE)
            .getString("INSTALL_REFERRER", null)
        assertEquals("utm_source=test", stored)
    }
}
