/*
 * Retrofit declaration of one GET call to api/egs/v1/assist. Each map entry becomes a query
 * parameter, and the reply is parsed into MNCSuggestionResultSet.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2;

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResultSet;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MNCAssistService {

    @GET("api/egs/v1/assist")
    Call<MNCSuggestionResultSet> getSuggestionList(@QueryMap Map<String, String> paramsMap);
}
