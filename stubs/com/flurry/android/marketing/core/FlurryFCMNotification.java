/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import com.flurry.sdk.em;
import com.google.firebase.messaging.RemoteMessage;

/** The router of Firebase push messages. */
public final class FlurryFCMNotification {
    private static final em<RemoteMessage> INSTANCE = new em<>();

    private FlurryFCMNotification() {
    }

    public static em<RemoteMessage> getInstance() {
        return INSTANCE;
    }
}
