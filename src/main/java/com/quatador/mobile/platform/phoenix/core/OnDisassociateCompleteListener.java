package com.quatador.mobile.platform.phoenix.core;

/**
 * Hears how taking an account's push notifications off this device ends.
 */
interface OnDisassociateCompleteListener {
    void onSuccess();

    void onError(int error);
}
