/*
 * Receives the privacy-cookie result of a force refresh and posts it to the provider's actor queue
 * as an ACookieForceRefreshTask, along with the counter it shares with the other refresh
 * callbacks.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

import java.net.HttpCookie;
import java.util.List;

class ACookieForceRefreshCallback implements InternalCallback.PrivacyCookieChangeCallback {
    ForceRefreshTask task;
    /**
     * Single-element array shared by one refresh round's callbacks, so that each one can add its
     * count under one lock.
     */
    int[] counter;
    ACookieForceRefreshCallback (ForceRefreshTask task, int[] counter) {
        this.task = task;
        this.counter = counter;
    }
    public void onCompleted(final int resultCode, final String headerValue, final List<HttpCookie> cookies) {
        task.provider.runAsync(new ACookieForceRefreshTask(this, headerValue, cookies));
    }
};
