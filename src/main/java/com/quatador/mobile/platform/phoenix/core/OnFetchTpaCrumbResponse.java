package com.quatador.mobile.platform.phoenix.core;

/**
 * Receives the TPA crumb fetched for an account, or the error.
 */
public interface OnFetchTpaCrumbResponse {
    void onSuccess(String tpaCrumb);

    void onError(int errorCode);
}
