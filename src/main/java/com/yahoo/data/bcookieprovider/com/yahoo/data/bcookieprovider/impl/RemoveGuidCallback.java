/*
 * Forwards the result of a guid removal to the provider's actor as a RemoveGuidResultTask, passing
 * the result code, eSid and elsid but not the returned guid.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;

class RemoveGuidCallback implements InternalCallback.InternalAccountIdentifiersSetCallback {
    RemoveGuidTask task;
    RemoveGuidCallback (RemoveGuidTask task) {
        this.task = task;
    }
    public void onCompleted(final int resultCode, final String guid, final String eSid, final String elsid) {
        task.provider.runAsync(new RemoveGuidResultTask(this, resultCode, eSid, elsid));
    }
};
