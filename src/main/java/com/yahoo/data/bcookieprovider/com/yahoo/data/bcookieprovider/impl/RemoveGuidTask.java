/*
 * Runs on the cookies-available queue. It asks the account identifiers store to remove the guid,
 * passing an empty guid with the current eSid and elsid, and RemoveGuidCallback takes the result.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

class RemoveGuidTask implements Runnable {
    BCookieProviderImpl outer;
    BCookieProviderImpl provider;
    BCookieProvider.CompletionCallback callback;
    RemoveGuidTask (BCookieProviderImpl outer, BCookieProviderImpl provider, BCookieProvider.CompletionCallback callback) {
        this.outer = outer;
        this.provider = provider;
        this.callback = callback;
    }
    public void run() {
        outer.accountIdentifiers.removeGuid("", outer.eSid, outer.elsid, new RemoveGuidCallback(this));
    }
}
