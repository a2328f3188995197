package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the device again with each endpoint it is registered with: forced after a new push
 * token, else only where the registered identifiers changed (the registration itself checks).
 */
class CheckAndRefreshRegistrationIdTask {
    void execute(Context context, ShadowfaxNotificationManager manager, boolean forceRefresh) {
        final List<Uri> endpoints = new ArrayList<>();
        for (Uri endpoint : manager.mBEStateMap.keySet()) {
            final NotificationBackendState state = manager.mBEStateMap.get(endpoint);
            if (state != null && state.getRegistrationId() != null) {
                endpoints.add(endpoint);
            }
        }
        final RegisterRequest request = new RegisterRequest.Builder()
                .enableAppNotification(NotificationManagerCompat.from(context).areNotificationsEnabled())
                .build();
        for (Uri endpoint : endpoints) {
            manager.register(endpoint, request, forceRefresh, new IRequestCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int requestErrorCode, String errorMsg) {
                }
            });
        }
    }
}
