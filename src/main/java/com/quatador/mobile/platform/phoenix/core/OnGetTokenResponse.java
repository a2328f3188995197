package com.quatador.mobile.platform.phoenix.core;

/**
 * Receives an account's access token, or the error that kept it back.
 */
public interface OnGetTokenResponse {
    void onTokenReceived(String token);

    void onError(int errorCode);
}
