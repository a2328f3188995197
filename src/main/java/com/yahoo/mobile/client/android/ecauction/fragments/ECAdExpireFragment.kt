/*
 * Shows an ad-expire link in a web page with refresh turned off. newInstance packs the page type,
 * the link and the loading options into the arguments. getAdExpireLink reads the link back from
 * such a bundle. Back steps through web history first and then pops this fragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlin.jvm.JvmStatic

class ECAdExpireFragment : ECWebPageFragment() {

    override fun getToolbarTitle(): String {
        return getString(R.string.auc_notification_ad_expire)
    }

    /**
     * Order: an invalid fragment is never handled; next comes web history, then popping via the
     * navigation controller, and false if no controller is found.
     */
    override fun onBackPressed(): Boolean {
        if (!isValid) {
            return false
        }
        if (!webView.isDestroy && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        activity?.findNavigationController()?.run {
            popFragment()
            return true
        }
        return false
    }

    companion object {
        private const val ARG_AD_EXPIRE_LINK = "Ad_Expire_link"

        /**
         * Returns null when the bundle is null or holds no link.
         */
        fun getAdExpireLink(bundle: Bundle?): String? {
            return bundle?.getString(ARG_AD_EXPIRE_LINK)
        }

        @JvmStatic
        fun newInstance(link: String): ECAdExpireFragment {
            val fragment = ECAdExpireFragment()
            val args = Bundle()
            args.putSerializable("page_type", ECWebView.PageType.AD_EXPIRE)
            args.putString(ARG_AD_EXPIRE_LINK, link)
            args.putInt("loading_style", 2)
            args.putBoolean("is_refresh", false)
            fragment.arguments = args
            return fragment
        }
    }
}
