package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.controller.StoController;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.DefaultLifecycleDetector;

/**
 * The store's activities. Unless a subclass turns shouldCheckGDPRByDefault off in its onCreate
 * (screens that add their own AccountTrapHandler, the splash and the blocker itself), the account
 * trap and EU blocker checks of AccountTrapHandler run while the activity is started. As a
 * StoController it hands its controllers to fragments; the lifecycle detector reports the state
 * as saved from onSaveInstanceState until it is restored or fragments resume. From onCreate to
 * onDestroy it hears of sign-in and sign-out (onSignInSuccess, onSignInFailure, onSignOut), which the results of
 * the account screens that it opened start.
 */
public class ECBaseActivity extends AppCompatActivity implements StoController,
        ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse {

    private final DefaultLifecycleDetector lifecycleDetector = new DefaultLifecycleDetector();

    private boolean shouldCheckGDPRByDefault = true;

    public boolean getShouldCheckGDPRByDefault() {
        return shouldCheckGDPRByDefault;
    }

    public void setShouldCheckGDPRByDefault(boolean shouldCheckGDPRByDefault) {
        this.shouldCheckGDPRByDefault = shouldCheckGDPRByDefault;
    }

    @NonNull
    @Override
    public DefaultLifecycleDetector getLifecycleDetector() {
        return lifecycleDetector;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ECAccountUtils.addAccountSignInListener(this);
        ECAccountUtils.addAccountSignOutListener(this);
    }

    @Override
    protected void onDestroy() {
        ECAccountUtils.removeAccountSignInListener(this);
        ECAccountUtils.removeAccountSignOutListener(this);
        super.onDestroy();
    }

    /** The sign-in, account and switcher screens that ECAccountUtils opens for a result report back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data);
    }

    @Override
    public void onSignInSuccess() {
    }

    @Override
    public void onSignInFailure(int errorCode) {
    }

    @Override
    public void onSignOut() {
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDetector.setIsSavedInstanceState(true);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lifecycleDetector.setIsSavedInstanceState(false);
    }

    @Override
    protected void onResumeFragments() {
        lifecycleDetector.setIsSavedInstanceState(false);
        super.onResumeFragments();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, which may have turned the check off.
        if (shouldCheckGDPRByDefault) {
            getLifecycle().addObserver(new AccountTrapHandler(this));
        }
    }
}
