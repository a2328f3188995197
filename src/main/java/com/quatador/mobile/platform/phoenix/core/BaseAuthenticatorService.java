package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * The service that hands the system the app's account authenticator (for "Add account" in the
 * device's settings); a subclass creates the authenticator.
 */
public abstract class BaseAuthenticatorService<T extends AbstractAccountAuthenticator> extends Service {
    private T authenticator;

    public abstract T getAuthenticator(Service service);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (!AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            return null;
        }
        if (authenticator == null) {
            authenticator = getAuthenticator(this);
        }
        return authenticator.getIBinder();
    }
}
