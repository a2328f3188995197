/*
 * Posts the result of setGuidWitheSid to the provider's actor as a SetGuidWitheSidResultTask,
 * keeping the result code, guid and eSid and dropping the returned elsid.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

class SetGuidWitheSidCallback implements InternalCallback.InternalAccountIdentifiersSetCallback {
    SetGuidWitheSidTask task;
    SetGuidWitheSidCallback (SetGuidWitheSidTask task) {
        this.task = task;
    }
    public void onCompleted(final int resultCode, final String guid, final String eSid, final String elsid) {
        task.provider.runAsync(new SetGuidWitheSidResultTask(this, resultCode, guid, eSid));
    }
};
