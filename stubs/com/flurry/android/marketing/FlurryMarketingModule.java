/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: the module that the analytics SDK is started with, holding its options; it connects to no marketing service. */
package com.flurry.android.marketing;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryModule;

/**
 * The marketing module handed to the analytics SDK at start.
 */
public class FlurryMarketingModule implements FlurryModule {
    @NonNull
    private final FlurryMarketingOptions options;

    public FlurryMarketingModule(@NonNull FlurryMarketingOptions options) {
        this.options = options;
    }

    @NonNull
    public FlurryMarketingOptions getOptions() {
        return options;
    }
}
