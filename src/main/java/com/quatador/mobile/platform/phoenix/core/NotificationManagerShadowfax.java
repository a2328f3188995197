/*
 * Sets up push handling for auth messages. The constructor creates the notification channel, the
 * notification service and the CometManager. registerPushTokenChangeListener then builds the FCM
 * push module once, on a background thread, and passes the current and each later push token to
 * the auth manager. Incoming pushes must pass a filter on meta.topic equal to "auth" and a dedup
 * decorator before their "data" JSON reaches AuthNotificationHandler. subscribe hands account
 * subscription to the CometManager.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.Shadowfax;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule;
import com.quatador.mobile.shadowfax.fcm.FCMNotificationListenerConfig;
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM;
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManagerShadowfax implements INotificationManager {
    public static final String TAG_YAK = "YAK";
    /**
     * Makes registerTokenListener build the push module only once, however many times registration
     * is requested.
     */
    final AtomicBoolean pushServiceInitialized = new AtomicBoolean(false);
    CometManager cometManager;
    ShadowfaxNotificationModule notificationModule;
    @VisibleForTesting
    AuthNotificationHandler authNotificationHandler;
    private Context context;

    public NotificationManagerShadowfax(Context context) {
        this.context = context;
        NotificationUtils.createNotificationChannel(context);
        authNotificationHandler = new AuthNotificationHandler(context);
        initNotificationService();
    }

    private ShadowfaxNotificationModule createFcmNotificationModule() {
        ShadowfaxFCMNotificationFilter pushMessageFilter = new ShadowfaxFCMNotificationFilter();
        pushMessageFilter.withNextPath("meta").withNextPath("topic")
                .withEqual("auth");
        pushMessageFilter.setNotificationListener(createNotificationListener());

        FCMNotificationListenerConfig config = new FCMNotificationListenerConfig.Builder()
                .addNotificationFilter(pushMessageFilter)
                .build();
        ShadowfaxFCM shadowfaxFcm = ShadowfaxFCM.getInstance(context);
        // Only messages whose meta.topic is "auth" reach the deduplicating listener.
        return shadowfaxFcm.createNotificationModule(config, null);
    }

    private void initNotificationService() {
        // initialize the notification service
        NotificationService.initialize(context, Log.Level.ERROR);
        // init comet manager
        cometManager = new CometManager(context);
    }

    private void handleRemoteMessage(RemoteMessage remoteMessage) {
        String metaString = remoteMessage.getData().get("meta");
        try {
            JSONObject meta = new JSONObject(metaString);
            // Checks the topic again on the parsed payload, then logs receipt before handing the
            // separate "data" JSON to the handler. A payload that fails to parse is dropped
            // silently.
            if ("auth".equals(meta.optString("topic"))) {
                // Log push received event.
                NotificationUtils.sendPushReceivedEvent(context,
                        "phnx_account_key_notification_received_push", meta);
                JSONObject data = new JSONObject(remoteMessage.getData().get("data"));
                authNotificationHandler.handleJsonNotification(data);
            }
        } catch (JSONException e) {
            // malformed push payload is ignored
        }
    }

    /**
     * Initializes the push service if needed and forwards push tokens to the auth manager.
     */
    private void registerTokenListener(AuthManager authManager) {
        // compareAndSet inside the lock makes concurrent callers wait until notificationModule
        // exists before they read it below.
        synchronized (this) {
            if (pushServiceInitialized.compareAndSet(false, true)) {
                this.initPushService();
            }
        }

        // Sends a token that is already known right away, since the change listener may only fire
        // on later changes.
        if (!TextUtils.isEmpty(notificationModule.getPushToken())) {
            authManager.setPushToken(notificationModule.getPushToken());
        }

        Shadowfax.TokenChangeListener listener = token -> {
            if (!TextUtils.isEmpty(token)) {
                authManager.setPushToken(token);
            }
        };

        // Registered under TAG_YAK; every non-empty new token is forwarded to the auth manager.
        notificationModule.registerTokenChangeListener(TAG_YAK, listener);
        EventLogger.getInstance().logEvent("phnx_account_key_shfx_init_success", null);
    }

    ShadowfaxFCMNotificationFilter.INotificationListener createNotificationListener() {
        return new PushMessageListenerDedupDecorator(remoteMessage -> handleRemoteMessage(remoteMessage), context);
    }

    public void initPushService() {
        ShadowfaxFCM.getInstance(context);
        notificationModule = createFcmNotificationModule();
    }

    /**
     * Registration and first-time module setup run on the shared thread pool, so this returns
     * without waiting for the token.
     */
    public void registerPushTokenChangeListener(final AuthManager authManager) {
        // Run from a background thread
        ThreadPoolExecutorSingleton.getInstance().execute(() -> registerTokenListener(authManager));
    }

    @Override
    public void subscribe(IAccount account) {
        cometManager.subscribeAccount(context, account);
    }
}
