package com.dratemex.mobile.client.android.mediaitemprovider.api;

/**
 * A pending request for media items, which its owner may cancel while it runs.
 */
public interface MediaItemRequest {

    void cancel();
}
