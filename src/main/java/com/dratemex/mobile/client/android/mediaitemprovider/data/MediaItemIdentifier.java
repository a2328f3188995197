package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * Identifies a media item to the service that resolves it.
 */
public interface MediaItemIdentifier extends Parcelable {

    String getId();
}
