package com.quatador.mobile.platform.phoenix.core;

/**
 * Hears how fetching the user's profile ends.
 */
interface OnUserProfileListener {
    void onSuccess();

    void onError(int error, String description);
}
