package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * The video API's media item calls; each takes the full URL that the network util built.
 */
public interface SapiMediaItemService {

    @GET
    Call<SapiMediaItemResponse> getMediaItems(@HeaderMap Map<String, String> headers, @Url String url);
}
