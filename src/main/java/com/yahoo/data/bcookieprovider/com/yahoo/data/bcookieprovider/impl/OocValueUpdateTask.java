/*
 * Sets the provider's oocValue, rebuilds cookieData so the value is included, and notifies every
 * observer.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.CookieData;

class OocValueUpdateTask implements Runnable {
    BCookieProviderImpl owner;
    String value;
    public void run() {
        owner.oocValue = value;
        CookieData data = owner.buildCookieData(owner.cookieData);
        owner.cookieData = data;
        owner.notifyCookieChange(null);
    }
}
