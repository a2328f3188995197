/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import android.content.Intent;

import com.flurry.sdk.em;

/** The router of Amazon device messages (this app receives none). */
public final class FlurryADMNotification {
    private static final em<Intent> INSTANCE = new em<>();

    private FlurryADMNotification() {
    }

    public static em<Intent> getInstance() {
        return INSTANCE;
    }
}
