package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

/**
 * Queued on cookiesAvailableQueue, so the set starts only once cookies are ready. The result
 * returns through SetGuidWithElsidCallback.
 */
class SetGuidWithElsidTask implements Runnable {
    BCookieProviderImpl outer;
    String guid;
    String elsid;
    BCookieProviderImpl provider;
    BCookieProvider.CompletionCallback callback;
    SetGuidWithElsidTask (BCookieProviderImpl t, String g, String e, BCookieProviderImpl p, BCookieProvider.CompletionCallback c) {
        outer = t;
        guid = g;
        elsid = e;
        provider = p;
        callback = c;
    }
    public void run() {
        outer.accountIdentifiers.setGuidWithElsid(guid, elsid, new SetGuidWithElsidCallback(SetGuidWithElsidTask.this));
    }
}
