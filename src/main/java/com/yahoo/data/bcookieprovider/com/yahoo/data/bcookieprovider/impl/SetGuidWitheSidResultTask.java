/*
 * Applies a guid-with-eSid result on the actor. On status 0 it stores guid and eSid, clears elsid,
 * rebuilds cookieData, reports 0 to the caller and then notifies observers; any other status
 * changes nothing and reports 4.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

class SetGuidWitheSidResultTask implements Runnable {
    SetGuidWitheSidCallback parent;
    int status;
    String guid;
    String eSid;
    SetGuidWitheSidResultTask (SetGuidWitheSidCallback parent, int status, String guid, String eSid)
    {
        this.parent = parent;
        this.status = status;
        this.guid = guid;
        this.eSid = eSid;
    }
    public void run() {
        if (status == 0) {

            // Update guid, elsid and esid
            parent.task.outer.guid = guid;
            parent.task.outer.eSid = eSid;
            // Clearing elsid leaves eSid as the only one of the two set, just as
            // SetGuidWithElsidResultTask clears eSid when it stores elsid.
            parent.task.outer.elsid = "";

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
                parent.task.callback.onCompleted(4, parent.task.provider);
            }
        }
    }
}
