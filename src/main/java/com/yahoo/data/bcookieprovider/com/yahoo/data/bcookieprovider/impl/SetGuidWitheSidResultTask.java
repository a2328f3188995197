package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

/**
 * Runs on the provider actor with the result of setGuidWitheSid. On status 0 it stores guid and
 * eSid and clears elsid. Any other status reports 4 and leaves the ids unchanged.
 */
class SetGuidWitheSidResultTask implements Runnable {
    SetGuidWitheSidCallback __parent;
    int __status;
    String __guid;
    String __esid;
    SetGuidWitheSidResultTask (SetGuidWitheSidCallback parent, int status, String guid, String eSid)
    {
        __parent = parent;
        __status = status;
        __guid = guid;
        __esid = eSid;
    }
    public void run() {
        if (__status == 0) {

            // Update guid, elsid and esid
            __parent.__task.outer.guid = __guid;
            __parent.__task.outer.eSid = __esid;
            __parent.__task.outer.elsid = "";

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
                __parent.__task.callback.onCompleted(4, __parent.__task.provider);
            }
        }
    }
}
