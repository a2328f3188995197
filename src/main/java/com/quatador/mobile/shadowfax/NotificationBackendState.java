package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A notification endpoint as this device is registered with it: the registration id (read from
 * the cache, so a cleared id is seen at once) and the hash of the registered identifiers.
 */
public class NotificationBackendState {
    private final Context mAppContext;
    private final Uri mEndpoint;
    private final String mRegisteredIdentifiers;

    public NotificationBackendState(Context context, Uri endpoint, String registeredIdentifiers) {
        mAppContext = context.getApplicationContext();
        mEndpoint = endpoint;
        mRegisteredIdentifiers = registeredIdentifiers;
    }

    @Nullable
    public String getRegistrationId() {
        return ShadowfaxCache.getCachedRegistrationId(mAppContext, mEndpoint);
    }

    public String getLastHashedRegisteredIdentifiers() {
        return mRegisteredIdentifiers;
    }
}
