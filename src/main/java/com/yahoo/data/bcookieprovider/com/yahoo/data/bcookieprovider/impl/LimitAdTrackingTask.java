package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

// Limit Ad Tracking
class LimitAdTrackingTask implements Runnable {
    GooglePlayForceRefreshCallback callback;
    Boolean incoming;
    LimitAdTrackingTask (GooglePlayForceRefreshCallback callback, Boolean incoming) {
        this.callback = callback;
        this.incoming = incoming;
    }
    public void run() {

        // Opt-out is on for "1" or "true" in any case. A missing key reads as "0".
        String configValue = callback.task.outer.config.getProperty("ConfigOptionTargetingOptOut", "0");
        boolean configOptOutValue = false;
        if (configValue.equalsIgnoreCase("1") || configValue.equalsIgnoreCase("true")) {
            configOptOutValue = true;
        }

        Boolean limitAdTracking = callback.task.outer.cookieData.limitAdTracking;

        // The AO refresh is skipped only when the stored value is known, incoming is null or
        // equal, and config opt-out is off. A null stored value, as before the first refresh,
        // always refreshes.
        if ((limitAdTracking != null &&
                (limitAdTracking.equals(incoming) || incoming == null)) // No change in limit ad tracking
                && !configOptOutValue) { // And config opt-out is off
            synchronized (callback.counter) { // Make sure we wait for BCookie and Ad identifiers to return
                callback.counter[0]++;
                if (callback.counter[0] == 4) { // Enough counts, post to actor queue
                    callback.task.provider.runAsync(callback.task.refreshAction);
                }
            }

            return;
        }

        // Process the event tracking value
        if (incoming == null) {
            // An unknown incoming value is treated as not limited.
            incoming = false;
        }

        // save for retrieval later on in other methods
        callback.task.wrapper.mLimitAdTracking = incoming;

        callback.task.outer.aoCookieProvider.forceRefresh(new AOCookieForceRefreshCallbackImpl(this), incoming, configOptOutValue);

    }
}
