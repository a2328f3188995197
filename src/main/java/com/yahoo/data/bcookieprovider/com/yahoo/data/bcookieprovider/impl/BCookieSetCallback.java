/*
 * Receives the first result of setting an external B cookie. Code 0 records success and the new
 * one-year B cookie, and code 4 finishes without a retry. Any other code runs a full refresh and
 * retries through BCookieRefreshCallback and BCookieRetrySetCallback, which finish with the same
 * counter and completion.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;

class BCookieSetCallback implements InternalCallback.InternalBCookieSetCallback {
    BCookieProviderImpl outer;
    ResultWrapper result;
    BCookieProviderImpl provider;
    HttpCookie cookie;
    int[] counter;
    Runnable completion;
    BCookieSetCallback (BCookieProviderImpl outer, ResultWrapper result, BCookieProviderImpl provider, HttpCookie cookie, int[] counter, Runnable completion) {
        this.outer = outer;
        this.result = result;
        this.provider = provider;
        this.cookie = cookie;
        this.counter = counter;
        this.completion = completion;
    }
    public void onCompleted(final int resultCode, final String bCookieValue) {
        if (resultCode == 0) {
            result.mIsBCookieSet = true;
            result.mBCookie = Utils.generateHTTPCookieObject("B", bCookieValue, Constants.ONE_YR_SECONDS);
        } else if (resultCode == 4) { // Incoming cookie is not valid, no retry
            Logger.d(BCookieProviderImpl.TAG, "Incoming bcookie is not valid. Will not try to refresh the google play ad id");
        } else { // Refresh, then retry the bcookie set
            outer.refresh(new BCookieRefreshCallback(this));
            // Returning here skips the counter, so the completion fires only once, from the retry
            // callback.
            return;
        }

        Logger.d(BCookieProviderImpl.TAG, "BCookie set callback triggered");

        synchronized (counter) {
            counter[0]++;
            // The counter starts at 0 in setBCookie. The first increment posts the completion,
            // here on success or code 4, or later from the retry.
            if (counter[0] == 1) { // Enough counts, post to actor queue
                provider.runAsync(completion);
            }
        }
    }
}
