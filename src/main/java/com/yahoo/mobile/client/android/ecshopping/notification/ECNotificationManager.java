/*
 * Posts Android notifications for two sources: remote pushes, whose content string is parsed into
 * an ECNotification, and local reminders that arrive already built. The public
 * sendOnePushNotification drops repeats, debug messages in release, silent messages, pushes for
 * another account and pushes whose channel or app notifications are off. It then either posts at
 * once with the launcher icon or loads the banner and icon images and posts from the load
 * callbacks. sendLocalPush maps each reminder type to a notification id and a RemindService
 * dismiss intent, then hands off to the private overload, which wires the actions and posts. Both
 * paths open ECShoppingActivity with the same action and extra keys, which
 * logNotificationReadEvent reads back. On Android O and later initNotificationChannel should run
 * before posting, because builders name their channel by the notification topic.
 */
package com.yahoo.mobile.client.android.ecshopping.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.analytics.SessionTrigger;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics;
import com.quatador.mobile.shadowfax.ShadowfaxMetaData;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.CustomTargetListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.service.RemindService;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification manager
 */
public class ECNotificationManager {
    /**
     * external intent type
     */
    public enum IntentType {
        NOTIFICATION,
        SHORTCUT,
    };

    // Offline Push indicator, pass in remind service
    public static final String ARG_INTENT_NOTIFY_CODE = "intent_notify_code";
    /**
     * Extra keys on the intents built here for ECShoppingActivity and RemindService;
     * logNotificationReadEvent reads ARG_INTENT_REMOTE_MESSAGE back from the activity intent.
     */
    public static final String ARG_INTENT_TYPE = "intent_type";
    public static final String ARG_INTENT_CONTENT = "intent_content";
    public static final String ARG_INTENT_REMOTE_MESSAGE = "intent_remote_message";
    public static final String ARG_INTENT_INFO_DATA = "intent_info_data";
    public static final String ARG_INTENT_BUNDLE = "intent_bundle";

    /**
     * Fixed notification ids per reminder type, so posting the same type again replaces the
     * earlier notification of that type instead of stacking. The flash sale id is added to the
     * start time rather than used alone.
     */
    public static final int NOTIFICATION_ID_CART_REMINDER = 1;
    public static final int NOTIFICATION_ID_PAYMENT_REMINDER = 2;
    public static final int NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_WISH = 3;
    public static final int NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_VIEW = 4;
    public static final int NOTIFICATION_ID_FLASH_SALE_REMINDER = 5;
    public static final int NOTIFICATION_ID_CHALLENGE_REMINDER = 6;

    private static final String TAG = "Notification";
    /**
     * Action set on every intent that opens ECShoppingActivity from a notification, remote or
     * local.
     */
    private static final String ACTION_VIEW_NOTIFICATION = "com.yahoo.mobile.client.android.ecshopping.action.VIEW_NOTIFICATION";

    /**
     * Content string of the last remote push posted. The public sendOnePushNotification refuses a
     * content equal to it, so an immediate repeat is dropped. It is static state shared by all
     * callers and is never cleared.
     */
    private static String sPreviousContent;

    /**
     * Chooses between the asynchronous image path and posting at once. It is true when either the
     * banner or the icon URL is a valid image, so one valid URL is enough to defer posting until
     * that load finishes.
     */
    private static boolean hasCustomImage(final ECNotification notificationData) {
        return UriUtils.isValidImage(notificationData.data.banner_url)
                || UriUtils.isValidImage(notificationData.data.icon_url);
    }

