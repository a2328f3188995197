package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in server's token answer. Every field is optional; a missing one is empty (expiresIn
 * is a number of seconds as text).
 */
class GetTokenAPIResponse {
    String accessToken;
    String refreshToken;
    String idToken;
    String idTokenHint;
    String expiresIn;
    String cookies;
    String deviceSecret;
    String tcrumb;

    /**
     * @throws JSONException when the body is not a JSON object
     */
    @NonNull
    static GetTokenAPIResponse fromJson(String body) throws JSONException {
        final JSONObject json = new JSONObject(body);
        final GetTokenAPIResponse response = new GetTokenAPIResponse();
        response.accessToken = json.optString("access_token");
        response.refreshToken = json.optString("refresh_token");
        response.idToken = json.optString("id_token");
        response.idTokenHint = json.optString("id_token_hint");
        response.expiresIn = json.optString("expires_in");
        response.cookies = json.optString("cookies");
        response.deviceSecret = json.optString("device_secret");
        response.tcrumb = json.optString("tcrumb");
        return response;
    }
}
