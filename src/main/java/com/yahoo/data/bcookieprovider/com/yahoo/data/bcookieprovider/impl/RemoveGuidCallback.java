package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

/**
 * Moves the result of removeGuid onto the provider actor, passing on only the status, eSid and
 * elsid.
 */
class RemoveGuidCallback implements InternalCallback.InternalAccountIdentifiersSetCallback {
    RemoveGuidTask __task;
    RemoveGuidCallback (RemoveGuidTask task) {
        __task = task;
    }
    public void onCompleted(final int resultCode, final String guid, final String eSid, final String elsid) {
        final RemoveGuidCallback captured_this = this;
        __task.provider.runAsync(new RemoveGuidResultTask(captured_this, resultCode, eSid, elsid));
    }
};
