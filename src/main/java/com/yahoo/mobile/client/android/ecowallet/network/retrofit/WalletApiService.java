/*
 * A Retrofit interface for the wallet service, covering credit cards, addresses, user preferences,
 * a WSSID and the national ID. Each method returns an unexecuted Call, which the caller must
 * execute or enqueue. Paths are relative to the Retrofit base URL. Fetch, update and delete calls
 * name the user through the userId query. Insert and update calls send a Gson JsonObject as the
 * request body.
 */
package com.yahoo.mobile.client.android.ecowallet.network.retrofit;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecowallet.model.Address;
import com.yahoo.mobile.client.android.ecowallet.model.Addresses;
import com.yahoo.mobile.client.android.ecowallet.model.CreditCard;
import com.yahoo.mobile.client.android.ecowallet.model.CreditCards;
import com.yahoo.mobile.client.android.ecowallet.model.NationalId;
import com.yahoo.mobile.client.android.ecowallet.model.UserPreferences;
import com.yahoo.mobile.client.android.ecowallet.model.YahooWssid;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API service needed for eco wallet to retrieve and submit the data to wallet service.
 */
public interface WalletApiService {

    /* CreditCard API */
    @GET("v1/creditCards")
    Call<CreditCards> fetchCreditCards(@Query("userId") String yid);

    /**
     * Unlike the fetch, update and delete calls, this has no userId query. Any user identification
     * must therefore travel inside the JSON body.
     */
    @POST("v1/creditCards")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<CreditCard> insertCreditCard(@Body JsonObject requestBody);

    /**
     * creditCardId fills the {creditCardId} path segment, and Retrofit URL-encodes it. The JSON
     * body carries the changed fields.
     */
    @PUT("v1/creditCards/{creditCardId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<CreditCard> updateCreditCard(@Path("creditCardId") String creditCardId,
                                      @Query("userId") String yid,
                                      @Body JsonObject requestBody);

    /**
     * A DELETE with no body, whose response is parsed as a CreditCard.
     */
    @DELETE("v1/creditCards/{creditCardId}")
    Call<CreditCard> deleteCreditCard(@Path("creditCardId") String creditCardId,
                                      @Query("userId") String yid);

    /* Address API */
    @GET("v1/addresses")
    Call<Addresses> fetchAddresses(@Query("userId") String yid);

    /**
     * Same shape as updateCreditCard: the path ID and userId pick the record, and the JSON body
     * holds the new values.
     */
    @PUT("v1/addresses/{addressId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<Address> updateAddress(@Path("addressId") String addressId,
                                @Query("userId") String yid,
                                @Body JsonObject requestBody);

    /**
     * Like insertCreditCard, the user is identified only through the body.
     */
    @POST("v1/addresses")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<Address> insertAddress(@Body JsonObject requestBody);

    /**
     * A DELETE with no body, keyed by the addressId path segment and the userId query.
     */
    @DELETE("v1/addresses/{addressId}")
    Call<Address> deleteAddress(@Path("addressId") String addressId,
                                @Query("userId") String yid);

    /* User Preferences API */
    @GET("v1/preferences")
    Call<UserPreferences> fetchUserPreferences(@Query("userId") String yid,
                                               @Query("propId") String propId,
                                               @Query("prefKey") String prefKey,
                                               @Query("detail") int detail);

    /**
     * Has no explicit Content-Type header, so the body's content type is whatever the configured
     * converter supplies.
     */
    @PUT("v1/preferences")
    Call<UserPreferences> updateUserPreferences(@Query("userId") String yid,
                                                @Query("propId") String propId,
                                                @Query("prefKey") String prefKey,
                                                @Body JsonObject requestBody);

    /* WSSID API */
    @GET("wssid")
    Call<YahooWssid> getWSSID();

    /* NationalID API */
    @GET("v1/nationalId")
    Call<NationalId> getNationalId(@Query("userId") String yid);

    /**
     * A POST with a JSON body and no userId query, like the other insert calls.
     */
    @POST("v1/nationalId")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<NationalId> addNationalId(@Body JsonObject requestBody);

}
