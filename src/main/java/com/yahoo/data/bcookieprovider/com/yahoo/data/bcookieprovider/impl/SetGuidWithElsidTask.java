/*
 * Queued on the cookies-available queue by setGuidWithElsid, so it runs only after cookies are
 * ready. It passes guid and elsid to the account identifiers store with a SetGuidWithElsidCallback
 * that routes the result back to the actor.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

class SetGuidWithElsidTask implements Runnable {
    BCookieProviderImpl outer;
    String guid;
    String elsid;
    BCookieProviderImpl provider;
    BCookieProvider.CompletionCallback callback;
    SetGuidWithElsidTask (BCookieProviderImpl outer, String guid, String elsid, BCookieProviderImpl provider, BCookieProvider.CompletionCallback callback) {
        this.outer = outer;
        this.guid = guid;
        this.elsid = elsid;
        this.provider = provider;
        this.callback = callback;
    }
    public void run() {
        outer.accountIdentifiers.setGuidWithElsid(guid, elsid, new SetGuidWithElsidCallback(this));
    }
}
