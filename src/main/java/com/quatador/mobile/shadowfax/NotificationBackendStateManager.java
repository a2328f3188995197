package com.quatador.mobile.shadowfax;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface that handles storing and updating the state of the Shadowfax NotificationBackend.
 */

interface NotificationBackendStateManager {
    /**
     * Return the NotificationBackend registration state for a given endpoint URI, or null if there's no
     * registration state currently available associated with the given endpoint URI.
     */
    @Nullable NotificationBackendState getNotificationBackendState(@NonNull Uri uri);

    /**
     * Update the state of the Shadowfax NotificationBackend associated with a given endpoint URI  (e.g. registration ID, last successful
     * association URI, subscriptions, etc.).
     */
    void updateNotificationBackendState(@NonNull Uri endpoint, @NonNull NotificationBackendState state);
}
