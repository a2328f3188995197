/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import android.content.Context;

import com.flurry.android.FlurryModule;

/**
 * The marketing module of the analytics SDK. The app hands its Firebase messages and tokens over
 * itself (no automatic integration).
 */
public class FlurryMarketingCoreModule implements FlurryModule {
    public FlurryMarketingCoreModule(Context context) {
    }

    public boolean isFCMAutoIntegration() {
        return false;
    }
}
