package com.quatador.mobile.platform.phoenix.core;

/**
 * Told when an account's cookies have been refreshed, or why not.
 */
public interface OnRefreshCookiesResponse {
    void onSuccess();

    void onError(int errorCode);
}
