/*
 * Starts a force refresh on the actor: it queues the caller's callback and, if no round is
 * running, asks the privacy cookie, Google Play wrapper and account identifiers sources for fresh
 * values. Their callbacks share one counter. The Google Play result counts twice, for the ad ids
 * and for limit ad tracking, so refreshAction is posted when the fourth count arrives.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;

class ForceRefreshTask implements Runnable {
    BCookieProviderImpl outer;
    BCookieProvider.CompletionCallback callback;
    BCookieProviderImpl provider;
    ResultWrapper wrapper;
    Runnable refreshAction;
    ForceRefreshTask (BCookieProviderImpl outer, BCookieProvider.CompletionCallback callback, BCookieProviderImpl provider, ResultWrapper wrapper, Runnable refreshAction) {
        this.outer = outer;
        this.callback = callback;
        this.provider = provider;
        this.wrapper = wrapper;
        this.refreshAction = refreshAction;
    }
    public void run() {

        if (callback != null)
            outer.pendingRefreshCallbacks.add(callback);

        // More than one entry means a round is already in flight; its refreshAction answers every
        // queued callback, so no second round starts.
        if (outer.pendingRefreshCallbacks.size() > 1) {
            Logger.d(BCookieProviderImpl.TAG, "Another refresh is coming in while one in ongoing");
            return;
        }

        // A new counter per round, so counts from different rounds never mix.
        final int[] counter = new int[1];

        outer.privacyCookie.forceRefresh(new ACookieForceRefreshCallback(this, counter));
        outer.googlePlayWrapper.forceRefresh(new GooglePlayForceRefreshCallback(this, counter));
        outer.accountIdentifiers.forceRefresh(new AccountIdentifiersForceRefreshCallbackImpl(this, counter));

    }
}
