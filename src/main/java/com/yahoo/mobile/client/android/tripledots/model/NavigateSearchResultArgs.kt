package com.yahoo.mobile.client.android.tripledots.model

import android.os.Bundle

import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

/**
 * Arguments for navigating to a search result; [config] identifies the target message.
 */
class NavigateSearchResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
    /**
     * Nullable, so readers must handle a Bundle that never had config set.
     */
    var config: NavigateSearchResultConfig? by BundleArgs.ParcelableArg()
}
