package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

/**
 * A call to the video API for media items, with the listener that turns its answer into items.
 */
public abstract class SapiMediaItemRequest implements MediaItemRequest {

    /** Takes the answer of the call (or its failure). */
    public interface CallbackListener extends Callback<SapiMediaItemResponse> {
    }

    private final String url;
    private final CallbackListener responseListener;
    protected final Map<String, String> networkHeaders;

    protected SapiMediaItemRequest(String url, CallbackListener responseListener, Map<String, String> headers) {
        this.url = url;
        this.responseListener = responseListener;
        this.networkHeaders = headers == null ? new HashMap<>() : headers;
    }

    public String getUrl() {
        return url;
    }

    public CallbackListener getResponseListener() {
        return responseListener;
    }

    public abstract void start();
}
