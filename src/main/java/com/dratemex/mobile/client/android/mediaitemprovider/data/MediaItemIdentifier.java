package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * Identifies a media item to the service that resolves it.
 */
public interface MediaItemIdentifier extends Parcelable {

    String getId();

    /**
     * The base URL of the service that resolves the item.
     */
    String getBaseUrl();

    String getQueryString();
}
