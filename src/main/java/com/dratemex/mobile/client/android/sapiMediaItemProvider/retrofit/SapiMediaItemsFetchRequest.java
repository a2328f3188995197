/*
 * Wraps one Retrofit call for a media-item URL. start() asks the service for a Call using the
 * inherited headers and URL, then enqueues it asynchronously with the inherited response listener.
 * cancel() cancels that stored call, so calling cancel before start does nothing. A second start
 * replaces the stored call, and cancel then reaches only the latest one.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.util.Log;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.Map;

import retrofit2.Call;

public class SapiMediaItemsFetchRequest extends SapiMediaItemRequest {

    private static final String TAG = SapiMediaItemsFetchRequest.class.getSimpleName();

    private SapiMediaItemService mSapiMediaItemService;

    /**
     * Holds the call from the most recent start(); it is null until start runs.
     */
    private Call<SapiMediaItemResponse> sapiMediaItemResponse;

    public SapiMediaItemsFetchRequest(SapiMediaItemService sapiMediaItemService, String url,
                                      CallbackListener mediaItemsCallbackListener, Map<String, String> headers) {
        super(url, mediaItemsCallbackListener, headers);
        mSapiMediaItemService = sapiMediaItemService;
    }

    @Override
    public void cancel() {
        if (sapiMediaItemResponse != null) {
            sapiMediaItemResponse.cancel();
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "SapiMediaItemFetchRequest " + getUrl() + " networkHeaders: " + networkHeaders);
        // "networkHeaders" is inherited from SapiMediaItemRequest
        sapiMediaItemResponse = mSapiMediaItemService.getMediaItems(networkHeaders, getUrl());
        // enqueue returns immediately. Results go to the listener on the Retrofit callback
        // executor, which SapiOkHttp sets to a cached thread pool, so they do not arrive on the
        // main thread.
        sapiMediaItemResponse.enqueue(getResponseListener());
    }
}
