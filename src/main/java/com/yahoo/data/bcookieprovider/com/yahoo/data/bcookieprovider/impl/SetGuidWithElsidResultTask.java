package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

/**
 * Runs on the provider actor with the result of setGuidWithElsid. On status 0 it stores guid and
 * elsid and clears eSid. Any other status reports 3 and leaves the ids unchanged.
 */
class SetGuidWithElsidResultTask implements Runnable {
    SetGuidWithElsidCallback __parent;
    int __status;
    String __guid;
    String __elsid;
    SetGuidWithElsidResultTask (SetGuidWithElsidCallback parent, int status, String guid, String elsid)
    {
        __parent = parent;
        __status = status;
        __guid = guid;
        __elsid = elsid;
    }
    public void run() {
        if (__status == 0) {

            // Update guid, elsid and esid
            __parent.__task.targets.guid = __guid;
            __parent.__task.targets.elsid = __elsid;
            __parent.__task.targets.eSid = "";

            // Build cookie data and notify change
            CookieData data = __parent.__task.targets.buildCookieData(__parent.__task.targets.cookieData);
            __parent.__task.targets.cookieData = data;

            // The caller is answered before observers are notified.
            if(__parent.__task.callback != null) {
                __parent.__task.callback.onCompleted(0, __parent.__task.provider);
            }
            __parent.__task.targets.notifyCookieChange(null);
        }
        else {
            if(__parent.__task.callback != null) {
                __parent.__task.callback.onCompleted(3, __parent.__task.provider);
            }
        }
    }
}
