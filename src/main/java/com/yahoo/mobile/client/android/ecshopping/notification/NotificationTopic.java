/*
 * Defines four notification channels, each with a topic id that doubles as the Android channel id
 * and a preference key. ECNotificationManager.initNotificationChannel walks all constants and
 * calls createNotificationChannel for each id not yet registered, and notifications are posted to
 * the channel named by their topic. Android keeps a channel's importance and sound once it is
 * created, so changes here reach only devices where the channel does not exist yet.
 */
package com.yahoo.mobile.client.android.ecshopping.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public enum NotificationTopic {
    BROADCAST("broadcast", "notification_broadcast_enable") {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public NotificationChannel createNotificationChannel(@NonNull final Context context) {
            final String name = context.getString(R.string.shp_setting_item_notification_announcements);
            final NotificationChannel channel = new NotificationChannel(
                    getTopicId(),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Default importance with no sound: the notification only vibrates and shows its full
            // content on the lock screen.
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            return channel;
        }
    },
    MKT("mkt", "notification_mkt_enable") {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public NotificationChannel createNotificationChannel(@NonNull final Context context) {
            final String name = context.getString(R.string.shp_setting_item_notification_mkt);
            final NotificationChannel channel = new NotificationChannel(
                    getTopicId(),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Same quiet, vibrating, fully visible setup as BROADCAST, under its own name string.
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            return channel;
        }
    },
    ORST("orderstatus", "notification_orst_enable") {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public NotificationChannel createNotificationChannel(@NonNull final Context context) {
            final String name = context.getString(R.string.shp_setting_item_notification_orst);
            final NotificationChannel channel = new NotificationChannel(
                    getTopicId(),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Keeps the default sound, adds a green light, and shows only a redacted form on a
            // secure lock screen.
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            return channel;
        }
    },
    P13N("p13n", "notification_p13n_enable") {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public NotificationChannel createNotificationChannel(@NonNull final Context context) {
            final String name = context.getString(R.string.shp_setting_item_notification_personal);
            final NotificationChannel channel = new NotificationChannel(
                    getTopicId(),
                    name,
                    NotificationManager.IMPORTANCE_HIGH);

            // High importance, silent, with a green light; VISIBILITY_SECRET hides it entirely
            // from a secure lock screen.
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setSound(null, null);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            return channel;
        }
    };

    /**
     * topicId is the channel id and the value that contains compares against; sharedPrefKey is
     * only exposed through its getter here.
     */
    private final String topicId;
    private final String sharedPrefKey;

    /**
     * Exact match on topic ids rather than enum names, so "orderstatus" is found but "ORST" is
     * not. A null id returns false because equals(null) is false.
     */
    public static boolean contains(final String topicId) {
        final NotificationTopic[] enums = NotificationTopic.values();
        for (final NotificationTopic topic : enums) {
            if (topic.topicId.equals(topicId)) {
                return true;
            }
        }

        return false;
    }

    public String getSharedPrefKey() {
        return sharedPrefKey;
    }

    public String getTopicId() {
        return topicId;
    }

    NotificationTopic(final String topicId, final String sharedPrefKey) {
        this.topicId = topicId;
        this.sharedPrefKey = sharedPrefKey;
    }

    /**
     * Each constant builds its own channel. Only O and later may call this, which
     * initNotificationChannel ensures by returning early before O.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public abstract NotificationChannel createNotificationChannel(@NonNull final Context context);

}
