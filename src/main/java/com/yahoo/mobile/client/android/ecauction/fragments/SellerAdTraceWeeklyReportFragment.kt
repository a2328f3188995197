/*
 * Shows a seller's weekly report in a web page fragment configured through its arguments. Back
 * goes through web history first and then pops this fragment from the navigation controller.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle

import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

class SellerAdTraceWeeklyReportFragment : ECWebPageFragment() {
    /**
     * Returns false when the fragment is not valid or no navigation controller is found, so the
     * caller handles back.
     */
    override fun onBackPressed() = when {
        !isValid() -> false
        !webView.isDestroy && webView.canGoBack() -> {
            webView.goBack()
            true
        }
        else -> activity?.findNavigationController()?.let {
            it.popFragment()
            true
        } ?: false
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String) = SellerAdTraceWeeklyReportFragment().apply {
            arguments = Bundle().apply {
                putSerializable("page_type", ECWebView.PageType.SELLER_AD_TRACE_WEEKLY_REPORT)
                putString(ARG_WEEKLY_REPORT_URL, url)
                putInt("loading_style", 2)
                putBoolean("is_refresh", false)
            }
        }

        /**
         * Reads the URL stored by newInstance; null for a null bundle or a missing key.
         */
        fun getWeeklyReportUrl(bundle: Bundle?) = bundle?.getString(ARG_WEEKLY_REPORT_URL)

        private const val ARG_WEEKLY_REPORT_URL = "Seller_Ad_Trace_Weekly_Report"
    }
}
