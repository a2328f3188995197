/*
 * Opens the store's address management web page in the common web page fragment. newInstance
 * builds the page URL and adds appVer=2 on debug and dogfood builds. It passes the URL under the
 * commonWebPage argument and sets the common webpage page type. onLogScreen logs the address
 * picker screen to both YI13N and Flurry under the same screen name.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

class ECAddressManagementFragment : ECCommonWebPageFragment() {

    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_ADDRESS_PICKER
        YI13NTracker.logScreen(screenName, ECScreenParams())
        FlurryTracker.logFlurryEvent("addresspicker_view_classic", ECFlurryParams().setScreenName(screenName))
    }

    companion object {

        @JvmStatic
        fun newInstance(): ECAddressManagementFragment {
            return ECAddressManagementFragment().apply {
                val args = Bundle()
                var url: String = ECWebView.WEB_URL_ECSTORE_ECO_URL + "address/manage?property=store"
                // check if the build type is debug or dogfood
                if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                    // append appVer param
                    url += "&appVer=2"
                }
                // The URL is passed through the arguments under the commonWebPage key.
                args.putString("commonWebPage", url)
                arguments = args
                pageType = ECWebView.PageType.COMMON_WEBPAGE
            }
        }
    }
}
