/*
 * Handles the AO cookie result that LimitAdTrackingTask requests when limit ad tracking changed or
 * config opt-out is on. It wraps the value as an AO HttpCookie with a one-year lifetime, records
 * AIM and both opt-out flags in the round's ResultWrapper, and then gives the limit-ad-tracking
 * branch its count.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

// The AO Cookie forceRefresh callback
class AOCookieForceRefreshCallbackImpl implements InternalCallback.AOCookieForceRefreshCallback {
    LimitAdTrackingTask task;
    AOCookieForceRefreshCallbackImpl (LimitAdTrackingTask task) {
        this.task = task;
    }
    public void onCompleted(final int resultCode, final String aoCookieValue, final String aim, final boolean optOut, final boolean configOptOut) {

        task.callback.task.wrapper.mAOCookie = Utils.generateHTTPCookieObject("AO", aoCookieValue, Constants.ONE_YR_SECONDS);
        task.callback.task.wrapper.mAIM = aim;
        task.callback.task.wrapper.mOptout = optOut;
        task.callback.task.wrapper.mConfigOptout = configOptOut;

        Logger.d(BCookieProviderImpl.TAG, "AOCookie force refresh callback triggered");

        // This increment is not first posted to the actor, unlike the privacy and account tasks,
        // so the lock on the shared counter keeps the count of four consistent.
        synchronized (task.callback.counter) { // Make sure we wait for BCookie and Ad identifiers to return
            task.callback.counter[0]++;
            if (task.callback.counter[0] == 4) { // Enough counts, post to actor queue
                task.callback.task.provider.runAsync(task.callback.task.refreshAction);
            }
        }

    }
};
