package com.quatador.mobile.platform.phoenix.core;

/**
 * Hears how revoking an account's tokens ends; the user is asked before an account that needs it
 * goes.
 */
interface AccountRevokeListener {
    void onComplete();

    void onUserConfirmationRequired(Runnable onUserConfirmed);
}
