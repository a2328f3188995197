package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import java.util.Map;

/**
 * Fetches the media items recommended after an item (or in a channel); the related videos URL
 * answers in the same form as the streams URL.
 */
public class RecommendedMediaItemsFetchRequest extends SapiMediaItemsFetchRequest {

    public RecommendedMediaItemsFetchRequest(SapiMediaItemService sapiMediaItemService, String url,
                                             RecommendedMediaItemsCallbackListener callbackListener,
                                             Map<String, String> headers) {
        super(sapiMediaItemService, url, callbackListener, headers);
    }
}
