/*
 * Chooses the booth page fragment for an ecid: the revamped one when the feature flag is on,
 * otherwise the legacy one.
 */
package com.yahoo.mobile.client.android.ecauction.factory

import com.yahoo.mobile.client.android.ecauction.fragments.AucBoothFragment
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LegacyAucBoothFragment
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

object AucBoothPageFactory {
    @JvmStatic
    fun newInstance(ecid: String?): AucFragment {
        // The flag is read on each call, so a change affects only pages created afterwards.
        return if (FeatureControlUtils.isEnableRevampedBoothPage()) {
            AucBoothFragment.newInstance(ecid)
        } else {
            LegacyAucBoothFragment.newInstance(ecid)
        }
    }
}
