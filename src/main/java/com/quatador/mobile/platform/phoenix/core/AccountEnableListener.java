package com.quatador.mobile.platform.phoenix.core;

/**
 * Hears how turning an account back on ends.
 */
interface AccountEnableListener {
    enum AccountEnableError {
        NETWORK_ERROR,
        GENERAL_ERROR
    }

    void onSuccess();

    void onError(AccountEnableError error);
}
