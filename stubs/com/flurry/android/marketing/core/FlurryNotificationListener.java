/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import androidx.annotation.NonNull;

/** Told of the push messages that no filter took, and of push token and setting changes. */
public interface FlurryNotificationListener<T> {
    void onNotificationReceived(@NonNull T message);

    void onUnhandledNotification(@NonNull T message);

    void onTokenRefresh(@NonNull String token);

    void onAppNotificationPermissionStatusChange(boolean appNotificationPermissionEnabled);

    void onIntegrationTypeUpdate(boolean isAutoIntegration);
}
