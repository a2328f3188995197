/*
 * Shows the accounts from getAllAccountsList in a list whose adapter calls back into this screen
 * through the listener interface. Choosing an account, or any OK result from the sign-in or
 * manage-accounts screens it starts, ends the screen with RESULT_OK. Account info and account key
 * pages open as plain activities and leave the switcher open. One progress dialog is made on first
 * use and reused.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The account switcher as a screen: an account picked (the adapter makes it the current one) closes
 * the screen with RESULT_OK; it also opens an account's info or account key page, manage accounts
 * and sign-in.
 */
public class AccountSwitcherActivity extends BasePhoenixActivity implements AccountSwitcherAdaptorListener {
    /**
     * Request codes for the two screens started for a result; onActivityResult does not check
     * them, so any OK result closes the switcher.
     */
    static final int REQUEST_CODE_SIGN_IN = 9000;
    static final int REQUEST_CODE_MANAGE_ACCOUNTS = 4321;

    AccountSwitcherAdapter adapter;
    private Dialog progressDialog;

    /** Builds the intent that opens the switcher. */
    public static class IntentBuilder {
        @NonNull
        public Intent build(@NonNull Context context) {
            return new Intent(context, AccountSwitcherActivity.class);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quatador.mobile.switcher.R.layout.phoenix_account_fragment);
        final RecyclerView list = findViewById(com.quatador.mobile.switcher.R.id.phnx_account_inset_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The accounts are copied into a new ArrayList once, here, so this screen reads them only
        // at creation.
        adapter = new AccountSwitcherAdapter(new ArrayList<>(((AuthManager) AuthManager.getInstance(this)).getAllAccountsList()),
                AccountSwitcherAdapter.AdapterType.ACCOUNT_SWITCHER);
        adapter.setListener(this);
        list.setAdapter(adapter);
        EventLogger.getInstance().logUserEvent("phnx_account_switcher_start", null);
    }

    @Override
    public void onTapAccount(IAccount account) {
        // The account argument is ignored; the caller learns only through RESULT_OK, with no data
        // intent, that a choice was made.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTapInvalidAccount(String userName) {
        AlertUtils.showInvalidAccountAlert(this, userName);
    }

    @Override
    public void onTapAccountInfo(IAccount account) {
        startActivity(new com.quatador.mobile.platform.phoenix.core.IntentBuilder.AccountInfoActivityIntent(account.getUserName()).build(this));
    }

    @Override
    public void onTapAccountKey(IAccount account) {
        startActivity(new com.quatador.mobile.platform.phoenix.core.IntentBuilder.AccountKeyActivityIntent(account.getUserName()).build(this));
    }

    @Override
    public void onTapManageAccount() {
        startActivityForResult(new com.quatador.mobile.platform.phoenix.core.IntentBuilder.ManageAccountsActivityIntent()
                .enableDismissOnAddAccount().build(this), REQUEST_CODE_MANAGE_ACCOUNTS);
    }

    @Override
    public void onTapSignIn() {
        startActivityForResult(new Auth.SignIn().build(this), REQUEST_CODE_SIGN_IN);
    }

    @Override
    public void showProgressDialog() {
        // Created on first use and kept, so repeated calls reuse one dialog; a tap outside it does
        // not dismiss it.
        if (progressDialog == null) {
            progressDialog = CustomDialogHelper.generateProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never made or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in or manage-accounts result leaves the switcher open; the
        // result passed on carries no data.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
