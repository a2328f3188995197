/*
 * Lists the signed-in accounts and, when the user picks one, enables it and finishes with that
 * account as the result; it can also start sign-in to add an account. A tap reaches
 * onAccountSelected, which records selectedUserName and, when device security is on, first asks
 * for biometric or device-credential confirmation; both confirmation paths look the account up
 * again by that name and call selectAccount. selectAccount shows a progress dialog and runs
 * enableAccount in an AsyncTask, and its listener then finishes on the UI thread with the account
 * intent or shows an error dialog. Sign-in results come back through onActivityResult with request
 * code 9001.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class AccountPickerActivity extends BasePhoenixActivity implements AccountPickerAdapter.Callback {
    /**
     * Set in onCreate before the adapter is built, because the adapter constructor reads the
     * accounts through it.
     */
    IAuthManager authManager;
    AccountPickerAdapter adapter;
    Toolbar toolbar;

    @VisibleForTesting
    static class OnTapAccountAsyncTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            AccountPickerActivity accountPickerActivity = (AccountPickerActivity) objects[0];
            IAccount account = (IAccount) objects[1];
            AccountEnableListener listener = (AccountEnableListener) objects[2];
            accountPickerActivity.enableAccount(accountPickerActivity.getApplicationContext(), account, listener);
            return null;
        }
    }

    Dialog progressDialog;
    String selectedUserName;

    /**
     * Starts a profile fetch whose success reloads the list on the UI thread, so the row shows the
     * new profile image; errors are only logged.
     */
    private void fetchUserInfo(Account account) {
        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_fetch_user_info_start", null);

        account.fetchUserProfile(this, new OnUserProfileListener() {
            @Override
            public void onError(int errCode, String errorMessage) { EventLogger.getInstance().logEvent("phnx_account_picker_fetch_user_info_error", null);  }

            @Override
            public void onSuccess() {
                EventLogger.getInstance().logEvent("phnx_account_picker_fetch_user_info_success", null);
                // Update UI with new profile image
                AccountPickerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountPickerActivity.this.refreshAccountList();
                    }
                });
            }
        });
    }

    private void authenticateWithBiometrics(final SecurityManager securityManager) {
        // Android Q and later use the biometric prompt, whose callback selects the account
        // directly. Older versions use device-credential confirmation with request code 10000, and
        // that result arrives in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.showBiometricPrompt(AccountPickerActivity.this, createBiometricCallback(AccountPickerActivity.this));
        } else {
            securityManager.confirmDeviceCredential(AccountPickerActivity.this, 10000);
        }
    }

    /**
     * Closes the unable-to-use dialog and restarts sign-in with the account's user name as the
     * login hint.
     */
    private void dismissAndSignIn(Dialog statusDialog, String userName, View v) {
        statusDialog.dismiss();
        onSignInWithLoginHint(userName);
    }

    /**
     * Runs on the AsyncTask's background thread, so listener callbacks may arrive off the UI
     * thread; the listener from selectAccount posts its UI work with runOnUiThread.
     */
    private void enableAccount(final Context context, final IAccount account, final AccountEnableListener listener) {
        Account accountInternal = (Account) account;
        // An account with no refresh token is first synced through SSOManager, and only after that
        // is its active state checked.
        if ((TextUtils.isEmpty(accountInternal.getRefreshToken()))) {
            new SSOManager().syncAccount(context, account, false);
        }

        // An inactive account is reported as GENERAL_ERROR without any attempt to enable it.
        if (!accountInternal.isActive()) {
            listener.onError(AccountEnableListener.AccountEnableError.GENERAL_ERROR);
            return;
        }

        // skip oauth token call if account has a usable access token
        if (accountInternal.hasToken()) {
            listener.onSuccess();
            return;
        }

        // Otherwise the account's own enable flow runs, and its result goes to the caller's
        // listener unchanged.
        accountInternal.enableAccount(context, new AccountEnableListener() {
            @Override
            public void onError(AccountEnableError error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        adapter = new AccountPickerAdapter(this, authManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The action bar title is hidden because the title is shown in a separate TextView inside
        // the layout.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.phoenix_account_picker));
    }

    /**
     * Logs the end event, then sets the result before finish so the caller receives it.
     */
    private void setResultAndFinish(int result, Intent data) {
        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_end", null);

        setResult(result, data);
        finish();
    }

    @VisibleForTesting
    OnTapAccountAsyncTask newTapAccountTask() {
        return new OnTapAccountAsyncTask();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    BiometricPrompt.AuthenticationCallback createBiometricCallback(final Activity activity) {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
                IAccount account = ((AuthManager) AuthManager.getInstance(activity)).getAccountByUsername(selectedUserName);
                selectAccount(account);
            }
        };
    }

    @VisibleForTesting
    // enable the chosen account and finish with it as the result
    void selectAccount(final IAccount account) {
        // Lookups by selectedUserName can return null; in that case no dialog is shown and no task
        // is started.
        if (account == null) {
            return;
        }

        // The dialog stays up until finishWithAccount or showEnableError dismisses it, or until
        // onStop does.
        showProgressDialog();
        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_select_account_start", null);

        newTapAccountTask().execute(this, account, new AccountEnableListener() {
            // Reloads the list, then picks the dialog by error kind: NETWORK_ERROR gets a plain
            // error dialog, and every other error gets the dialog that offers to sign in again.
            private void showEnableError(AccountEnableListener.AccountEnableError error, IAccount account) {
                safeDismissProgressDialog();
                refreshAccountList();

                if (error == AccountEnableListener.AccountEnableError.NETWORK_ERROR) {
                    AlertUtils.showErrorDialog(AccountPickerActivity.this, getString(R.string.phoenix_unable_to_use_this_account), false);
                } else {
                    showUnableToUseDialog(account.getUserName());
                }
            }

            private void finishWithAccount(IAccount account) {
                safeDismissProgressDialog();
                Intent result = AuthHelper.createAccountIntent(account);
                setResultAndFinish(Activity.RESULT_OK, result);
            }

            @Override
            public void onError(AccountEnableError error) {
                // The metadata code depends only on whether the error is GENERAL_ERROR (2) or any
                // other kind (5).
                Map<String, Object> details = GetTokenErrorParser.getErrorMetadata(null, error == AccountEnableError.GENERAL_ERROR ? 2 : 5);
                EventLogger.getInstance().logEvent("phnx_account_picker_select_account_error", details);
                // Callbacks can arrive on the background thread, so dialog work is posted to the
                // UI thread.
                runOnUiThread(() -> showEnableError(error, account));
            }

            @Override
            public void onSuccess() {
                EventLogger.getInstance().logEvent("phnx_account_picker_select_account_success", null);
                Account accountInternal = (Account) account;
                // The profile fetch starts without being awaited, and the current account is
                // stored before the activity finishes with it as the result.
                fetchUserInfo(accountInternal);
                CurrentAccount.set(getApplicationContext(), account.getUserName());
                runOnUiThread(() ->  finishWithAccount(account));
            }
        });
    }

    void refreshAccountList() {
        adapter.notifyAccountSetChanged();
    }

    @Override
    public void onAccountSelected(int position, final IAccount account) {
        // The user name is kept so the account can be found again once authentication returns
        // through a separate callback or activity result.
        selectedUserName = account.getUserName();
        if (SecurityManager.getInstance().isSecurityEnabled(this)) {
           authenticateWithBiometrics(SecurityManager.getInstance());
        } else {
           selectAccount(account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code that onAddAccount and onSignInWithLoginHint both use.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) { // add account succeed
                EventLogger eventLogger = EventLogger.getInstance();
                eventLogger.logEvent("phnx_account_picker_sign_in_success", null);

                setResultAndFinish(Activity.RESULT_OK, data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                EventLogger eventLogger = EventLogger.getInstance();
                eventLogger.logEvent("phnx_account_picker_sign_in_cancel", null);

                // After a cancelled sign-in the picker stays open while accounts are listed; it
                // closes with the cancel result only when the list is empty.
                if (adapter.getAccountCount() == 0) {
                    setResultAndFinish(resultCode, null);
                }
            } else if (resultCode == 9001) {
                EventLogger eventLogger = EventLogger.getInstance();
                eventLogger.logEvent("phnx_account_picker_sign_in_error", null);

                if (adapter.getAccountCount() == 0) {
                    setResultAndFinish(resultCode, null);
                }
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            IAccount account = ((AuthManager) AuthManager.getInstance(this)).getAccountByUsername(selectedUserName);
            selectAccount(account);
        }
    }

    @Override
    public void onAddAccount() {
        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_sign_in_start", null);

        Intent i = new Auth.SignIn().createSignInIntent(this);
        // The OriginData extra tells the sign-in flow that it was started from the picker.
        i.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_picker");
        startActivityForResult(i, 9001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);
        toolbar = (Toolbar) findViewById(R.id.phoenix_toolbar);
        setupToolbar();
        authManager = AuthManager.getInstance(this);
        RecyclerView recyclerView = findViewById(R.id.phoenix_manage_accounts_list);
        // Building the adapter loads the accounts at once, so an empty list can reach
        // onNoAccountsFound while onCreate is still running.
        setupRecyclerView(recyclerView);

        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_start", null);
        int numberAccounts = authManager.getAllAccounts().size();
    }


    @Override
    public void onNoAccountsFound() {
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the name saved in onSaveInstanceState, so a confirmation result that arrives
        // after the activity is recreated can still find the account.
        selectedUserName = savedInstanceState.getString("saved_user_name");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up account changes made while the activity was hidden,
        // and the rebind makes the add row clickable again.
        refreshAccountList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_user_name", selectedUserName);
        super.onSaveInstanceState(outState);
    }

    public void onSignInWithLoginHint(String loginHint) {
        EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_account_picker_sign_in_start", null);

        Intent i = new Auth.SignIn().setLoginHint(loginHint).createSignInIntent(this);
        i.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_picker");
        startActivityForResult(i, 9001);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog when the activity stops being visible; showProgressDialog
        // reuses the same dialog later.
        safeDismissProgressDialog();
    }

    void showUnableToUseDialog(final String userName) {
        Dialog dialog = new Dialog(this);
        // Continue dismisses the dialog and restarts sign-in with this user name as the hint;
        // Cancel only dismisses it.
        CustomDialogHelper.generateTwoVerticalButtonDialog(dialog, getString(R.string.phoenix_unable_to_use_this_account),
                getString(R.string.phoenix_invalid_refresh_token_error), getString(R.string.phoenix_continue), v -> dismissAndSignIn(dialog, userName, v),
                getString(R.string.phoenix_cancel), v -> dialog.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void safeDismissProgressDialog() {
        // Does nothing while the activity is finishing, and otherwise dismisses only a dialog that
        // is showing, so repeated calls are harmless.
        if (!AccountPickerActivity.this.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void showProgressDialog() {
        if (!AccountPickerActivity.this.isFinishing()) {
            // The dialog is created on first use and reused on later calls; touching outside it
            // does not dismiss it.
            if (progressDialog == null) {
                progressDialog = CustomDialogHelper.generateProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }
}
