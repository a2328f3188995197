package com.quatador.mobile.shadowfax;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * POJO which holds NotificationModule settings for a given endpoint.
 * <p>
 * Currently, just a single member exists (the NotificationBackend endpoint to be used by the module).
 * @see NotificationModuleSettings#getEndpoint
 */
public class NotificationModuleSettings {

    private Uri mEndpoint;

    /**
     * This constructor should be used when setting properties of a NotificationModule instance.
     * <p>
     * @param endpoint A Uri which is the REST NotificationBackend service endpoint the NotificationModule should interact with.
     */
    public NotificationModuleSettings(@NonNull Uri endpoint) {
        mEndpoint = endpoint;
    }

    /**
     * Get the NotificationBackend service endpoint set in NotificationModuleSettings.
     * <p>
     * @return a Uri representing the NotificationBackend endpoint for this NotificationModuleSettings instance.
     */
    public Uri getEndpoint() {
        return mEndpoint;
    }

}
