/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import androidx.annotation.NonNull;

/** Told of a push message that its filter matched. */
public interface FlurryNotificationFilterListener<T> {
    void onNotificationReceived(@NonNull T message);
}
