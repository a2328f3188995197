package com.quatador.mobile.platform.phoenix.core;

/**
 * Told when an account's tokens have been refreshed, or why not.
 */
public interface OnRefreshTokenResponse {
    void onSuccess();

    void onError(int errorCode);
}
