/*
 * Finishes the ad-id branch of a force refresh when the ad ids changed and the B cookie was
 * force-refreshed. It stores the new B cookie with a one-year lifetime, the device id, Android id,
 * hashed MAC address and B cookie source in the round's ResultWrapper, then adds its count toward
 * four.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

// The BCookie forceRefresh callback
class BCookieForceRefreshCallbackImpl implements InternalCallback.BCookieForceRefreshCallback {
    AdIdRefreshTask task;
    BCookieForceRefreshCallbackImpl (AdIdRefreshTask task) {
        this.task = task;
    }
    public void onCompleted(final int resultCode, final String bCookieValue, final String deviceId, final String androidId, final String hashedMacAddress, final int bCookieSource) {

        task.callback.task.wrapper.mBCookie = Utils.generateHTTPCookieObject("B", bCookieValue, Constants.ONE_YR_SECONDS);

        task.callback.task.wrapper.mAndroidId = androidId;
        task.callback.task.wrapper.mDI = deviceId;
        task.callback.task.wrapper.mHashedMacAddress = hashedMacAddress;
        // A source of 0 is treated as not reported by the refresh merge in BCookieProviderImpl,
        // which then keeps the previous source.
        task.callback.task.wrapper.mBCookieSource = bCookieSource;

        Logger.d(BCookieProviderImpl.TAG, "BCookie force refresh callback triggered");

        synchronized (task.callback.counter) { // Make sure we wait for BCookie and Ad identifiers to return
            task.callback.counter[0]++;
            if (task.callback.counter[0] == 4) { // Enough counts, post to actor queue
                task.callback.task.provider.runAsync(task.callback.task.refreshAction);
            }
        }

    }

};
