/*
 * Stores the privacy header value and cookies both on the provider and in the round's
 * ResultWrapper, then counts itself as one of the four results that a force refresh waits for.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import java.util.List;

class ACookieForceRefreshTask implements Runnable {
    ACookieForceRefreshCallback owner;
    String header;
    List cookies;
    ACookieForceRefreshTask (ACookieForceRefreshCallback owner, String header, List cookies) {
        this.owner = owner;
        this.header = header;
        this.cookies = cookies;
    }
    public void run() {

        owner.task.outer.gdprHeaderValue = header;
        owner.task.outer.privacyCookies = cookies;

        owner.task.wrapper.mOOCCookie = header;
        owner.task.wrapper.mOOCCookieList = cookies;

        synchronized (owner.counter) { // Make sure we wait for BCookie and Ad identifiers to return
            owner.counter[0]++;
            // The four counts come from this task, AccountIdentifiersUpdateTask and the ad-id and
            // limit-ad-tracking branches. Whichever arrives last posts refreshAction, so the merge
            // runs once per round.
            if (owner.counter[0] == 4) { // Enough counts, post to actor queue
                owner.task.provider.runAsync(owner.task.refreshAction);
            }
        }

    }
}
