/*
 * Shows a lock screen that the user clears with a biometric prompt on Android 10 and later, or
 * with the device credential screen on older builds. onCreate fills in the app name and wires the
 * unlock button. It then starts authentication at most once per locked session, using the saved
 * waitingForCredential flag so that a recreated activity does not prompt again. Both success paths
 * log the resolved event, clear the SecurityManager lock and finish. onResume also finishes
 * whenever the app is no longer locked, and back is refused while it is locked.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

public class AppLockActivity extends BasePhoenixActivity {

    private SecurityManager securityManager;
    /**
     * True while a prompt started from onCreate is pending, saved across recreation and cleared on
     * a successful unlock. Button taps start authentication without checking or setting it.
     */
    private boolean waitingForCredential = false;

    @Override
    public void onBackPressed() {
        if (securityManager.isAppLocked(this)) {
            showAuthRequiredMessage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation, for example after a rotation while the credential screen is open, the
        // restored true value stops a second prompt from being started below.
        if(savedInstanceState != null) {
            waitingForCredential = savedInstanceState.getBoolean("is_waiting_for_credential");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoenix_app_lock);
        securityManager = SecurityManager.getInstance();
        CharSequence displayName = AccountUtils.getAppName(this);

        TextView messageView = findViewById(R.id.app_lock_title);
        messageView.setText(getString(R.string.phoenix_app_lock_message, displayName));

        TextView subMessageView = findViewById(R.id.app_lock_desc);
        subMessageView.setText(getString(R.string.phoenix_app_lock_desc, displayName));

        View appLockButton = findViewById(R.id.app_lock_button);
        appLockButton.setOnClickListener(this::onAppLockButtonClick);

        // In multi-window mode on API 24 and later no prompt starts automatically, and the user
        // must tap the unlock button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            return;
        }

        if (securityManager.isAppLocked(this)) {
            if (!waitingForCredential) {
                waitingForCredential = true;
                startAuthentication();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Finishes whenever the lock has been cleared, however that happened, so returning here
        // with an unlocked app drops the lock screen.
        if (!securityManager.isAppLocked(this)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code that startAuthentication passes to confirmDeviceCredential. A
        // non-OK result leaves the activity open and waitingForCredential unchanged.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                EventLogger.getInstance().logUserEvent("phnx_app_lock_resolved", null);
                waitingForCredential = false;
                SecurityManager.getInstance().setAppLocked(getApplicationContext(), false);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_waiting_for_credential", waitingForCredential);
    }

    private void onAppLockButtonClick(View v) {
        startAuthentication();
    }

    private void showAuthRequiredMessage() {
        Toast.makeText(AppLockActivity.this, R.string.phoenix_app_lock_authentication_required, Toast.LENGTH_SHORT).show();
    }

    @VisibleForTesting
    void startAuthentication() {
        // The biometric prompt is used only on Android 10 (Q) or later. Every other
        // build falls back to the device credential screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.showBiometricPrompt(AppLockActivity.this, createAuthenticationCallback());
        } else {
            securityManager.confirmDeviceCredential(AppLockActivity.this, 100);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    BiometricPrompt.AuthenticationCallback createAuthenticationCallback(){
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                EventLogger.getInstance().logUserEvent("phnx_app_lock_resolved", null);
                waitingForCredential = false;
                SecurityManager.getInstance().setAppLocked(getApplicationContext(), false);
                finish();
            }
        };
    }
}
