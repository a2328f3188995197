/*
 * Runs a background sync that brings each stored account's tokens up to date and reports progress
 * to the app through broadcasts limited to its own package. initSSO records the current username
 * and starts SSOAsyncTask, which may recover accounts, sends the started broadcast, waits for a
 * cookie when one is needed, syncs every account, posts auto sign-in to the UI thread and sends
 * the finished broadcast. Each account is synced either from its password token (syncFromAsdk) or
 * from its id token and device secret (syncPhoenixToPhoenix). Both turn callback-based calls into
 * blocking steps with a ConditionVariable, so they must run off the main thread, and both share
 * the ssoSucceeded field with their callbacks.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.UiThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SSOManager {
    final AtomicBoolean initialized = new AtomicBoolean(false);
    /** Set when an automatic sign-in changed the current account: the next resume shows its message. */
    final AtomicBoolean autoSignInRequired = new AtomicBoolean(false);
    /**
     * Username captured by initSSO before the sync starts; sendSsoFinishedBroadcast and
     * hasAccountChanged compare against it.
     */
    private String previousUsername;

    /**
     * Expects objects[0] to be the SSOManager and objects[1] a Context, in that order, as initSSO
     * passes them; any other order fails the casts.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("StaticFieldLeak")
    @VisibleForTesting
    static class SSOAsyncTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(final Object... objects) {

            boolean recoveredAccounts = false;
            SSOManager ssoManager = (SSOManager)objects[0];
            Context context = ((Context) objects[1]);

            final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);

            // When recovery runs, syncAllAccounts gets the recovery flag, and afterwards the
            // cached username is restored as the current account.
            if (AccountRecoveryManager.shouldTriggerRecoveryFlow(context)) {
                authManager.recoverAccounts();
                recoveredAccounts = true;
            }

            // Listeners hear "started" before any account is touched and "finished" only after
            // every account sync has returned.
            ssoManager.sendSsoStartedBroadcast(context);

            ssoManager.ensurePasswordToken(context);

            ssoManager.syncAllAccounts(context, recoveredAccounts);

            if (recoveredAccounts) {
                String username = authManager.getCachedUsername();
                if (!TextUtils.isEmpty(username)) {
                    CurrentAccount.set(context, username);
                }
            }

            final SSOManager ssoManagerRef = ssoManager;
            // Auto sign-in is posted to the UI thread and not awaited, so the finished broadcast
            // may be sent before it runs.
            UiThreadUtils.runOnUiThread(() -> ssoManagerRef.autoSignIn(context, true));

            ssoManager.sendSsoFinishedBroadcast(context);
            authManager.storeCachedAccounts();

            // The cached account list preference is removed only in the authenticator, and only
            // after storeCachedAccounts has run.
            if (AccountRecoveryManager.isAuthenticator()) {
                Utils.SharedPreferenceUtils.remove(context, "phnx_cached_accounts_list");
            }

            return null;
        }
    }

    /**
     * Outcome of the current account's refresh step; reset to false at the start of each sync and
     * set by the callbacks just before they open the condition.
     */
    @VisibleForTesting
    boolean ssoSucceeded;

    private void syncFromAsdk(final Context context, final IAccount account) {
        final EventLogger eventLogger = EventLogger.getInstance();
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Account phoenixAccount = (Account) account;
        // Accounts without a password token are skipped entirely, including the timing event.
        if (TextUtils.isEmpty(phoenixAccount.getPwToken())) {
            return;
        }
        long timeBeforeSSO = System.currentTimeMillis();
        // One ConditionVariable serves every step: block waits for a callback to open it and close
        // re-arms it for the next step, so each callback path must call open or this thread waits
        // forever.
        final ConditionVariable condition = new ConditionVariable();
        ssoSucceeded = false;
        eventLogger.logUserEvent("asdk_to_phnx_sso_start", null);
        phoenixAccount.refreshFromSso(context, new OnRefreshTokenResponse() {
            @Override
            public void onSuccess() {
                eventLogger.logUserEvent("asdk_to_phnx_sso_success", null);
                // A disabled account has its refresh token revoked and the sync counts as failed,
                // so no credential exchange follows.
                if (!((Account) account).isEnabled()) {
                    eventLogger.logUserEvent("asdk_to_phnx_sso_disable", null);
                    ((Account) account).revokeRefreshToken(context, new AccountRevokeListener() {
                        @Override
                        public void onComplete() {
                            ssoSucceeded = false;
                            condition.open();
                        }

                        @Override
                        public void onUserConfirmationRequired(Runnable onUserConfirmed) {
                            // The confirmation runnable is run at once, without waiting for any
                            // user action.
                            onUserConfirmed.run();
                            ssoSucceeded = false;
                            condition.open();
                        }
                    }, true);
                } else {
                    ssoSucceeded = true;
                    condition.open();
                }
            }

            @Override
            public void onError(int errorCode) {
                eventLogger.logErrorEvent("asdk_to_phnx_sso_failure", errorCode, null);
                ssoSucceeded = false;
                condition.open();
            }
        });
        condition.block();
        condition.close();

        if (ssoSucceeded) {
            // Credential exchange and cookie refresh run one after the other, each awaited before
            // the next starts.
            phoenixAccount.exchangeCredentials(context, new OnRefreshTokenResponse() {
                @Override
                public void onSuccess() {
                    // The condition opens before device registration and the broadcast, so the
                    // waiting thread may go on while they are still running.
                    condition.open();
                    if (TextUtils.isEmpty(authManager.getPushToken())) {
                        EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null_or_empty_SSOManager_asdkToPhoenixSSO", authManager.getPushToken());
                    }
                    authManager.registerDeviceForAccount(account, true);
                    sendAccountChangedBroadcast(account, context);
                }

                @Override
                public void onError(int errorCode) {
                    condition.open();
                }
            });
            condition.block();
            condition.close();
            account.refreshCookies(context, new OnRefreshCookiesResponse() {
                @Override
                public void onSuccess() {
                    condition.open();
                }

                @Override
                public void onError(int errorCode) {
                    condition.open();
                }
            });
            // No close follows this last wait because the condition is not used again.
            condition.block();
        }
        // Covers every step, whether or not it succeeded; a start at 1000 ms and an end at 4500 ms
        // gives p_dur 3500.
        long delta = System.currentTimeMillis() - timeBeforeSSO;
        Map<String, Object> param = new HashMap<>();
        param.put("p_dur", delta);
        EventLogger.getInstance().logUserEvent("phnx_asdk_to_phoenix_sso_time", param);
    }

    void sendAccountChangedBroadcast(IAccount account, Context context) {
        final Intent intent = new Intent("com.quatador.mobile.phoenix.account.set.changed");
        intent.putExtra("username", account.getUserName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Same blocking pattern as syncFromAsdk, but the refresh retries, events use recovery names
     * when isRecovery is true, and the exchange needs no device registration.
     */
    private void syncPhoenixToPhoenix(final Context context, final IAccount account, final boolean isRecovery) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final EventLogger eventLogger = EventLogger.getInstance();

        final long timeBeforeSSO = System.currentTimeMillis();
        ssoSucceeded = false;
        final ConditionVariable condition = new ConditionVariable();
        eventLogger.logUserEvent("phnx_to_phnx_sso_start", null);
        Account phoenixAccount = (Account)account;
        phoenixAccount.refreshTokenWithRetry(context, new OnRefreshTokenResponse() {
            @Override
            public void onSuccess() {
                if (isRecovery) {
                    eventLogger.logUserEvent("phnx_authenticator_recovery_success", null);
                } else {
                    eventLogger.logUserEvent("phnx_to_phnx_sso_success", null);
                }

                if (!((Account) account).isEnabled()) {
                    eventLogger.logUserEvent("phnx_to_phnx_sso_disable", null);
                    ((Account) account).revokeRefreshToken(context, new AccountRevokeListener() {
                        @Override
                        public void onComplete() {
                            ssoSucceeded = false;
                            condition.open();
                        }

                        @Override
                        public void onUserConfirmationRequired(Runnable onUserConfirmed) {
                            onUserConfirmed.run();
                            ssoSucceeded = false;
                            condition.open();
                        }
                    }, true);
                } else {
                    ssoSucceeded = true;
                    condition.open();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isRecovery) {
                    eventLogger.logErrorEvent("phnx_authenticator_recovery_fail", errorCode, null);
                } else {
                    eventLogger.logErrorEvent("phnx_to_phnx_sso_failure", errorCode, null);
                }

                ssoSucceeded = false;
                condition.open();
            }
        });
        condition.block();
        condition.close();

        if (ssoSucceeded) {
            phoenixAccount.exchangeCredentials(context, new OnRefreshTokenResponse() {
                @Override
                public void onSuccess() {
                    condition.open();
                    sendAccountChangedBroadcast(account, context);
                }

                @Override
                public void onError(int errorCode) {
                    condition.open();
                }
            });
            condition.block();
            condition.close();

            // For the shared account type, an account still without a password token after the
            // exchange also gets a transfer step, awaited like the others.
            if (authManager.isSharedAccountType() && TextUtils.isEmpty(phoenixAccount.getPwToken())) {
                phoenixAccount.transferToAsdkSso(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onSuccess() {
                        condition.open();
                    }

                    @Override
                    public void onError(int errorCode) {
                        condition.open();
                    }
                });

                condition.block();
            }

        }
        long delta = System.currentTimeMillis() - timeBeforeSSO;
        Map<String, Object> param = new HashMap<>();
        param.put("p_dur", delta);
        EventLogger.getInstance().logUserEvent("phnx_phoenix_to_phoenix_sso_time", param);
    }

    @VisibleForTesting
    void ensurePasswordToken(Context context) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        if (!authManager.isSharedAccountType()) {
            return;
        }

        ConditionVariable condition = new ConditionVariable();
        if (TextUtils.isEmpty(authManager.getFscCookie())) {
            authManager.sendCookieBroadcast(null, condition);
            condition.block();
        }
    }

    @Deprecated
    public void initSSO(final Context context) {
        // Captured on the caller's thread before the task starts, so the finished broadcast can
        // tell whether the sync changed the current account.
        previousUsername = CurrentAccount.get(context);
        new SSOAsyncTask().execute(this, context);
    }

    void sendSsoFinishedBroadcast(final Context context) {
        final Intent intent = new Intent("com.quatador.mobile.phoenix.accounts.sso.finished");

        String usernameAfterSSO = CurrentAccount.get(context);
        //if username is different than previous one we need to let app know that so they can update user profile.
        if (!TextUtils.isEmpty(previousUsername) && !previousUsername.equals(usernameAfterSSO)) {
            intent.putExtra("previous_username", previousUsername);
        }

        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    void sendSsoStartedBroadcast(final Context context) {
        final Intent intent = new Intent("com.quatador.mobile.phoenix.accounts.sso.started");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @VisibleForTesting
    void syncAllAccounts(Context context, boolean calledFromRecovery) {
        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);

        List<IAccount> accountList = authManager.getAccountsWithoutRefreshToken();

        for (IAccount account : accountList) {
            syncAccount(context, account, calledFromRecovery);
        }

        for (IAccount account : accountList) {
            if (((Account)account).hasToken() && account.isActive()) {
                authManager.getTrapsHandler().checkForTraps(context, account);
            }
        }
    }

    void syncAccount(Context context, IAccount account, boolean isRecovery) {

        String idToken = ((Account)account).getIdToken();
        String deviceSecret = ((Account)account).getDeviceSecret();

        // An account lacking either the id token or the device secret goes through the
        // password-token path; one holding both uses the refresh-token path.
        if (TextUtils.isEmpty(idToken) || TextUtils.isEmpty(deviceSecret)) {
            syncFromAsdk(context, account);
        } else {
            syncPhoenixToPhoenix(context, account, isRecovery);
        }
    }

    @VisibleForTesting
    void autoSignIn(Context context, final boolean broadcast) {
        AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, broadcast);
    }

    /**
     * Returns false when no account is current; with previousUsername null and current "a" it
     * returns true, and with both "a" it returns false.
     */
    boolean hasAccountChanged(final Context context) {
        String current = CurrentAccount.get(context);

        return !TextUtils.isEmpty(current) && !current.equals(previousUsername);
    }
}
