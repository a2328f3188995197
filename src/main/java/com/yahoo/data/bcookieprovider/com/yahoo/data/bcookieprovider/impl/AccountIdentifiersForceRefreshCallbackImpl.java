/*
 * Receives guid, eSid and elsid from the account identifiers force refresh and posts them to the
 * provider's actor as an AccountIdentifiersUpdateTask, which stores them and adds one of the four
 * counts the round waits for.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

// The AccountIdentifiersManager forceRefresh callback
class AccountIdentifiersForceRefreshCallbackImpl implements InternalCallback.AccountIdentifiersForceRefreshCallback {
    ForceRefreshTask task;
    int[] counter;
    AccountIdentifiersForceRefreshCallbackImpl (ForceRefreshTask task, int[] counter) {
        this.task = task;
        this.counter = counter;
    }
    public void onCompleted(final int resultCode, final String guid, final String eSid, final String elsid) {
        task.provider.runAsync(new AccountIdentifiersUpdateTask(this, guid, eSid, elsid));
    }
};
