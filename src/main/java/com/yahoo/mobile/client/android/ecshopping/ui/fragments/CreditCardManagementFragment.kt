/*
 * Web page fragment that loads the credit card manager page, adding an app version parameter only
 * outside release builds, and logs its screen. Back handling first lets the base class run. It
 * then pops the fragment when the web view is on the manager page, and otherwise returns false.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity

class CreditCardManagementFragment : ECWebPageFragment() {

    override fun getUrl(): String? {
        return if (ECShoppingApplication.isRelease()) {
            "${WebConstants.URL_CREDIT_CARD_MANAGER}?property=shopping"
        } else {
            "${WebConstants.URL_CREDIT_CARD_MANAGER}?property=shopping&appVer=2"
        }
    }

    override fun logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_CREDIT_CARD_MANAGER, ECScreenParams())
    }

    /**
     * Returns false whenever the web view has moved away from the manager URL, so the caller
     * decides what back does there.
     */
    override fun onGoBack(): Boolean {
        super.onGoBack()
        // A null url makes the safe call yield null, which is not equal to true. This route needs
        // an ECShoppingActivity host.
        if (mWebView.url?.contains(WebConstants.URL_CREDIT_CARD_MANAGER) == true) {
            (activity as ECShoppingActivity).popFragment()
            return true
        } else {
            return false
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CreditCardManagementFragment = CreditCardManagementFragment()
    }
}
