package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

// The AD ID and LimitAdTracking callback
class GooglePlayForceRefreshCallback implements InternalCallback.GPForceRefreshCallback {
    ForceRefreshTask task;
    int[] counter;
    GooglePlayForceRefreshCallback (ForceRefreshTask task, int[] counter) {
        this.task = task;
        this.counter = counter;
    }
    /**
     * Splits one result into two tasks on the provider actor. Each adds exactly one to the shared
     * counter, either directly or through the refresh it starts.
     */
    public void onCompleted(final int resultCode, final String adId, final String amazonAdId, final Boolean limitAdTracking) {

        Logger.d(BCookieProviderImpl.TAG, "GP force refresh callback triggered");

        // Get the advertiser ID
        task.provider.runAsync(new AdIdRefreshTask(this, adId, amazonAdId));

        // Get the event tracking value and then refresh the AO Cookie
        task.provider.runAsync(new LimitAdTrackingTask(this, limitAdTracking));

    }
};
