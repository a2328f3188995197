package com.quatador.mobile.shadowfax.fcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.marketing.core.FlurryFCMNotification;
import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.NotificationModuleSettings;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule;

/**
 * FCM specific injection implementation of {@link ShadowfaxNotificationModule}
 */
public class ShadowfaxFCMNotificationInjectionModule extends ShadowfaxNotificationModule {

    /**
     * A null or empty token is skipped, which leaves whatever token the manager already holds.
     */
    ShadowfaxFCMNotificationInjectionModule(@NonNull ShadowfaxNotificationManager shadowfaxNotificationManager, String pushToken, @Nullable NotificationModuleSettings moduleSettings) {
        super(shadowfaxNotificationManager, moduleSettings);
        if (pushToken != null && !pushToken.isEmpty()){
            setPushToken(pushToken);
        }
    }

    /**
     * This method gets called by client app to process FCM messages through the shadowfax pipeline.
     * Messages get processed and are processed accordingly e.g., if the message is a notification,
     * it gets posted to the notification drawer
     * @param remoteMessage FCM message object
     */
    public void injectMessage(final RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            FlurryFCMNotification.getInstance().notificationReceived(remoteMessage);
        }
    }

    /**
     * Updates push token.
     * <p>
     * When using notification modules to inject messages provided by shadowfax backend,
     * application is responsible for listening to all token change events from FCM and delegating
     * that token update to shadowfax to detect.
     *
     * @param pushToken the new push token
     */
    public void injectPushToken(String pushToken){
        setPushToken(pushToken);
    }

    /**
     * The base module is updated first, then Flurry is told the token was refreshed.
     */
    @Override
    protected void setPushToken(final String token) {
        super.setPushToken(token);
        FlurryFCMNotification.getInstance().tokenRefreshed(token);
    }
}
