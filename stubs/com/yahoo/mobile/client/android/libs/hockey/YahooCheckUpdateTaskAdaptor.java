/*
 * Stand-in for the beta-distribution update check (the HockeyApp-style SDK behind libs.hockey), which
 * no registry serves: there is no distribution server to ask, so no update is ever found and nothing
 * is shown.
 */
package com.yahoo.mobile.client.android.libs.hockey;

import android.app.Activity;

public final class YahooCheckUpdateTaskAdaptor {

    private YahooCheckUpdateTaskAdaptor() {
    }

    /**
     * Would ask the distribution server for a newer build and offer it over the activity.
     */
    public static void checkForUpdates(Activity activity, boolean isForced) {
        // No distribution server: no update.
    }
}
