/*
 * Shows the device's accounts through ManageAccountsAdapter, which calls back into this activity
 * for each row action. Adding an account or signing in again starts sign-in with request code
 * 9001. onActivityResult then sends RESULT_OK to the caller's receiver and either finishes or
 * rebuilds the list. Removing and toggling run account operations whose listeners post their UI
 * work back to the main thread. After any change the adapter is replaced, not refreshed, and the
 * new one keeps the old one's QR scanner flag.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The accounts on this device: add one, turn one off or on, remove one, open its info, or sign
 * in again where it needs it. A caller's ResultReceiver hears RESULT_OK when an account was added
 * (the screen then closes if asked to) and when one was removed.
 */
public class ManageAccountsActivity extends BasePhoenixActivity implements ManageAccountsAdapter.Callback {
    static final String RESULT_RECEIVER_EXTRA =
            "com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity.RESULT_RECEIVER_EXTRA";
    static final String DISMISS_WHEN_NEW_ACCOUNT_ADDED = "dismiss_when_new_account_added";
    static final int REQUEST_CODE_ADD_ACCOUNT = 9001;

    ManageAccountsAdapter adapter;
    @Nullable
    ResultReceiver resultReceiver;
    boolean dismissWhenNewAccountAdded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);
        // The caller may pass no receiver; resultReceiver then stays null and notifyResult sends
        // nothing.
        resultReceiver = getIntent().getParcelableExtra(RESULT_RECEIVER_EXTRA);
        dismissWhenNewAccountAdded = getIntent().getBooleanExtra(DISMISS_WHEN_NEW_ACCOUNT_ADDED, false);
        final Toolbar toolbar = findViewById(R.id.phoenix_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.title)).setText(R.string.phoenix_manage_accounts);
        // The QR scanning flag is read from remote config only here; each later rebuild copies
        // adapter.showQrScanner, so the flag stays fixed for the life of this screen.
        adapter = new ManageAccountsAdapter(this, AuthManager.getInstance(this),
                PhoenixRemoteConfigManager.getInstance(this).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.QR_SCANNING));
        final RecyclerView list = findViewById(R.id.phoenix_manage_accounts_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        EventLogger.getInstance().logUserEvent("phnx_manage_accounts_start", null);
    }

    /**
     * Sends RESULT_OK with no data bundle, both after an account was added and after one was
     * removed.
     */
    private void notifyResult() {
        if (resultReceiver != null) {
            resultReceiver.send(RESULT_OK, null);
        }
    }

    @Override
    public void onNoAccountsFound() {
        EventLogger.getInstance().logEvent("phnx_manage_accounts_no_accounts", null);
    }

    @Override
    public void onRemoveAccount(int position, IAccount account) {
        ((Account) account).removeAccount(this, new AccountRevokeListener() {
            @Override
            public void onComplete() {
                // The listener is not assumed to run on the main thread, so logging, the adapter
                // swap and the result are posted to it.
                runOnUiThread(() -> {
                    EventLogger.getInstance().logUserEvent("phnx_manage_accounts_remove_account_success", null);
                    // A fresh adapter is built from AuthManager so that the list drops the removed
                    // account.
                    adapter = new ManageAccountsAdapter(ManageAccountsActivity.this,
                            AuthManager.getInstance(ManageAccountsActivity.this), adapter.showQrScanner);
                    ((RecyclerView) findViewById(R.id.phoenix_manage_accounts_list)).setAdapter(adapter);
                    notifyResult();
                });
            }

            @Override
            public void onUserConfirmationRequired(Runnable onUserConfirmed) {
                // Confirmation is granted at once, without showing the user any prompt.
                onUserConfirmed.run();
            }
        });
    }

    @Override
    public void onAddAccount() {
        startActivityForResult(new Auth.SignIn().skipAccountPicker(true).build(this), REQUEST_CODE_ADD_ACCOUNT);
    }

    @Override
    public void onAccountToggled(int position, IAccount account, Runnable onComplete) {
        final Account phoenixAccount = (Account) account;
        // An account that has a token and is active gets its refresh token revoked, which turns it
        // off. Any other account is enabled, including an active one with no token.
        if (phoenixAccount.hasToken() && phoenixAccount.isActive()) {
            phoenixAccount.revokeRefreshToken(this, new AccountRevokeListener() {
                @Override
                public void onComplete() {
                    runOnUiThread(onComplete);
                }

                @Override
                public void onUserConfirmationRequired(Runnable onUserConfirmed) {
                    onUserConfirmed.run();
                }
            }, false);
        } else {
            phoenixAccount.enableAccount(this, new AccountEnableListener() {
                @Override
                public void onSuccess() {
                    runOnUiThread(onComplete);
                }

                @Override
                public void onError(AccountEnableError error) {
                    // A NETWORK_ERROR shows the no-connection message and any other error shows
                    // try-again. onComplete still runs after the dialog so the row's toggle can
                    // settle.
                    runOnUiThread(() -> {
                        AlertUtils.showErrorDialog(ManageAccountsActivity.this, getString(
                                error == AccountEnableError.NETWORK_ERROR ? R.string.phoenix_no_internet_connection
                                        : R.string.phoenix_try_again_error), false);
                        onComplete.run();
                    });
                }
            });
        }
    }

    @Override
    public void onQrScannerClick() {
        final Intent intent = new IntentBuilder.QrActivityIntent().build(this);
        // The builder can return null, and in that case nothing is opened.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onAccountInfoClick(IAccount account) {
        startActivity(new IntentBuilder.AccountInfoActivityIntent(account.getUserName()).build(this));
    }

    @Override
    public void onAccountAlertClick(String userName) {
        // The same request code as adding is used, so a successful re-sign-in is reported and
        // handled exactly as an add.
        startActivityForResult(new Auth.SignIn().setLoginHint(userName).build(this), REQUEST_CODE_ADD_ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in, or any other request code, leaves the screen and the
        // receiver untouched.
        if (requestCode == REQUEST_CODE_ADD_ACCOUNT && resultCode == RESULT_OK) {
            notifyResult();
            if (dismissWhenNewAccountAdded) {
                // The return skips rebuilding the adapter for a screen that is already finishing.
                finish();
                return;
            }
            adapter = new ManageAccountsAdapter(this, AuthManager.getInstance(this), adapter.showQrScanner);
            ((RecyclerView) findViewById(R.id.phoenix_manage_accounts_list)).setAdapter(adapter);
        }
    }
}
