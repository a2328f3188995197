package com.quatador.mobile.shadowfax.fcm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.flurry.android.marketing.core.FlurryFCMNotification;
import com.quatador.mobile.shadowfax.NotificationModuleSettings;
import com.quatador.mobile.shadowfax.Shadowfax;

import java.util.Map;

/**
 * Extends {@link Shadowfax} class for FCM specific notification module injection.
 */
public class ShadowfaxFCM extends Shadowfax {

    public static final String SHADOWFAX_FCM = "shadowfax-fcm";
    /**
     * There is one instance per process. The first context passed to getInstance is the one used,
     * and later contexts are ignored.
     */
    static volatile ShadowfaxFCM sInstance;

    @VisibleForTesting
    ShadowfaxFCMNotificationManager mNotificationManager;

    private ShadowfaxFCM(@NonNull Context context) {
        super(context);
        // The manager gets the application context. It is assigned to the field inside the call,
        // so the field is already set when lifecycle registration receives it.
        registerProcessLifeCycleEvents(context, (mNotificationManager = new ShadowfaxFCMNotificationManager(context.getApplicationContext())));
    }

    /**
     * Synchronized and re-checking null, so concurrent first calls create only one instance.
     */
    private static synchronized void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShadowfaxFCM(context);
        }
    }

    /**
     * Returns the ShadowfaxFCM instance
     * @param context A valid context
     * @return instance of the ShadowfaxFCM object
     */
    public static ShadowfaxFCM getInstance(final Context context) {
        if (sInstance == null) {
            createInstance(context);
        }
        return sInstance;
    }

    /**
     * Create a notification InjectionModule for FCM shadowfax.
     * App can preset the push token with creation of the module; a null or empty token is ignored.
     * <p>
     * Whenever a new FCM (Firebase Cloud Messaging) token is available, the app should call
     * {@link ShadowfaxFCMNotificationInjectionModule#injectPushToken} with the new token.
     *
     * @param pushToken string
     * @param moduleSettings notification settings build using {@link com.quatador.mobile.shadowfax.NotificationModuleSettings.Builder}
     * @return ShadowfaxFCMNotificationInjectionModule
     */
    public ShadowfaxFCMNotificationInjectionModule createNotificationInjectionModule(@Nullable final String pushToken, @Nullable final NotificationModuleSettings moduleSettings) {

        return new ShadowfaxFCMNotificationInjectionModule(mNotificationManager, pushToken, moduleSettings);
    }

    /**
     * creates a notification module that can be used for auto integration via Shadowfax Messages
     * @param config provide FCM specific information
     * @param moduleSettings optional module settings
     * @return {@link ShadowfaxFCMNotificationModule}
     */
    public ShadowfaxFCMNotificationModule createNotificationModule(@NonNull final FCMNotificationListenerConfig config, @Nullable final NotificationModuleSettings moduleSettings) {

        return new ShadowfaxFCMNotificationModule(mNotificationManager, config, moduleSettings);
    }

    /**
     * map contain identifiers like push token
     */
    @Override
    public Map<String, String> getIdentifiers() {
        // The push token is read from Flurry on each call and added only when non-null, so the key
        // is absent until a token exists.
        Map<String, String> identifiers = super.getIdentifiers();
        String token = FlurryFCMNotification.getInstance().getPushToken();
        if (token != null) {
            identifiers.put("android_registration_id", token);
        }
        return identifiers;
    }
}
