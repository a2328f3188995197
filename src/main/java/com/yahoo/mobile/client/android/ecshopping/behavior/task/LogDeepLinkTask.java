/*
 * Task that reports a deep link URL through the contract's logDeepLink.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class LogDeepLinkTask implements ITask {

    private String url;

    public LogDeepLinkTask(String deepLink) {
        this.url = deepLink;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        if (behaviorIntegration == null) {
            return;
        }

        // Null or empty URLs are dropped, and the contract gets no call for them.
        if(!TextUtils.isEmpty(url)) {
            behaviorIntegration.logDeepLink(url);
        }
    }
}
