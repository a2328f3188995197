package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

/**
 * The answer of the video API to a media item request.
 */
public class SapiMediaItemResponse {

    /**
     * Told when the ads delegate of the Skyhigh ad SDK is resolved for the items.
     */
    public interface SkyhighAdsDelegateResolverListener {
        void onSkyhighAdsDelegateResolved();
    }
}
