/*
 * Queued on the cookies-available queue by setGuidWitheSid, so it runs only after cookies are
 * ready. It passes guid and eSid to the account identifiers store with a SetGuidWitheSidCallback
 * that routes the result back to the actor.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

class SetGuidWitheSidTask implements Runnable {
    BCookieProviderImpl outer;
    String guid;
    String eSid;
    BCookieProviderImpl provider;
    BCookieProvider.CompletionCallback callback;
    SetGuidWitheSidTask (BCookieProviderImpl outer, String guid, String eSid, BCookieProviderImpl provider, BCookieProvider.CompletionCallback callback) {
        this.outer = outer;
        this.guid = guid;
        this.eSid = eSid;
        this.provider = provider;
        this.callback = callback;
    }
    public void run() {
        outer.accountIdentifiers.setGuidWitheSid(guid, eSid, new SetGuidWitheSidCallback(this));
    }
}
