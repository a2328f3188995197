/*
 * Task that opens its URL in an external web client through the contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class LaunchExternalBrowserTask implements ITask {
    private String mUrl;

    public LaunchExternalBrowserTask(String url) {
        this.mUrl = url;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        // A null contract, or a null or empty URL, makes this a silent no-op.
        if (behaviorIntegration != null && !TextUtils.isEmpty(mUrl)) {
            behaviorIntegration.launchExternalWebClient(mUrl);
        }
    }
}
