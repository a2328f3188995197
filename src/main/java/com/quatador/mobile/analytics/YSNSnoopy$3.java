/*
 * Callback that stores the cookie string it receives under the "bcookie" key of the event store
 * given at construction, ignoring the error argument.
 */
package com.quatador.mobile.analytics;

class YSNSnoopy$3 implements com.quatador.mobile.analytics.YIDCookie.YSNSnoopyGetCookieCallBack {
    final YSNEventStore eventStore;

    YSNSnoopy$3(YSNEventStore ySNEventStore) {
        this.eventStore = ySNEventStore;
    }

    @Override
    public void onCookieResult(String result, YSNSnoopyError errorCode) {
        this.eventStore.putString("bcookie", result);
    }
}
