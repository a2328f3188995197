/*
 * Retrofit interface whose four calls all go to the same v1/public/yql path. The three GET calls
 * are told apart only by the query parameters each caller puts in its map. Each GET call parses
 * the reply into a YQLResponse wrapping a merchant, product or suggestion result. insertEventTrack
 * uses PUT and expects no response body.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2;

import com.yahoo.mobile.client.android.monocle.model.MNCMerchantResult;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult;
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult;
import com.yahoo.mobile.client.android.monocle.model.YQLResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface SearchYQLService {
    @GET("v1/public/yql")
    Call<YQLResponse<MNCMerchantResult>> getMerchantList(@QueryMap Map<String, String> paramsMap);

    @GET("v1/public/yql")
    Call<YQLResponse<MNCSearchResult>> getProductList(@QueryMap Map<String, String> paramsMap);

    @GET("v1/public/yql")
    Call<YQLResponse<MNCSuggestionResult>> getSuggestionList(@QueryMap Map<String, String> paramsMap);

    @PUT("v1/public/yql")
    Call<Void> insertEventTrack(@QueryMap Map<String, String> paramsMap);
}
