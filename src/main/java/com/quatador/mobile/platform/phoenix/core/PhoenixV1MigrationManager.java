package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

/**
 * V1 account migration utility.
 * This code is designed to be run on a background thread.
 */
public class PhoenixV1MigrationManager {

    private static volatile PhoenixV1MigrationManager instance;

    private PhoenixV1MigrationManager() {

    }

    public static PhoenixV1MigrationManager getInstance() {
        if (instance == null) {
            synchronized (PhoenixV1MigrationManager.class) {
                if (instance == null) {
                    instance = new PhoenixV1MigrationManager();
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    List<Account> filterV1Accounts(List<IAccount> allAccounts) {
        List<Account> v1Accounts = new ArrayList<>();
        for (IAccount account : allAccounts) {
            if (((Account)account).isV1Account()) {
                v1Accounts.add((Account)account);
            }
        }
        return v1Accounts;
    }

    /**
     * Try once to migrate each v1 account via refreshWithDeviceSecret.
     * A failed migration is not retried.
     */
    public void migrateV1Accounts(Context context) {
        // hold only the application context
        final Context appContext = context.getApplicationContext();
        AuthManager authManager = (AuthManager)AuthManager.getInstance(context);
        List<IAccount> allAccounts = authManager.getAllAccountsList();

        // Only run on v1 accounts.
        List<Account> v1Accounts = filterV1Accounts(allAccounts);
        // One ConditionVariable serves all accounts. block() waits for either callback, and
        // close() re-arms it, so refreshes run one at a time. The loop hangs if neither callback
        // fires.
        final ConditionVariable conditionVariable = new ConditionVariable();
        for (Account account : v1Accounts) {
            // Captured before the refresh, which gives the account a token.
            final boolean hadToken = account.hasToken();
            account.refreshWithDeviceSecret(appContext, new OnRefreshTokenResponse() {
                @Override
                public void onSuccess() {
                    // Opened before the revoke starts, so the loop does not wait for the revoke.
                    conditionVariable.open();
                    // The account had no token before the refresh, so revoke the refreshed one.
                    if (!hadToken) {
                        account.revokeRefreshToken(appContext, new AccountRevokeListener() {
                            @Override
                            public void onComplete() {
                                // do nothing
                            }

                            @Override
                            public void onUserConfirmationRequired(Runnable pendingIntent) {
                                // do nothing
                            }
                        }, Boolean.TRUE);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    // do nothing, next account.
                    conditionVariable.open();
                }
            });

            // Blocks the calling thread once per account, so this must not run on the main thread.
            conditionVariable.block();
            conditionVariable.close();
        }
    }
}
