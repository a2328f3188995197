/*
 * Opens the credit card management page inside the common web page fragment with a fixed URL and
 * page type, and logs its own screen view to both trackers.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

class ECCreditCardManagementFragment : ECCommonWebPageFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ECCreditCardManagementFragment {
            val fragment = ECCreditCardManagementFragment()
            // Debug and dogfood builds append appVer=2 to the query, so their URL ends in
            // property=store&appVer=2.
            var webUrl = ECWebView.WEB_URL_ECSTORE_ECO_URL + "creditcard/manage?property=store"
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                webUrl += "&appVer=2"
            }
            val arg = Bundle()
            // Uses the same argument key as the parent's factory, which the web page setup reads.
            arg.putString("commonWebPage", webUrl)
            fragment.arguments = arg
            // Always fixed to COMMON_WEBPAGE, unlike the parent's factory, which picks the type
            // from the URL's domain.
            fragment.pageType = ECWebView.PageType.COMMON_WEBPAGE
            return fragment
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_CREDITCARD_PICKER
        YI13NTracker.logScreen(screenName, ECScreenParams())
        FlurryTracker.logFlurryEvent("cardpicker_view_classic", ECFlurryParams().setScreenName(screenName))
    }
}
