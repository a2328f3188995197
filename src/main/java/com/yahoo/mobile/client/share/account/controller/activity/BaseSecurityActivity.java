/*
 * Lock screen that asks the user to confirm the device credential before continuing. onCreate
 * shows app-branded text and, when security is enabled and no prompt is pending, starts the
 * confirm-credentials activity with request code 100. waitingForCredential is saved and restored
 * so that a recreated screen does not start a second prompt. Each exit goes through
 * finishWithResult, which notifies the security monitor before finishing. While security is
 * enabled, the back key only shows an "authentication required" toast.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountSecurityManager;
import com.yahoo.mobile.client.share.account.controller.AccountUtils;

public class BaseSecurityActivity extends BaseAccountActivity implements View.OnClickListener {

    private AccountSecurityManager securityManager;
    boolean waitingForCredential;
    private Toast authToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the prompt check further down sees the restored value.
        if (savedInstanceState != null) {
            waitingForCredential = savedInstanceState.getBoolean("is_waiting_for_credential");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yahoo_account_base_security);

        CharSequence brand = AccountUtils.getAppName(this);
        ((TextView) findViewById(R.id.base_security_title)).setText(
                getString(R.string.account_security_base_security_message, brand));
        ((TextView) findViewById(R.id.base_security_desc)).setText(
                getString(R.string.account_security_base_security_desc, brand));
        findViewById(R.id.yahoo_account_security_button).setOnClickListener(this);

        AccountManager jm = (AccountManager) AccountManager.getInstance(this);
        securityManager = jm.getSecurityManager();
        if (!waitingForCredential && securityManager.isSecurityEnabled()) {
            startCredentialPrompt();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        icicle.putBoolean("is_waiting_for_credential", waitingForCredential);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a device with a screen lock nothing more happens on resume.
        if (securityManager.isDeviceSecure()) {
            return;
        }

        // Without a device lock, both the lock and security are turned off and the screen finishes
        // with OK once the dialog is dismissed.
        securityManager.setLockEnabled(false);
        securityManager.setSecurityEnabled(false);
        Dialog dialog = SecurityDialogHelper.createDeviceNotSecureDialog((Context) this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishWithResult(Activity.RESULT_OK);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A confirmed credential finishes with OK; a cancelled prompt with security still on keeps
        // the screen up so the button can start the prompt again.
        if (requestCode == 100) {
            waitingForCredential = false;
            if (resultCode == RESULT_OK) {
                finishWithResult(resultCode);
            } else if (!securityManager.isSecurityEnabled()) {
                finishWithResult(Activity.RESULT_OK);
            }
        } else {
            // Any other request is passed to the base class and its result code is returned
            // unchanged.
            super.onActivityResult(requestCode, resultCode, intent);
            finishWithResult(resultCode);
        }
    }

    private void showAuthRequired() {
        // One Toast is created lazily and reused for every blocked back press.
        if (authToast == null) {
            authToast = Toast.makeText(this, R.string.account_security_authentication_required, Toast.LENGTH_SHORT);
        }
        authToast.show();
    }

    private void finishWithResult(int result) {
        setResult(result);
        AccountManager rm = (AccountManager) AccountManager.getInstance(this);
        // The monitor is told before finish so it sees every exit from this screen.
        rm.getSecurityMonitor().onSecurityActivityFinished(this);
        finish();
    }

    private void startCredentialPrompt() {
        // The flag is set before launching so that a save of state during the prompt records it.
        waitingForCredential = true;
        startActivityForResult(securityManager.getConfirmCredentialsIntent(), 100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yahoo_account_security_button) {
            // The button prompts again while security is on and otherwise finishes with OK.
            if (securityManager.isSecurityEnabled()) {
                startCredentialPrompt();
            } else {
                finishWithResult(RESULT_OK);
            }
        }
    }



    @Override
    public void onBackPressed() {
        if (!securityManager.isSecurityEnabled()) {
            super.onBackPressed();
        } else {
            showAuthRequired();
        }
    }
}
