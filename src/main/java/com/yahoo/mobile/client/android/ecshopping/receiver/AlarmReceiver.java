package com.yahoo.mobile.client.android.ecshopping.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.service.RemindService;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Responsible for receiving alarms (broadcast with action intent) and responds in service to do the desired job
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "AlarmReceiver";
    public static final String ACTION_REMINDER = "com.yahoo.mobile.client.android.ecshopping.alarm.reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive(): " + intent);
        // Only the reminder action is forwarded. The null check comes first so that equals is
        // never called on a missing action.
        if (intent.getAction() != null && intent.getAction().equals(ACTION_REMINDER)) {
            // broadcast intent received, now start the service
            intent.setClass(context, RemindService.class);
            // The received intent, with its action and extras intact, is retargeted to
            // RemindService, so the service gets everything the alarm carried.
            context.startService(intent);
        }
    }
}
