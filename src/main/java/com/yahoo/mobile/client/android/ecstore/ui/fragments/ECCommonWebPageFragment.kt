/*
 * Hosts a general web page whose URL is passed in the commonWebPage argument. The factory marks
 * the page as a store page when the URL's host is a store domain. The view's settings fit pages to
 * the screen width and allow pinch zoom. Each finished page's title becomes the activity title.
 * When the current page is a store-domain /mcart/preview page, navigation can be handed to a deep
 * link instead of being loaded.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.isStoreDomain

open class ECCommonWebPageFragment : ECWebPageFragment() {
    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(
            url: String?,
            isDeepLink: Boolean = false,
        ): ECCommonWebPageFragment {
            val fragment = ECCommonWebPageFragment().apply {
                this.arguments = bundleOf("commonWebPage" to url)
                // A null URL or a non-store host both give COMMON_WEBPAGE; only a store-domain URL
                // gives STORE_COMMON_WEBPAGE.
                pageType = url?.toUri()?.let {
                    if (it.isStoreDomain()) {
                        ECWebView.PageType.STORE_COMMON_WEBPAGE
                    } else {
                        ECWebView.PageType.COMMON_WEBPAGE
                    }
                } ?: ECWebView.PageType.COMMON_WEBPAGE
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)?.apply {
            webView?.settings?.apply {
                // zoom out content to fit the screen width
                loadWithOverviewMode = true
                // responsive webview, support <meta name="viewport" content="width=device-width">
                useWideViewPort = true
                // enable zoom in/out without on-screen controls
                builtInZoomControls = true
                displayZoomControls = false
            }
        }
        return view
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webView?.let {
            // A page with no title clears the activity title to an empty string.
            baseTitle = it.title ?: ""
            activity?.title = baseTitle
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // With no current page URL there is nothing to check, so default handling applies.
        if (view.url == null) {
            return super.shouldOverrideUrlLoading(view, url)
        }

        // The domain and path checks use the page being left (view.url), while the switch decision
        // and the deep link use the target url.
        val uri = view.url!!.toUri()
        if (uri.isStoreDomain()) {
            if (uri.path == "/mcart/preview") {
                // deeplink should be switched to other property.
                val shouldDelegate = StoEnvironment.config.switchPropertyDeepLinkHandler.shouldSwitchToOtherProperty(url)
                if (shouldDelegate) {
                    val runnable = UriUtils.createDeepLinkRunnable(url, activity)
                    // If the handler declines or no runnable can be built, control falls through
                    // to the default handling below.
                    if (runnable != null) {
                        runnable.run()
                        // Returning true stops the WebView from loading the target itself.
                        return true
                    }
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
