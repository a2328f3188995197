/*
 * Applies a guid removal on the actor. On status 0 it clears guid, stores the returned eSid and
 * elsid, rebuilds cookieData, reports 0 to the caller and notifies observers; any other status
 * leaves state unchanged and reports 5.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

class RemoveGuidResultTask implements Runnable {
    RemoveGuidCallback parent;
    int status;
    String eSid;
    String elsid;
    RemoveGuidResultTask (RemoveGuidCallback parent, int status, String eSid, String elsid)
    {
        this.parent = parent;
        this.status = status;
        this.eSid = eSid;
        this.elsid = elsid;
    }
    public void run() {
        if (status == 0) {

            // Update guid, elsid and esid
            parent.task.outer.eSid = eSid;
            parent.task.outer.elsid = elsid;
            parent.task.outer.guid = "";

            // Build cookie data and notify change
            CookieData data = parent.task.outer.buildCookieData(parent.task.outer.cookieData);
            parent.task.outer.cookieData = data;

            // The callback runs before the observer notification, which is posted as a separate
            // task, so the caller already sees the updated cookieData.
            if(parent.task.callback != null) {
                parent.task.callback.onCompleted(0, parent.task.provider);
            }
            parent.task.outer.notifyCookieChange(null);
        }
        else {
            if(parent.task.callback != null) {
                parent.task.callback.onCompleted(5, parent.task.provider);
            }
        }
    }
}
