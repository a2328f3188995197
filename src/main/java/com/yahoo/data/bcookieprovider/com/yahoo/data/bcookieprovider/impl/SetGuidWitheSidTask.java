package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

/**
 * Queued on cookiesAvailableQueue, so the set starts only once cookies are ready. The result
 * returns through SetGuidWitheSidCallback.
 */
class SetGuidWitheSidTask implements Runnable {
    BCookieProviderImpl outer;
    String guid;
    String eSid;
    BCookieProviderImpl provider;
    BCookieProvider.CompletionCallback callback;
    SetGuidWitheSidTask (BCookieProviderImpl t, String g, String e, BCookieProviderImpl p, BCookieProvider.CompletionCallback c) {
        outer = t;
        guid = g;
        eSid = e;
        provider = p;
        callback = c;
    }
    public void run() {
        outer.accountIdentifiers.setGuidWitheSid(guid, eSid, new SetGuidWitheSidCallback(SetGuidWitheSidTask.this));
    }
}
