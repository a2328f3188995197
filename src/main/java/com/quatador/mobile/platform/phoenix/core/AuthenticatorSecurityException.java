package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;

/**
 * A SecurityException of the platform account manager, with the account types whose
 * authenticators this device has, to tell why the app may not use its own.
 */
class AuthenticatorSecurityException extends RuntimeException {
    AuthenticatorSecurityException(SecurityException cause, AccountManager accountManager) {
        super(describe(accountManager), cause);
    }

    private static String describe(AccountManager accountManager) {
        final StringBuilder types = new StringBuilder("account authenticators:");
        for (AuthenticatorDescription description : accountManager.getAuthenticatorTypes()) {
            types.append(' ').append(description.type).append('(').append(description.packageName).append(')');
        }
        return types.toString();
    }
}
