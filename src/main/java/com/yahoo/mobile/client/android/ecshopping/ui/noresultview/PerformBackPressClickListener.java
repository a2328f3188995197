/*
 * Calls onBackPressed on an Activity when the view is clicked, holding the Activity only through a
 * weak reference so the listener does not keep it alive.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.noresultview;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * register an instance to the given Activity to perform back press
 */
public class PerformBackPressClickListener implements View.OnClickListener {
    private WeakReference<Activity> mActivity;

    public PerformBackPressClickListener(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the Activity has been garbage-collected.
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        mActivity.get().onBackPressed();
    }
}
