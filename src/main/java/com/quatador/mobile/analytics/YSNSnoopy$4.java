/*
 * Callback that stores the cookie string it receives under the "aocookie" key of the event store
 * given at construction, ignoring the error argument.
 */
package com.quatador.mobile.analytics;

class YSNSnoopy$4 implements com.quatador.mobile.analytics.YIDCookie.YSNSnoopyGetCookieCallBack {
    final YSNEventStore eventStore;

    YSNSnoopy$4(YSNEventStore ySNEventStore) {
        this.eventStore = ySNEventStore;
    }

    @Override
    public void onCookieResult(String result, YSNSnoopyError errorCode) {
        this.eventStore.putString("aocookie", result);
    }
}
