/*
 * Runs after the refresh that BCookieSetCallback starts on a failed set. It retries setting the
 * same cookie with the advertiser id current at that moment, whatever the refresh's status code,
 * and reports through BCookieRetrySetCallback.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

class BCookieRefreshCallback implements BCookieProvider.CompletionCallback {
    BCookieSetCallback parent;
    BCookieRefreshCallback (BCookieSetCallback parent) {
        this.parent = parent;
    }
    public void onCompleted(int statusCode, BCookieProvider cookieProvider) {
        parent.outer.bCookieProvider.setCookieWithCallback(parent.cookie, new BCookieRetrySetCallback(this), parent.outer.cookieData.advertiserId);
    }
}
