/*
 * Applies a guid-with-elsid result on the actor. On status 0 it stores guid and elsid, clears
 * eSid, rebuilds cookieData, reports 0 to the caller and then notifies observers; any other status
 * changes nothing and reports 3.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

class SetGuidWithElsidResultTask implements Runnable {
    SetGuidWithElsidCallback parent;
    int status;
    String guid;
    String elsid;
    SetGuidWithElsidResultTask (SetGuidWithElsidCallback parent, int status, String guid, String elsid)
    {
        this.parent = parent;
        this.status = status;
        this.guid = guid;
        this.elsid = elsid;
    }
    public void run() {
        if (status == 0) {

            // Update guid, elsid and esid
            parent.task.outer.guid = guid;
            parent.task.outer.elsid = elsid;
            // Clearing eSid leaves elsid as the only one of the two set, just as
            // SetGuidWitheSidResultTask clears elsid when it stores eSid.
            parent.task.outer.eSid = "";

            // Build cookie data and notify change
            CookieData data = parent.task.outer.buildCookieData(parent.task.outer.cookieData);
            parent.task.outer.cookieData = data;

            if(parent.task.callback != null) {
                parent.task.callback.onCompleted(0, parent.task.provider);
            }
            parent.task.outer.notifyCookieChange(null);
        }
        else {
            if(parent.task.callback != null) {
                parent.task.callback.onCompleted(3, parent.task.provider);
            }
        }
    }
}
