package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

class AccountIdentifiersUpdateTask implements Runnable {
    AccountIdentifiersForceRefreshCallbackImpl owner;
    String guid;
    String eSid;
    String elsid;
    AccountIdentifiersUpdateTask (AccountIdentifiersForceRefreshCallbackImpl owner, String guid, String eSid, String elsid) {
        this.owner = owner;
        this.guid = guid;
        this.eSid = eSid;
        this.elsid = elsid;
    }
    /**
     * Runs on the provider actor. The ids go straight to the provider, not through the wrapper, so
     * the refresh action does not compare them.
     */
    public void run() {

        // update guid, esid and elsid in bcookie provider
        owner.task.outer.guid = guid;
        owner.task.outer.eSid = eSid;
        owner.task.outer.elsid = elsid;

        synchronized (owner.counter) { // Make sure we wait for AO cookie and ad identifiers to return
            owner.counter[0]++;
            if (owner.counter[0] == 4) { // Enough counts, post to actor queue
                owner.task.provider.runAsync(owner.task.refreshAction);
            }
        }
    }
}
