/*
 * Retrofit description of the two app API calls, both POSTs with query parameters. One exchanges a
 * client id and signature for an app token and account id; the other exchanges a refresh token for
 * a new member token.
 */
package io.privobex.android.sdk.authentication.internal;

import proguard.annotation.KeepClassMembers;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApiEndpoint {

    @POST("/api/v1/app/token")
    Call<ValidateResponse> validate(@Query("client_id") String clientId, @Query("signature") String appSignature);

    @KeepClassMembers
    class ValidateResponse {
        public String token;
        public String account_id;
    }

    @POST("/api/v1/app/members/token")
    Call<RefreshTokenResponse> refreshToken(@Query("refresh_token") String refreshToken);

    @KeepClassMembers
    class RefreshTokenResponse {
        public String token;
    }
}
