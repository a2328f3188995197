/*
 * Decides what a WebView should do with a URL it is about to load and returns a
 * WebEventHelperResult. shouldOverrideUrlLoading runs a fixed sequence of checks, and the first
 * that matches wins. The order is: invalid input, the tel scheme, activity-register deep links,
 * pages needing the mdysd cookie, same-page loads compared against the initial and current URL,
 * login hosts, share links, the WebWhitelist, and finally shopping deep links versus external
 * links. Cookies for the URL come from the injected CookieManager.
 */
package com.yahoo.mobile.client.android.ecshopping.webview

import android.net.Uri
import android.webkit.CookieManager
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils
import com.yahoo.mobile.client.android.libs.planeswalker.PWSocialSharingUtils
import com.yahoo.mobile.client.share.logging.Log

class WebEventHelper(
        private val cookieManager: CookieManager,
        private val whitelist: WebWhitelist) {

    companion object {
        const val TAG = "WebEventHelper"
    }

    /**
     * @param url        not yet loaded
     * @param initialUrl the first loaded
     * @param currentUrl last loaded
     */
    fun shouldOverrideUrlLoading(
            url: String?,
            initialUrl: String? = null,
            currentUrl: String? = null): WebEventHelperResult {

        Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [$url]")
        // Null, empty or blank input, or a URL that UriUtils.checkUrl reduces to blank, stops here
        // before any parsing.
        if (url.isNullOrBlank()) {
            return WebEventHelperResult.InvalidUrl
        }
        if (UriUtils.checkUrl(url, TAG).isBlank()) {
            return WebEventHelperResult.InvalidUrl
        }

        val uri = Uri.parse(url)
        // Missing URL parts become empty strings, so the case-insensitive comparisons below never
        // receive null.
        val urlScheme = uri.scheme ?: ""
        val urlHost = uri.host ?: ""
        val urlPath = uri.path ?: ""
        val urlQuery = uri.query ?: ""
        // Cookie string for this URL; it is used only to test for the mdysd cookie.
        val cookie = cookieManager.getCookie(url) ?: ""

        // tel deep link
        if ("tel".equals(uri.scheme, true)) { // protocol: case insensitive
            return WebEventHelperResult.CallTelephone
        }

        // activity-register deep link
        if (DeepLinkUtils.isActivityRegister(uri)) {
            // Adds landing=1 and m=1 only when absent, so values the link already carries are
            // kept. With the mdysd cookie the modified URL is loaded directly; otherwise it is
            // wrapped for login first.
            val uriBuilder = uri.buildUpon()
            if (uri.getQueryParameter("landing") == null) {
                uriBuilder.appendQueryParameter("landing", "1")
            }
            if (uri.getQueryParameter("m") == null) {
                uriBuilder.appendQueryParameter("m", "1")
            }
            val modifiedUrl = uriBuilder.toString()
            return if (UriUtils.hasCookie(cookie, "mdysd")) {
                WebEventHelperResult.Redirect(modifiedUrl)
            } else {
                WebEventHelperResult.RedirectLoginRequired(
                        UriUtils.handleInjectMdysdCookieUrl(modifiedUrl))
            }
        }

        // check need inject
        if (UriUtils.needInjectMdysdCookie(url)) {
            // Same cookie rule as above, but when mdysd exists the original URL keeps loading
            // unchanged.
            return if (UriUtils.hasCookie(cookie, "mdysd")) {
                WebEventHelperResult.ContinueLoading
            } else {
                WebEventHelperResult.RedirectLoginRequired(
                        UriUtils.handleInjectMdysdCookieUrl(url))
            }
        }

        // compare first url, internal redirect check
        if (initialUrl?.isNotBlank() == true) {
            // Scheme, host and path are compared ignoring case and the query is not compared, so
            // reloading the first page with different parameters stays in the WebView.
            val initialUri = Uri.parse(initialUrl)
            if (urlScheme.equals(initialUri.scheme, true) &&
                urlHost.equals(initialUri.host, true) &&
                urlPath.equals(initialUri.path, true)) {

                return WebEventHelperResult.ContinueLoading
            }
        }

        // compare previous url, internal redirect check
        if (currentUrl?.isNotBlank() == true) {
            val currentUri = Uri.parse(currentUrl)
            val currentUrlHost = currentUri.host ?: ""
            // Accepts the same host or any subdomain of it; for example, current host b.c matches
            // a.b.c through the ".b.c" suffix. Path and query must then also match, ignoring case.
            if (urlHost.equals(currentUrlHost, true) ||
                    urlHost.endsWith(".$currentUrlHost", true)) {
                val currentUrlPath = currentUri.path ?: ""
                if (urlPath.equals(currentUrlPath, true)) {
                    val currentUrlQuery = currentUri.query ?: ""
                    if (urlQuery.equals(currentUrlQuery, true)) {
                        return WebEventHelperResult.ContinueLoading
                    }
                }
            }
        }

        // login
        if (urlHost.equals("mlogin.yahoo.com", true) ||
                urlHost.equals("login.yahoo.com", true)) {
            return if (urlPath.equals("/account/logout", true)) {
                WebEventHelperResult.LogoutUrl
            } else {
                WebEventHelperResult.LoginUrl
            }
        }

        // share
        val shareLink = PWSocialSharingUtils.getShareLink(uri)
        // A blank share link is treated the same as no link.
        if (shareLink?.isNotBlank() == true) {
            return WebEventHelperResult.Share(shareLink)
        }

        // whitelist check
        if (whitelist.checkHost(urlHost) ||
                whitelist.checkPath(urlPath) ||
                whitelist.checkUrl(url)) {

            return WebEventHelperResult.ContinueLoading
        }

        // shopping login page carrying a ".done" query keeps loading
        if (DeepLinkUtils.isShoppingHost(uri) && urlPath == "/login" &&
                urlQuery.contains(".done")) {

            return WebEventHelperResult.ContinueLoading
        }

        // outsourcing whitelist check
        val isShoppingDeeplink =
                DeepLinkUtils.isShoppingScheme(uri) ||
                DeepLinkUtils.isShoppingHost(uri) ||
                DeepLinkUtils.isRedirectHost(uri) ||
                ExternalLinkType.isMatchAnyType(uri)

        // URLs whose path contains any of these fragments go to the external browser even when
        // they are shopping links.
        val isExceptDeeplink = sequenceOf(
                "help/helper.asp",
                "usertool/qrycrm.asp",
                "usertool/qryprocess02.asp")
                .any {
                    urlPath.contains(it)
                }

        // Reached only when no earlier rule matched. A shopping scheme, shopping host, redirect
        // host or known external link type keeps the URL inside the app.
        return if (isShoppingDeeplink && !isExceptDeeplink) {
            WebEventHelperResult.InternalUrl
        } else {
            WebEventHelperResult.OpenExternalBrowser
        }
    }
}
