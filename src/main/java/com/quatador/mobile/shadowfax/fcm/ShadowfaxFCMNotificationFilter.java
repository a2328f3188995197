package com.quatador.mobile.shadowfax.fcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.marketing.core.FlurryNotificationFilter;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Picks the Firebase messages meant for a listener: a path into the message's data (a data key,
 * then keys inside its JSON value) and the value expected there.
 */
public class ShadowfaxFCMNotificationFilter {
    /** Told of each message that the filter matched. */
    public interface INotificationListener {
        void onNotificationReceived(@NonNull RemoteMessage remoteMessage);
    }

    final FlurryNotificationFilter.Builder<RemoteMessage> mBuilder =
            new FlurryNotificationFilter.Builder<>(RemoteMessage::getData);
    @Nullable
    INotificationListener mNotificationListener;
    /** The id of the filter as added to the message router, null until then. */
    @Nullable
    String id;

    public ShadowfaxFCMNotificationFilter withNextPath(@NonNull String name) {
        mBuilder.withNextPath(name);
        return this;
    }

    public ShadowfaxFCMNotificationFilter withEqual(@NonNull String value) {
        mBuilder.withEqual(value);
        return this;
    }

    public ShadowfaxFCMNotificationFilter setNotificationListener(@Nullable INotificationListener listener) {
        mNotificationListener = listener;
        return this;
    }
}
