/*
 * Handles the second attempt to set an external B cookie. On code 0 it marks the set successful
 * and stores the resulting B cookie with a one-year lifetime; any other code leaves the wrapper
 * unchanged. Either way it posts setBCookie's completion, which answers the caller with 0 or 1.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

// The BCookie set callback
class BCookieRetrySetCallback implements InternalCallback.InternalBCookieSetCallback {
    BCookieRefreshCallback owner;
    BCookieRetrySetCallback (BCookieRefreshCallback owner) {
        this.owner = owner;
    }
    public void onCompleted(final int resultCode, final String bCookieValue) {
        if (resultCode == 0) {
            owner.parent.result.mIsBCookieSet = true;
            owner.parent.result.mBCookie = Utils.generateHTTPCookieObject("B", bCookieValue, Constants.ONE_YR_SECONDS);
            Logger.d(BCookieProviderImpl.TAG, "Successfully set bcookie after 2nd attempt");
        }
        Logger.d(BCookieProviderImpl.TAG, "BCookie set callback triggered");

        synchronized (owner.parent.counter) {
            owner.parent.counter[0]++;
            // The target is 1 because only one set result is awaited; the first attempt's failure
            // path returned without counting.
            if (owner.parent.counter[0] == 1) { // Enough counts, post to actor queue
                owner.parent.provider.runAsync(owner.parent.completion);
            }
        }
    }
}
