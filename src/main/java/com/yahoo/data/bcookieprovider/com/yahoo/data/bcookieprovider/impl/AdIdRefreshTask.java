package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.util.Utils;

// Refresh Ad Id
class AdIdRefreshTask implements Runnable {
    GooglePlayForceRefreshCallback callback;
    String adId;
    String amazonAdId;

    AdIdRefreshTask (GooglePlayForceRefreshCallback callback, String adId, String amazonAdId) {
        this.callback = callback;
        this.adId = adId;
        this.amazonAdId = amazonAdId;
    }
    /**
     * Counts one directly when the B cookie needs no refresh; otherwise the B cookie refresh
     * callback takes the count.
     */
    public void run() {

        String advertiserId = callback.task.outer.cookieData.advertiserId;
        String amazonAdvertiserId = callback.task.outer.cookieData.amazonAdvertiserId;

        // Example: stored id "x" with incoming "" counts as removed. The B cookie is not
        // refreshed, and mAdId stays null, so the stored id is kept.
        if ((adId.equals(advertiserId) && amazonAdId.equals(amazonAdvertiserId)) // No change in identifiers
                || (!Utils.isEmpty(advertiserId) && Utils.isEmpty(adId)) // GP id is removed
                || (!Utils.isEmpty(amazonAdvertiserId) && Utils.isEmpty(amazonAdId))) { // Amazon id is removed

            synchronized (callback.counter) { // Make sure we wait for BCookie and Ad identifiers to return
                callback.counter[0]++;
                if (callback.counter[0] == 4) { // Enough counts, post to actor queue
                    callback.task.provider.runAsync(callback.task.refreshAction);
                }
            }

            return;
        }

        callback.task.wrapper.mAdId = adId;
        callback.task.wrapper.mAmazonAdId = amazonAdId;

        callback.task.outer.bCookieProvider.forceRefresh(new BCookieForceRefreshCallbackImpl(this), adId, amazonAdId);

    }
}
