/*
 * Builds, shows and cancels the SDK's account-auth notifications and reports push receipt to
 * analytics. Notifications are posted by showNotification under one fixed tag with an ID from
 * getAuthNotificationId, and cancelAuthNotification uses the same tag and ID, so a cancel finds
 * what was posted. notifyWithLargeIcon either attaches a placeholder avatar at once or hands off
 * to an asynchronous image load that posts from its callback. The channel helpers all work on the
 * one channel ID that createNotificationChannel creates, and the expiry helpers turn an expiry
 * date into remaining milliseconds.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NotificationUtils {

    private NotificationUtils(){
    }

    /**
     * Cancel an account auth notification rendered to system tray
     * @param context application context
     * @param accountId account ID for which the notification needs to be canceled
     */
    public static void cancelAuthNotification(Context context, String accountId){
        // The ID is derived from the account ID, so notify and cancel for one account compute the
        // same value without storing it.
        int notificationId = getAuthNotificationId(accountId);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag must match the one in showNotification; a cancel with another tag would leave
        // the notification on screen.
        notificationManager.cancel("account_auth_notification_tag", notificationId);
    }

    /**
     * When the app lock is active, the screen must also be unlocked; otherwise only the system
     * notification setting decides.
     */
    public static boolean canShowAuthNotification(Context context) {
        AuthManager authManager = (AuthManager)AuthManager.getInstance(context);
        if (SecurityManager.getInstance().isLockActive(context)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() && UIUtils.isScreenUnlocked(context);
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Get the ID for the auth notification
     * @param accountId account ID from which the notification is produced
     * @return notification ID
     */
    public static int getAuthNotificationId(String accountId){
        // String.hashCode is deterministic, so the same account always maps to the same ID; the
        // result may be negative. A null accountId concatenates to "authnull" rather than
        // throwing.
        return ("auth" + accountId).hashCode();
    }

    /**
     * On Android O or above, get channel importance
     * Below Android O, or if the channel does not exist, return -1
     * If notifications are disabled, return NotificationManager.IMPORTANCE_NONE
     * @return channel importance
     */
    public static int getChannelImportance(Context context){
        // -1 is a sentinel meaning "no importance known", kept apart from the platform importance
        // constants.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return -1;
        }
        NotificationManager notificationManager = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Checked before the channel, so an app whose notifications are all turned off reads as
        // IMPORTANCE_NONE even if the channel itself is set higher.
        if (!notificationManager.areNotificationsEnabled()){
            return NotificationManager.IMPORTANCE_NONE;
        }

        final NotificationChannel notificationChannel =
                notificationManager.getNotificationChannel("phoenix_sdk_notification_channel");
        if (notificationChannel != null){
            return notificationChannel.getImportance();
        }
        return -1;
    }

    /**
     * If consuming app specified custom icon (drawable "app_push_notification_icon") use that
     * Otherwise, use the default icon
     */
    static int getPushNotificationIcon(Context context){
        // getIdentifier returns 0 when the host app has no drawable by that name.
        int id = context.getResources().getIdentifier("app_push_notification_icon",
                "drawable", context.getPackageName());
        boolean useDefaultPushNotificationIcon = context.getResources().getBoolean(R.bool.use_yak_push_notification_default_icon);

        // The boolean resource wins over a custom icon: when it is true the default is used even
        // if the app supplies its own drawable.
        if (useDefaultPushNotificationIcon || id == 0) {
            id = R.drawable.yak_push_notification_default_icon;
        }

        return id;
    }

    static long getRemainingMillis(Date expiryTime){
        if (expiryTime == null){
            // With no expiry the result is a fixed 900000 ms (fifteen minutes), so isExpired
            // treats a missing expiry as not expired.
            return 900000L;
        }

        long now = new Date().getTime();
        long remaining = expiryTime.getTime() - now;
        // Clamped so a past expiry reads as 0 rather than negative; e.g. an expiry 5000 ms ago
        // gives 0, one 2000 ms ahead gives 2000.
        return (remaining > 0) ? remaining : 0L;
    }


    static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // skip channel creation for apps targeting below Android O
        try {
            // If the target SDK cannot be read, the exception is swallowed and the channel is
            // still created.
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (pm != null && packageName != null && !packageName.isEmpty()) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Only an app whose declared targetSdkVersion is below O returns early; a null
                    // package info or application info falls through to creation.
                    if (applicationInfo != null && applicationInfo.targetSdkVersion < Build.VERSION_CODES.O) {
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            // just continue;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same channel ID that getChannelImportance and hasNotificationChannel look up; changing
        // it here alone would make them report -1 and false.
        NotificationChannel mChannel = new NotificationChannel("phoenix_sdk_notification_channel",
                context.getString(R.string.phoenix_account_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(context.getString(R.string.phoenix_account_notification_channel_description));
        mChannel.enableLights(true);
        mChannel.enableVibration(true);

        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(mChannel);
    }



    /**
     * Below O there are no channels, so this reports false there.
     */
    public static boolean hasNotificationChannel(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager manager =
                (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
        final NotificationChannel channel =
                manager.getNotificationChannel("phoenix_sdk_notification_channel");
        return channel != null;
    }

    static boolean isExpired(Date expiryTime){
        // Zero means the expiry is now or past; a null expiry yields 900000 and so is never
        // expired here.
        return getRemainingMillis(expiryTime) == 0;
    }

    public static boolean isNotFullScreen(String displayType) {
        // Any value other than exactly "fullScreen", null included, counts as not full screen; the
        // comparison is case-sensitive.
        return !"fullScreen".equals(displayType);
    }

    private static void loadLargeIconAndNotify(final Context context, String imageUrl,
                                               final NotificationCompat.Builder builder,
                                               final int notifyId) {
        // The listener runs when the load finishes, so the notification is posted after this
        // method returns, using the builder as it is at that time.
        ImageLoader.loadImage(AccountNetworkAPI.getInstance(context).getOkHttpClient(), imageUrl, new ImageLoader.IAccountImageLoaderListener() {
            @Override
            public void complete(Bitmap bitmap) {
                if (bitmap == null) {
                    // A failed load falls back to the default account image, so the notification
                    // still goes out.
                    bitmap = UIUtils.getDefaultAccountImage(context);
                }
                bitmap = BitmapUtil.getInstance().toIconBitmap(bitmap);
                final Notification notification = builder.setLargeIcon(bitmap).build();
                showNotification(context, notifyId, notification);
            }
        });
    }

    public static void notifyWithLargeIcon(Context context,
                                           int notifyId,
                                           String imageUrl,
                                           NotificationCompat.Builder builder) {
        // Only null skips the loader; an empty string is passed on to the image load.
        if (imageUrl == null) {
            Bitmap placeHolder = UIUtils.getDefaultAccountImage(context);
            placeHolder = BitmapUtil.getInstance().toIconBitmap(placeHolder);
            Notification notification = builder.setLargeIcon(placeHolder).build();
            showNotification(context, notifyId, notification);
            return;
        }
        loadLargeIconAndNotify(context, imageUrl, builder, notifyId);
    }

    static void sendPushReceivedEvent(Context context, String eventName, JSONObject details) {
        Map<String, Object> params = new HashMap<>();
        if (details != null) {
            // optString returns "" for a missing key, so p_nid, p_prd_id and p_tgt_ty are present
            // whenever details is given, while p_mid is added only when non-empty.
            params.put("p_nid", details.optString("notification_id"));

            String mId = details.optString("message_id");
            if (!TextUtils.isEmpty(mId)) {
                params.put("p_mid", mId);
            }

            params.put("p_prd_id", details.optString("producer_id"));
            params.put("p_tgt_ty", details.optString("target_type"));
            CharSequence deviceId = GlobalUtils.DeviceInfoUtils.getDeviceId(context);
            params.put("p_dvc_id", deviceId);

            String timestamp = details.optString("timestamp");
            if (!TextUtils.isEmpty(timestamp)) {
                try {
                    long now = System.currentTimeMillis();
                    long pushReceivedTimestamp = Long.parseLong(timestamp);
                    // Example: now 10000 and timestamp 9200 give p_t_elap 800; a timestamp equal
                    // to or after now records 1 instead of zero or a negative value.
                    if (now > pushReceivedTimestamp) {
                        params.put("p_t_elap", now - pushReceivedTimestamp);
                    } else {
                        params.put("p_t_elap", 1L);
                    }
                } catch (NumberFormatException e) {
                    // A timestamp that is not a whole number leaves p_t_elap out.
                }
            }

        }
        // Also logged when details is null, with an empty parameter map.
        EventLogger.getInstance().logEvent(eventName, params);
    }

    private static void showNotification(Context context, int notifyId, Notification notification) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Uses the same tag as cancelAuthNotification so the two stay paired.
        notificationManager.notify("account_auth_notification_tag", notifyId, notification);
    }
}
