package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * No fixed path. Each call's URL is resolved against the Retrofit base URL, and an absolute URL
 * replaces it.
 */
public interface SapiMediaItemResponseApi {

    /**
     * Server call to retrieve a SAPI media response.
     *
     * @param url the SAPI URL to request
     * @return the call for the SAPI media response
     */
    @GET
    Call<SapiMediaItemsResponse> getResponse(@Url final String url);

}
