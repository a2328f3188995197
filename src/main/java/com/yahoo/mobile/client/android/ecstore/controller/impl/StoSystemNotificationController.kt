/*
 * Ties a local broadcast receiver to the activity's start and stop. On start it registers the
 * receiver and runs GetSystemNotificationTask; on stop it unregisters the receiver. The receiver
 * stores each parsed result in notification.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.tasks.GetSystemNotificationTask

/**
 * Asks for the store's system notification each time the activity starts (the client keeps it for ten
 * minutes) and keeps the latest one that [GetSystemNotificationTask] broadcasts while the activity is started.
 */
class StoSystemNotificationController(private val activity: FragmentActivity) {

    /**
     * Keeps the last received value while the activity is stopped; it is null until a result
     * arrives.
     */
    var notification: SystemNotification? = null
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            notification = SystemNotification.fromJson(intent.getStringExtra(ECConstants.SYSTEM_NOTIFICATION_RESULT))
        }
    }

    /**
     * Call once per controller; each call adds another lifecycle observer.
     */
    fun attach() {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The receiver is registered before the task runs, so it is already listening when
                // the task broadcasts its result.
                LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(receiver, IntentFilter(ECConstants.SYSTEM_NOTIFICATION_ACTION))
                GetSystemNotificationTask().execute()
            }

            override fun onStop(owner: LifecycleOwner) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
            }
        })
    }
}
