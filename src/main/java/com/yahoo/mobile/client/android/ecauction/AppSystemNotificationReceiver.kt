package com.yahoo.mobile.client.android.ecauction

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Takes the local START_ACTIVITY broadcasts (the system notification settings pages) and starts
 * the activity intent that each carries.
 */
class AppSystemNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val activityIntent = intent.getParcelableExtra<Intent>(ECAuctionApplication.EXTRA_ACTIVITY_INTENT) ?: return
        context.startActivity(activityIntent)
    }
}
