package com.yahoo.mobile.client.android.ecowallet.network.retrofit;

import com.yahoo.mobile.client.android.ecowallet.model.Membership;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The API service needed for eco wallet to retrieve the data from Membership.
 */
public interface MembershipApiService {

    /**
     * Fetch user data from Membership.
     */
    @GET("v1/user")
    Call<Membership> fetchUserData(@Query("keylist") String keyList);

}
