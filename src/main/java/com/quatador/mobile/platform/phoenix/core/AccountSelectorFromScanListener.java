package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

/** Told which account the user picked for a scanned QR sign-in, or that the picker closed. */
public interface AccountSelectorFromScanListener {
    void onTapAccount(@NonNull IAccount account);

    void onDismiss();
}
