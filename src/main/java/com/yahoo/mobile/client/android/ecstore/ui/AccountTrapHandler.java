/*
 * Sends the user to an account trap screen or, failing that, a blocker screen, driven by an
 * ECBaseActivity's lifecycle and a local broadcast. As a lifecycle observer it subscribes to the
 * trap broadcast on ON_START and drops it on ON_STOP, so broadcasts are handled only between those
 * events. ON_RESUME and each received trap broadcast both run startTrapsActivityIfAvailable. That
 * method first asks ECAccountUtils for a trap intent, and only when there is none may it check the
 * account status asynchronously and open BlockUserActivity.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;

import java.lang.ref.WeakReference;

public class AccountTrapHandler extends BroadcastReceiver implements LifecycleObserver {

    /**
     * Held weakly so the handler does not keep the activity reachable; get() returns null once it
     * has been collected, and every caller checks for that.
     */
    private final WeakReference<ECBaseActivity> mActivity;

    public AccountTrapHandler(ECBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Runs from the asynchronous status callback, so it re-reads and re-validates the activity,
     * which may be gone by the time the result arrives.
     */
    private void showEUBlocker() {
        final ECBaseActivity activity = mActivity.get();
        if (activity == null || !LifecycleUtilsKt.isValid(activity)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("content_description", BucketUtils.getEuBlockerDescription());
        activity.startActivity(BlockUserActivity.createIntent(activity, args));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if ("com.quatador.mobile.phoenix.trap".equals(intent.getAction())) {
            startTrapsActivityIfAvailable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register() {
        final IntentFilter intentFilter = new IntentFilter("com.quatador.mobile.phoenix.trap");
        LocalBroadcastManager.getInstance(ECSuperEnvironment.getContext()).registerReceiver(this, intentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startTrapsActivityIfAvailable() {
        // Functional-test builds skip both the trap and the blocker.
        if (ECSuperEnvironment.getBuildType().isFunctionalTest()) {
            return;
        }

        final ECBaseActivity activity = mActivity.get();
        if (activity == null || !LifecycleUtilsKt.isValid(activity)) {
            return;
        }

        // A trap intent takes priority: when one exists it is started and the blocker check is
        // skipped.
        Intent trapIntent = ECAccountUtils.getTrapIntent(activity);
        if (trapIntent != null) {
            activity.startActivity(trapIntent);
            return;
        }

        // Only a true result opens the blocker; false results and failures leave the screen
        // unchanged.
        if (BucketUtils.isEnableEUBlocker()) {
            // check if account is GDPR
            ECAccountUtils.isGDPR(new AccountGDPRStatusCallback() {
                @Override
                public void success(boolean b) {
                    if (b) {
                        showEUBlocker();
                    }
                }
                @Override
                public void failure(Exception e) {
                }
            });
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unRegister() {
        LocalBroadcastManager.getInstance(ECSuperEnvironment.getContext()).unregisterReceiver(this);
    }
}
