/*
 * Retrofit interface whose one GET call takes the whole request address through @Url and returns a
 * RecommendedMediaItemsResponse call.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RecommendedMediaItemsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RecommendedMediaItemsResponseApi {

    @GET
    Call<RecommendedMediaItemsResponse> getResponse(@Url final String recommendationsUrl);
}
