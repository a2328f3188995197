package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

/**
 * Runs on the provider actor with the result of removeGuid. On status 0 it clears guid and stores
 * the returned eSid and elsid. Any other status reports 5 and leaves the ids unchanged.
 */
class RemoveGuidResultTask implements Runnable {
    RemoveGuidCallback __parent;
    int __status;
    String __esid;
    String __elsid;
    RemoveGuidResultTask (RemoveGuidCallback parent, int status, String eSid, String elsid)
    {
        __parent = parent;
        __status = status;
        __esid = eSid;
        __elsid = elsid;
    }
    public void run() {
        if (__status == 0) {

            // Update guid, elsid and esid
            __parent.__task.outer.eSid = __esid;
            __parent.__task.outer.elsid = __elsid;
            __parent.__task.outer.guid = "";

            // Build cookie data and notify change
            CookieData data = __parent.__task.outer.buildCookieData(__parent.__task.outer.cookieData);
            __parent.__task.outer.cookieData = data;

            if(__parent.__task.callback != null) {
                __parent.__task.callback.onCompleted(0, __parent.__task.provider);
            }
            __parent.__task.outer.notifyCookieChange(null);
        }
        else {
            if(__parent.__task.callback != null) {
                __parent.__task.callback.onCompleted(5, __parent.__task.provider);
            }
        }
    }
}