    /**
     * Creates a channel for each NotificationTopic whose id is not yet registered and leaves
     * existing channels alone, so the user's changes to them survive. Before Android O, where
     * channels do not exist, it does nothing.
     */
    public static void initNotificationChannel(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        final NotificationTopic[] enums = NotificationTopic.values();
        for (final NotificationTopic topic : enums) {
            // Only missing ids are created, so calling this on every start adds nothing once all
            // channels exist.
            if (manager.getNotificationChannel(topic.getTopicId()) == null) {
                final NotificationChannel channel = topic.createNotificationChannel(context);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * The one-element arrays let both callbacks write the shared images. The push is posted once,
     * after every requested load has finished, and the launcher icon is the
     * fallback large icon. If a load never completes, nothing is posted.
     */
    private static void loadCustomImageThenSendPush(final Context context,
                                                    final ECNotification notificationData, final RemoteMessage messageData) {
        final Bitmap[] bannerImage = new Bitmap[] { null };
        final Bitmap[] iconImage = new Bitmap[] {
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.shp_ic_launcher), };
        // The count uses the same validity checks as the two branches below, so it equals the
        // number of loads actually started. Callers reach here only when hasCustomImage holds, so
        // it starts at 1 or 2.
        final int[] pendingLoads = new int[] {
                (UriUtils.isValidImage(notificationData.data.banner_url) ? 1 : 0)
                        + (UriUtils.isValidImage(notificationData.data.icon_url) ? 1 : 0), };

        if (UriUtils.isValidImage(notificationData.data.banner_url)) {
            ShpEnvironment.getConfig().getImageLoader().loadImageAsBitmap(context, notificationData.data.banner_url,
                    new CustomTargetListener<Bitmap>() {
                        public void onResourceReady(Bitmap resource) {
                            bannerImage[0] = resource;
                            // Whichever callback finishes last posts the notification: with both
                            // images, the first ready callback takes the count from 2 to 1, and
                            // only the second reaches 0.
                            if (--pendingLoads[0] == 0) {
                                sendOnePushNotification(context, notificationData, iconImage[0],
                                        bannerImage[0], messageData);
                            }
                        }

                        public void onLoadCleared() {
                            // Do nothing.
                        }
                    });
        }

        if (UriUtils.isValidImage(notificationData.data.icon_url)) {
            // The target is the platform's large-icon size; only icons larger than it are shrunk.
            final int targetWidth = context.getResources()
                    .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            final int targetHeight = context.getResources()
                    .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            ShpEnvironment.getConfig().getImageLoader().loadImageAsBitmap(context, notificationData.data.icon_url,
                    new CustomTargetListener<Bitmap>() {
                        public void onResourceReady(Bitmap resource) {
                            iconImage[0] = resource;
                            // One ratio is used for both sides, so the aspect ratio is kept. For
                            // example, a 256x128 icon with a 64x64 target gives min(0.25, 0.5) =
                            // 0.25, so the icon becomes 64x32.
                            if (resource.getWidth() > targetWidth || resource.getHeight() > targetHeight) {
                                final float radio = Math
                                        .min((float) targetWidth / resource.getWidth(),
                                                (float) targetHeight / resource.getHeight());
                                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource,
                                        (int) (resource.getWidth() * radio),
                                        (int) (resource.getHeight() * radio),
                                        true);
                                // The original is recycled only when a distinct bitmap came back.
                                // createScaledBitmap may return the same instance, and recycling
                                // it would hand the notification a recycled bitmap.
                                if (scaledBitmap != null && scaledBitmap != resource) {
                                    resource.recycle();
                                    iconImage[0] = scaledBitmap;
                                }
                            }

                            if (--pendingLoads[0] == 0) {
                                sendOnePushNotification(context, notificationData, iconImage[0],
                                        bannerImage[0], messageData);
                            }
                        }

                        public void onLoadCleared() {
                            // Do nothing.
                        }
                    });
        }
    }

    /**
     * Logs "<instrumentName>_display" with instrumentParams copied in; for example, instrumentName
     * "cart" gives "cart_display". Nothing is logged when the name is null or empty.
     */
    private static void logLocalNotificationDisplayEvent(final ECNotification notificationData) {
        if (!TextUtils.isEmpty(notificationData.instrumentName)) {
            final ECFlurryParams i13NParams = new ECFlurryParams();
            if (notificationData.instrumentParams != null) {
                notificationData.instrumentParams.forEach(i13NParams::put);
            }

            YI13NTracker.logEvent(notificationData.instrumentName + "_display", i13NParams);
        }
    }

    /**
     * Logs when notification is opened.
     * @param activityIntent activity.getIntent()
     */
    public static void logNotificationReadEvent(final ECNotification notificationData,
                                                final Intent activityIntent) {
        // The Shadowfax engaged event needs the RemoteMessage, which only the remote path puts on
        // the activity intent. Local reminders therefore log only msg_read_notification.
        if (activityIntent != null) {
            final RemoteMessage remoteMessage = activityIntent.getParcelableExtra(ARG_INTENT_REMOTE_MESSAGE);
            if (remoteMessage != null) {
                ShadowfaxAnalytics.logNotificationEngagedEvent(
                        notificationData.data.title,
                        ShadowfaxMetaData.from(remoteMessage),
                        "text",
                        "open",
                        new HashMap<>());
            }

            YI13NTracker.logEvent("msg_read_notification", new ECFlurryParams()
                    .msgTxt(notificationData.getDataTeamI13nText()));
        } else {
            // Something really goes wrong. This case helps reveal potential issues.
            final NullPointerException exception = new NullPointerException(
                    "Activity.getIntent() returns null.");
            // A null intent is reported as a handled exception in release or dogfood builds and
            // thrown otherwise, so it crashes visibly in other builds.
            if (ECShoppingApplication.isReleaseOrDogfood()) {
                YCrashManager.logHandledException(exception);
            } else {
                throw exception;
            }
        }
    }

    /**
     * Records a received push in three places: a Splunk "promotion_push" show event, a Shadowfax
     * received event when a RemoteMessage exists, and msg_received_notification. It is called
     * right after posting is started, so with custom images it runs before the callbacks post, and
     * even if a load never completes.
     */
    private static void logNotificationReceivedEvent(final ECNotification notificationData,
                                                     final RemoteMessage messageData) {
        Map<String, String> splunkParams = new HashMap<>();
        splunkParams.put("action", "show");
        splunkParams.put("type", "" + notificationData.data.getType().getId());
        splunkParams.put("alert", notificationData.data.alert);
        splunkParams.put("title", notificationData.data.title);
        splunkParams.put("topic", notificationData.notifyTopic);
        splunkParams.put("hasBanner", String.valueOf(UriUtils.isValidImage(notificationData.data.banner_url)));
        SplunkTracker.getInstance().logEvent("promotion_push", splunkParams);

        // shadowfax analytics pixel
        if (messageData != null) {
            ShadowfaxAnalytics.logUserNotificationReceivedEvent(
                    notificationData.data.title, ShadowfaxMetaData.from(messageData), "text", new HashMap<>());
        }
        YI13NTracker.logEvent("msg_received_notification", new ECFlurryParams()
                .msgTxt(notificationData.getDataTeamI13nText()));
    }

    /**
     * send local push
     * @param context context
     * @param notification notification data
     */
    public static void sendLocalPush(@Nullable final Context context, @Nullable final ECNotification notification) {

        // Rejects missing input before the switch dereferences notification.data.
        if (context == null || null == notification || null == notification.data) {
            Log.e(TAG, "sendLocalPush: context/notification/notification is null.");
            return;
        }
        Intent intent;
        int notifyCode;
        // Each supported type picks a notification id and builds a RemindService intent with the
        // dismiss action, carrying the content and the id. Any other type logs and returns without
        // posting.
        switch (notification.data.getType()) {
            case CART_REMINDER:
                Log.d(TAG, "send cart reminder notification");
                notifyCode = NOTIFICATION_ID_CART_REMINDER;
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, NOTIFICATION_ID_CART_REMINDER);
                break;
            case PAYMENT_REMINDER:
                Log.d(TAG, "send payment reminder notification");
                notifyCode = NOTIFICATION_ID_PAYMENT_REMINDER;
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, NOTIFICATION_ID_PAYMENT_REMINDER);
                // The type changes after toString() has gone into the service intent.
                // RemindService therefore gets PAYMENT_REMINDER, while the activity intent built
                // later and the Splunk event carry PAYMENT_REMINDER_RECORD.
                notification.data.setType(ECNotification.NotificationType.PAYMENT_REMINDER_RECORD);
                break;
            case PRODUCT_REMIND:
                Log.d(TAG, "send product reminder notification");
                // The id comes from product_id, so "12345" gives 12345 and each product gets its
                // own notification. A null or non-numeric id throws NumberFormatException, and the
                // reminder is dropped.
                try {
                    notifyCode = Integer.parseInt(notification.data.product_id);
                } catch (NumberFormatException numberFormatException) {
                    Log.e(TAG, "sendLocalPush: PRODUCT_REMIND but product_id is null.");
                    return;
                }
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, Integer.valueOf(notification.data.product_id));
                break;
            case MIP_REMIND:
                Log.d(TAG, "send mip reminder notification");
                try {
                    // Same scheme as for products, keyed on promotion_id; a null or non-numeric
                    // value drops the reminder.
                    notifyCode = Integer.parseInt(notification.data.promotion_id);
                } catch (NumberFormatException numberFormatException) {
                    Log.e(TAG, "sendLocalPush: MIP_REMIND but promotion_id is null.");
                    return;
                }
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, Integer.valueOf(notification.data.promotion_id));
                break;
            case PRODUCT_PROMOTION_REMINDER_WISH:
                Log.d(TAG, "send product promotion reminder notification (wishlist)");
                notifyCode = NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_WISH;
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_WISH);
                break;
            case PRODUCT_PROMOTION_REMINDER_VIEW:
                Log.d(TAG, "send product promotion reminder notification (recent browse)");
                notifyCode = NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_VIEW;
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, NOTIFICATION_ID_PRODUCT_PROMOTION_REMINDER_VIEW);
                break;
            case FLASH_SALE_REMINDER:
                Log.d(TAG, "flashsale reminder notification");
                // start_time is narrowed to int and 5 is added, so a start_time of 1000 gives id
                // 1005. Sales with different start times get separate notifications, and the
                // dismiss intent carries the same id.
                notifyCode = (int)notification.data.start_time + NOTIFICATION_ID_FLASH_SALE_REMINDER;
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, notifyCode);
                break;
            case ITEM_IN_PRODUCT:
                Log.d(TAG, "send in product communication notification");
                // The String hash of promotion_id is the id, so the same promotion always reuses
                // one id and replaces its earlier notification.
                notifyCode = notification.data.promotion_id.hashCode();
                intent = new Intent(context, RemindService.class);
                intent.setAction("com.yahoo.mobile.client.android.ecshopping.service.Reminder.dismiss");
                intent.putExtra(ARG_INTENT_CONTENT, notification.toString());
                intent.putExtra(ARG_INTENT_NOTIFY_CODE, notifyCode);
                break;

            default:
                Log.e(TAG, notification.data.getType().getId() + "] not support in local push!");
                return ;
        }

        // The channel id is the notification's topic. BigTextStyle lets a long alert expand beyond
        // the one-line content text.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notification.notifyTopic)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.shp_ic_launcher))
                .setContentTitle(notification.data.title)
                .setContentText(notification.data.alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.data.alert));
        // Posts first, then logs the display event and the Splunk local_push event. The Splunk
        // event reads the type after any change made in the switch.
        sendLocalPush(context, notification, builder, intent , notifyCode);
        logLocalNotificationDisplayEvent(notification);

        // Log splunk event
        SplunkTracker.getInstance().logEvent("local_push",
                new ECFlurryParams().
                        put("action", "show")
                        .put("type", notification.data.getType().getId())
                        .put("title", notification.data.title)
                        .put("alert", notification.data.alert));
    }

    /**
     * Sends a single Push Notification.
     *
     * @param context the Context instance to use.
     * @param content the notification content.
     * @param messageData notification message data.
     */
    public static boolean sendOnePushNotification(final Context context,
                                                  final String content, final RemoteMessage messageData) {
        // A null context, empty content or content equal to the last posted push returns false
        // before any parsing.
        if (context == null || TextUtils.isEmpty(content) || content.equals(sPreviousContent)) {
            Log.e(TAG, "The arguments are invalid.");
            return false;
        }

        final ECNotification notification = ECNotification.parse(context, content);
        if (notification == null || notification.data == null) {
            Log.v(TAG, "notificationData parse error");
            return false;
        }

        // Debug-flagged messages are dropped only in release builds; other builds show them.
        if (notification.data.isDebug() && ECShoppingApplication.isRelease()) {
            Log.v(TAG, "notificationData is for testing");
            return false;
        }

        // A silent push posts nothing and skips the received logging, but it returns true after
        // making sure the tab's red-dot flag is set.
        if (notification.data.is_silent) {
            // show a red dot on the tab to indicate that there's a waiting notification
            if (!PreferenceUtils.getShouldShowRedDotOnTab()) {
                PreferenceUtils.setShouldShowRedDotOnTab(true);
            }
            return true;
        }

        final ECNotification.Rmeta rmeta = notification.rmeta;
        // A push carrying a GUID is shown only when an active account with that same GUID is
        // signed in. A push without a GUID is shown whatever account is present.
        final String guid = rmeta != null ? rmeta.getGUID() : null;
        if (guid != null) {
            final IAccount accountManager = ECAccountUtils.getCurrentAccount();
            if (accountManager == null || !accountManager.isActive()
                    || !guid.equals(accountManager.getGUID())) {

                // GUID in notification is not null
                // and hit the condition when account is null
                // or has logged in a different account.
                return false;
            }
        }

        // On O and later only this message's channel is checked: a channel the user set to
        // IMPORTANCE_NONE drops the push, while a missing channel passes. Before O the app-wide
        // enabled switch is checked instead. Either drop logs a Shadowfax discarded event when a
        // RemoteMessage is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationChannel channel = manager.getNotificationChannel(notification.notifyTopic);
            if (channel != null
                    && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {

                // shadowfax analytics pixel
                if (messageData != null) {
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(
                            notification.data.title,
                            ShadowfaxMetaData.from(messageData),
                            "Notification channel is disabled",
                            new HashMap<>());
                }
                return false;
            }
        } else if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // shadowfax analytics pixel
            if (messageData != null) {
                ShadowfaxAnalytics.logNotificationDiscardedEvent(
                        notification.data.title,
                        ShadowfaxMetaData.from(messageData),
                        "Notification is disabled",
                        new HashMap<>());
            }
            return false;
        }

        if (hasCustomImage(notification)) {
            loadCustomImageThenSendPush(context, notification, messageData);
        } else {
            sendOnePushNotification(context, notification,
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.shp_ic_launcher),
                    /*bigPicture=*/null, messageData);
        }

        logNotificationReceivedEvent(notification, messageData);
        // True means posting was started. With custom images the notification is posted later,
        // from the load callbacks, after this method has returned.
        return true;
    }

    private static boolean sendOnePushNotification(final Context context, final ECNotification notification,
                                                   final Bitmap iconImage, final Bitmap bannerImage,
                                                   final RemoteMessage messageData) {
        // Reached both directly from the public method and from the image load callbacks.
        if (context == null || notification == null || notification.data == null) {
            Log.e(TAG, "sendOnePushNotification; context/notification/data is null.");
            return false;
        }

        // Repeats the debug-in-release check and also reports a Shadowfax discarded event.
        if (notification.data.isDebug() && ECShoppingApplication.isRelease()) {
            Log.v(TAG, "notificationData is for testing");

            // shadowfax analytics pixel
            if (messageData != null) {
                ShadowfaxAnalytics.logNotificationDiscardedEvent(
                        notification.data.title,
                        ShadowfaxMetaData.from(messageData),
                        "This is debug msg.",
                        new HashMap<>());
            }
            return false;
        }

        Log.d(TAG, "sendOnePushNotification; 1. notification=" + notification.toString().replace("\n", ""));
        // An empty title or alert posts nothing and leaves a breadcrumb with the fields.
        // notif_is_null is always "false" because notification is known to be non-null here.
        if (TextUtils.isEmpty(notification.data.title) || TextUtils.isEmpty(notification.data.alert)) {
            Log.e(TAG, "sendOnePushNotification; params are not valid.");

            final Map<String, String> breadObj = new HashMap<>();
            breadObj.put("notif_is_null", String.valueOf(false));
            breadObj.put("title", notification.data.title);
            breadObj.put("alert", notification.data.alert);
            breadObj.put("notifyMsg", notification.notifyMsg);
            YI13NTracker.leaveBreadcrumb("sendOnePushNotification:" + breadObj.toString());

            return false;
        }

        Log.d(TAG, "sendOnePushNotification; 2. [title] " + notification.data.title
                + " [alert] " + notification.data.alert
                + " [type] " + notification.data.getType().getId()
                + " [delivery time] " + notification.data.deliver_time);

        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, notification.notifyTopic)
                .setSmallIcon(R.drawable.shp_ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.shp_primary))
                .setLargeIcon(iconImage)
                .setContentTitle(notification.data.title)
                .setContentText(notification.data.alert)
                .setTicker(notification.data.alert)
                .setAutoCancel(true);
        // The expanded big-picture layout is used only when a banner bitmap was loaded; otherwise
        // the default layout shows the title and alert.
        if (bannerImage != null) {
            final NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.setBigContentTitle(notification.data.title);
            bigPicStyle.setSummaryText(notification.data.alert);
            bigPicStyle.bigPicture(bannerImage);
            notificationBuilder.setStyle(bigPicStyle);
        }

        // The same string goes into the activity extra and, once posting is done, into
        // sPreviousContent.
        final String currentContent = notification.toString();
        final Intent intent = new Intent(context, ECShoppingActivity.class);
        intent.setAction(ACTION_VIEW_NOTIFICATION);
        // SINGLE_TOP delivers the intent to an existing top instance of the activity instead of
        // starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.putExtra(ARG_INTENT_TYPE, IntentType.NOTIFICATION.name());
        intent.putExtra(ARG_INTENT_CONTENT, currentContent);
        intent.putExtra(ARG_INTENT_REMOTE_MESSAGE, messageData);

        // analytics session
        intent.putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.NOTIFICATION.toString());
        // Analytics session extras mark the launch as notification-triggered and use the type id
        // as the session name.
        intent.putExtra("com.quatador.mobile.analytics.session_name", notification.data.getType().getId());

        // The builder's hash code is both the PendingIntent request code and the notification id.
        // A new builder is made for each push, so separate pushes normally get separate ids;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
        final PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context, notificationBuilder.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(activityPendingIntent);

        // send notification
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager skips posting, but the content is still recorded and true is returned.
        if (notificationManager != null) {
            notificationManager.notify(notificationBuilder.hashCode(), notificationBuilder.build());
        }

        // Recorded only after every check above has passed, so a rejected push does not block a
        // later identical one.
        sPreviousContent = currentContent;
        return true;
    }

    /**
     * send local push
     * @param context context
     * @param notification notification data
     * @param builder notification builder
     * @param intent intent
     * @param notifyCode notification id
     */
    private static void sendLocalPush(
        Context context,
        ECNotification notification,
        NotificationCompat.Builder builder,
        Intent intent,
        int notifyCode) {

        // notification icon and color
        builder.setSmallIcon(R.drawable.shp_ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.shp_primary));

        // setting intent for activity page
        Intent activityIntent = new Intent(context, ECShoppingActivity.class);
        // Matches the remote activity intent except that it carries the notify code and no
        // RemoteMessage.
        activityIntent.setAction(ACTION_VIEW_NOTIFICATION);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        activityIntent.putExtra(ARG_INTENT_TYPE, IntentType.NOTIFICATION.name());
        activityIntent.putExtra(ARG_INTENT_CONTENT, notification.toString());
        activityIntent.putExtra(ARG_INTENT_NOTIFY_CODE, notifyCode);

        // analytics session
        activityIntent.putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.NOTIFICATION.toString());
        activityIntent.putExtra("com.quatador.mobile.analytics.session_name", notification.data.getType().getId());

        // The activity PendingIntent is keyed by the builder's hash code and the service one by
        // notifyCode, so each reminder id keeps its own dismiss intent.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context, builder.hashCode(), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(activityPendingIntent);

        // setting intent for service
        PendingIntent servicePendingIntent = PendingIntent.getService(
                context, notifyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // One service PendingIntent serves both swipe-away and the dismiss button, so both start
        // RemindService with the dismiss action. The second button opens the same activity as
        // tapping the body.
        builder.setDeleteIntent(servicePendingIntent);

        // setting dismiss button
        builder.addAction(0, context.getString(R.string.shp_cart_reminder_notification_dismiss), servicePendingIntent);

        // setting cart button
        builder.addAction(0, context.getString(R.string.shp_cart_reminder_notification_action), activityPendingIntent);

        // Auto-cancel removes the notification once it is opened. The vibrate default and high
        // priority take effect before O; on O and later the channel's settings govern.
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // send notification
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager silently skips posting.
        if (notificationManager != null) {
            notificationManager.notify(notifyCode, builder.build());
        }
    }
}
