/*
 * Shows the VVIP chat page in a web view on top of ECWebPageFragment. getUrl takes the VVIP chat
 * base URL from WebEnvironment and, when a user is logged in, adds the current account's guid as
 * the "teutk" query parameter. onCreate hides the tab bar, search menu and options menu and sets
 * the title. Links with the same scheme and host as the initial page load inside the web view;
 * other links go to the parent's handling.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.constant.WebEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker

class ECMyAccountVVIPChatFragment : ECWebPageFragment() {

    override fun getUrl(): String {
            val webEnv = WebEnvironment.getVvipChatEnvironment()
            val builder = Uri.parse(webEnv.url).buildUpon()
            if (ECAccountUtils.isLogin()) {
                val currentAccount = ECAccountUtils.currentAccount
                builder.appendQueryParameter("teutk", currentAccount?.guid)
            }
            return builder.toString()
        }

    override fun logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_VVIP_CHAT, ECScreenParams())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasTabBar(false)
        // Besides clearing the flag, this pushes the current search condition to the activity.
        setHasSearchMenu(false)
        setHasOptionsMenu(false)
        mTitle = getString(R.string.shp_vvip_chat_title)
    }

    override fun onPause() {
        super.onPause()
        // Reads the cookies for the current page URL and writes them straight back through
        // CookieManager on every pause.
        val pageUrl = url
        val cookies = CookieManager.getInstance().getCookie(pageUrl)
        CookieManager.getInstance().setCookie(pageUrl, cookies)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val reqScheme = uri.scheme ?: ""
        val reqHost = uri.host ?: ""
        // Without an initial page URL every link is left to the parent's handling.
        if (mWebView.initialPageUrl != null) {
            val orgUri = Uri.parse(mWebView.initialPageUrl)
            // Both parts are compared ignoring case, so a different path on the same host also
            // stays in the web view.
            if (reqScheme.equals(orgUri.scheme, ignoreCase = true) &&
                reqHost.equals(orgUri.host, ignoreCase = true))
                return false    // The same scheme and host, keep browsing
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    companion object {

        @JvmStatic
        fun newInstance(): ECMyAccountVVIPChatFragment {
            val fragment = ECMyAccountVVIPChatFragment()
            // Every instance made by this factory has file chooser support turned on.
            fragment.mShouldSupportFileChooser = true
            return fragment
        }
    }

}
