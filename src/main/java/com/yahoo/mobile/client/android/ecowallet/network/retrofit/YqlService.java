package com.yahoo.mobile.client.android.ecowallet.network.retrofit;

import com.yahoo.mobile.client.android.ecowallet.model.BankPromotions;
import com.yahoo.mobile.client.android.ecowallet.model.CardsBIN;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * YQL query methods.
 */
public interface YqlService {

    /**
     * BankPromotions query
     */
    @GET("v1/public/yql")
    Call<BankPromotions> fetchBankPromotions(@QueryMap Map<String, String> options);

    /**
     * CardsBIN query
     */
    @GET("v1/public/yql")
    Call<CardsBIN> fetchCardsBIN(@QueryMap Map<String, String> options);
}
