package com.quatador.mobile.platform.phoenix.core;

/**
 * Told whether a recovery channel was added to an account.
 */
public interface OnAddRecoveryChannel {
    void onSuccess();

    void onError(int errorCode);
}
