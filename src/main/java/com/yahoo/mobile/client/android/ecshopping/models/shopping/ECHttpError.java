/*
 * Maps an HTTP error body with a code, a message and an optional maintenance schedule. When a
 * schedule is present, `showMaintenanceSchedulePage` builds a `BlockAllActivity` intent from the
 * schedule's title and description. It wraps that intent in a local broadcast sent through the
 * application context. The schedule's other fields are only carried as data here.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.BlockAllActivity;

import java.util.List;

/**
 * HTTP error body, optionally carrying a maintenance schedule.
 */
public class ECHttpError extends GsonDataModel {
    public int code;
    public String message;

    @Nullable
    public MaintenanceSchedule maintenanceSchedule;

    /**
     * Does nothing when no schedule was sent, so it is safe to call on every error.
     */
    public void showMaintenanceSchedulePage() {
        if (maintenanceSchedule == null) {
            return;
        }

        Context context = ECShoppingApplication.getContext();
        // The action and the extra key are plain strings. Whatever receiver handles this broadcast
        // must register for the same action and read the same key.
        Intent appBlockIntent = new Intent("ECShoppingApplication.START_ACTIVITY");
        appBlockIntent.putExtra("ECShoppingApplication.KEY_ACTIVITY_INTENT", new BlockAllActivity.IntentBuilder(context)
                .setTitle(maintenanceSchedule.title)
                .setDescription(maintenanceSchedule.desc)
                .build());
        LocalBroadcastManager.getInstance(context).sendBroadcast(appBlockIntent);
    }

    public static class MaintenanceSchedule {
        public String title;
        public String desc;
        public List<String> announcements;
        public long startTime;
        public long endTime;
        public AndroidApp androidApp;
        public IOSApp iOSApp;

        public static class AndroidApp {
            public List<String> appLinks;
        }

        public static class IOSApp {
            public List<String> appLinks;
        }
    }
}
