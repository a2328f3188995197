/*
 * Connects the FCM notification SDK to the shared Shadowfax notification manager. The constructor
 * registers this manager's own SDK listener under the SHADOWFAX_FCM id and derives auto mode from
 * the marketing core module. It then seeds the push token from whatever token the SDK already
 * holds. Listeners built by createFlurryNotificationListener log incoming messages and record
 * analytics events only when they wrap this manager. They pass token refreshes both to this
 * manager and to the wrapped listener. Backend state for each Uri is kept in the inherited
 * mBEStateMap.
 */
package com.quatador.mobile.shadowfax.fcm;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.flurry.android.FlurryModule;
import com.flurry.android.marketing.core.FlurryFCMNotification;
import com.flurry.android.marketing.core.FlurryMarketingCoreModule;
import com.flurry.android.marketing.core.FlurryNotificationListener;
import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.NotificationBackendState;
import com.quatador.mobile.shadowfax.Shadowfax;
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics;
import com.quatador.mobile.shadowfax.ShadowfaxMetaData;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager;
import com.quatador.mobile.shadowfax.ShadowfaxUtil;

import java.util.HashMap;

/**
 * FCM implementation of {@link ShadowfaxNotificationManager}
 */
class ShadowfaxFCMNotificationManager extends ShadowfaxNotificationManager {

    @VisibleForTesting
    FlurryModule mFlurryMarketingCoreModule;

    ShadowfaxFCMNotificationManager(final Context context) {
        super(context);
        // The listener is assigned to the inherited field before it is registered; because it
        // wraps this manager, it is the one that records analytics.
        mFlurryNotificationListener = createFlurryNotificationListener(this);
        FlurryFCMNotification.getInstance().addNotificationListener(ShadowfaxFCM.SHADOWFAX_FCM, mFlurryNotificationListener);
        mFlurryMarketingCoreModule = new FlurryMarketingCoreModule(context);
        // The cast holds because the module was just created as a FlurryMarketingCoreModule.
        setIsAutoMde(((FlurryMarketingCoreModule) mFlurryMarketingCoreModule).isFCMAutoIntegration());
        setPushToken(FlurryFCMNotification.getInstance().getPushToken());
    }

    @Override
    protected String getServiceType() {
        return "fcm";
    }

    @Override
    protected void addTokenChangeListener(@NonNull String listenerId, @NonNull final Shadowfax.TokenChangeListener listener) {
        // Each caller's listener gets its own wrapper stored under listenerId, and passing the
        // same id to removeTokenChangeListener unregisters it. Wrappers for outside listeners only
        // log messages and forward tokens, because the instanceof checks fail for them.
        FlurryFCMNotification.getInstance().addNotificationListener(listenerId, createFlurryNotificationListener(listener));
    }

    @Override
    protected void removeTokenChangeListener(@NonNull String listenerId) {
        FlurryFCMNotification.getInstance().removeNotificationListener(listenerId);
    }

    /**
     * Left empty for this manager because its own wrapper already stores the token through
     * setPushToken before calling this method.
     */
    @Override
    public void onTokenChange(String token) {
    }

    @Override
    public NotificationBackendState getNotificationBackendState(@NonNull Uri uri) {
        return mBEStateMap.get(uri);
    }

    @Override
    public void updateNotificationBackendState(@NonNull Uri uri, @NonNull NotificationBackendState notificationBackendState) {
        mBEStateMap.put(uri, notificationBackendState);
    }

    @Override
    @VisibleForTesting
    protected FlurryNotificationListener<RemoteMessage> createFlurryNotificationListener(@NonNull Shadowfax.TokenChangeListener tokenChangeListener) {
        return new FlurryNotificationListener<RemoteMessage>() {
            @Override
            public void onNotificationReceived(@NonNull RemoteMessage remoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onNotificationReceived", false);
                // A received event is recorded only when isShfxNotificationReceivedEnabled is
                // true; unhandled messages are recorded as discarded whatever that flag says.
                if (tokenChangeListener instanceof ShadowfaxFCMNotificationManager && isShfxNotificationReceivedEnabled()) {
                    ShadowfaxAnalytics.logNotificationReceivedEvent(ShadowfaxMetaData.from(remoteMessage), "text", new HashMap<>());
                }
            }

            @Override
            public void onUnhandledNotification(@NonNull RemoteMessage remoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onUnhandledNotification", false);
                if (tokenChangeListener instanceof ShadowfaxFCMNotificationManager) {
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(null, ShadowfaxMetaData.from(remoteMessage), "unhandledError", new HashMap<>());
                }
            }

            @Override
            public void onTokenRefresh(@NonNull String token) {
                // Every wrapper, including those for outside listeners, updates this manager's
                // token first, so the stored token is current before the listener's code runs.
                setPushToken(token);
                tokenChangeListener.onTokenChange(token);
            }

            @Override
            public void onAppNotificationPermissionStatusChange(boolean appNotificationPermissionEnabled) {

            }

            @Override
            public void onIntegrationTypeUpdate(boolean isAutoIntegration) {

            }
        };
    }
}
