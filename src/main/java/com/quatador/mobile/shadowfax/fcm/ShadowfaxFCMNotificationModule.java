/*
 * Registers the filters from an FCMNotificationListenerConfig with the FCM notification SDK as
 * soon as the module is built. For each filter, a listener is attached to the filter's own builder
 * and the built filter is registered. The returned id is saved on the filter so that the config
 * builder can later remove it.
 */
package com.quatador.mobile.shadowfax.fcm;

import androidx.annotation.NonNull;

import com.flurry.android.marketing.core.FlurryFCMNotification;
import com.flurry.android.marketing.core.FlurryNotificationFilter;
import com.flurry.android.marketing.core.FlurryNotificationFilterListener;
import com.flurry.sdk.em;
import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.NotificationModuleSettings;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager;
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule;

import java.util.List;

/**
 * FCM specific implementation of {@link ShadowfaxNotificationModule}
 */
public class ShadowfaxFCMNotificationModule extends ShadowfaxNotificationModule {

    private FCMNotificationListenerConfig mConfig;

    ShadowfaxFCMNotificationModule(@NonNull ShadowfaxNotificationManager shadowfaxNotificationManager, @NonNull FCMNotificationListenerConfig config, @NonNull NotificationModuleSettings settings) {
        super(shadowfaxNotificationManager, settings);
        mConfig = config;
        addFlurryNotificationFilterListeners(config.mFCMFilterList);
    }

    void addFlurryNotificationFilterListeners(List<ShadowfaxFCMNotificationFilter> filters) {
        em instance = FlurryFCMNotification.getInstance();
        for (final ShadowfaxFCMNotificationFilter filter : filters) {
            FlurryNotificationFilter.Builder<RemoteMessage> builder = filter.mBuilder;
            // This sets the listener on the filter's stored builder rather than on a copy, so any
            // later build from that builder carries this listener.
            builder.withListener(new FlurryNotificationFilterListener<RemoteMessage>() {
                @Override
                public void onNotificationReceived(@NonNull RemoteMessage remoteMessage) {
                    // A matching message for a filter with no listener is ignored here; otherwise
                    // the previous active notification is cancelled before the app's listener
                    // runs.
                    if (filter.mNotificationListener != null) {
                        cancelOldActiveNotification();
                        filter.mNotificationListener.onNotificationReceived(remoteMessage);
                    }
                }
            });
            filter.id = instance.addNotificationFilter(builder.build());
        }
    }
}
