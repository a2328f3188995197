/*
 * Posts the result of setGuidWithElsid to the provider's actor as a SetGuidWithElsidResultTask,
 * keeping the result code, guid and elsid and dropping the returned eSid.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

class SetGuidWithElsidCallback implements InternalCallback.InternalAccountIdentifiersSetCallback {
    SetGuidWithElsidTask task;
    SetGuidWithElsidCallback (SetGuidWithElsidTask task) {
        this.task = task;
    }
    public void onCompleted(final int resultCode, final String guid, final String eSid, final String elsid) {
        task.provider.runAsync(new SetGuidWithElsidResultTask(this, resultCode, guid, elsid));
    }
};
