/*
 * Holds three allow lists (exact hosts, path fragments and URL prefixes) that WebEventHelper
 * consults to keep a URL loading in the WebView. create builds them from built-in defaults plus
 * optional remotely supplied entries. Each check function answers whether one part of a URL
 * matches.
 */
package com.yahoo.mobile.client.android.ecshopping.webview

import android.net.Uri
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants

/**
 * Web whitelist,
 *   1. check process whitelist
 *   2. check hybrid native page whitelist
 */
class WebWhitelist(
        private val hosts: Set<String>,
        private val paths: Set<String>,
        private val urls: Set<String>) {

    companion object {

        /**
         * Remote lists only add to the defaults and never remove entries; a null list is skipped,
         * and the sets drop duplicates.
         */
        @JvmStatic
        fun create(
                remoteHosts: List<String>?,
                remotePaths: List<String>?,
                remoteUrls: List<String>?
        ): WebWhitelist {

            // host
            val defaultHosts = mutableSetOf(
                    "guce.yahoo.com",
                    "guce.login.yahoo.com",
                    "guce.yahoo.net",
                    "guce.quatador.com",
                    "consent.yahoo.com" // cookie consent
            ).apply {
                // Hosts listed in WebConstants join the default host set.
                addAll(WebConstants.WEB_URL_ECSHOPPING_OUTSOURCING)
            }

            // path
            val defaultPaths = mutableSetOf(
                    "activity/actregister.aspx",
                    "activity/actregister_m.aspx",
                    "activity/activity950",
                    "myaccount/reward",
                    "checkout/preview",
                    "checkout/payment",
                    "checkout/payok",
                    "checkout/prestorepickup",
                    "checkout/poststorepickup",
                    "convStore/select",
                    "mcart/preview",
                    "mcart/payment",
                    "mcart/payok",
                    "help/helper.asp" // faq
            )

            // url
            val defaultUrls = mutableSetOf(
                    "https://tw.promo.yahoo.com/games"
            )

            if (remoteHosts != null) {
                defaultHosts.addAll(remoteHosts)
            }
            if (remotePaths != null) {
                defaultPaths.addAll(remotePaths)
            }
            if (remoteUrls != null) {
                defaultUrls.addAll(remoteUrls)
            }

            return WebWhitelist(defaultHosts, defaultPaths, defaultUrls)
        }
    }

    /**
     * @param host without scheme
     */
    fun checkHost(host: String): Boolean {
        // Exact, case-sensitive match against the host set, so subdomains of a listed host do not
        // pass.
        return hosts.contains(host)
    }

    /**
     * @param path without query string
     */
    fun checkPath(path: String): Boolean {
        // Substring match: any path containing a listed fragment passes, for example
        // /mcart/payment/step2 matches mcart/payment.
        return paths.any {
            path.contains(it)
        }
    }

    /**
     * full url, starting with a listed url on that url's host
     */
    fun checkUrl(url: String): Boolean {
        return urls.any {
            // A prefix match alone is not enough. A listed URL that ends at its host is also a
            // prefix of URLs whose host merely begins the same way, so the parsed hosts must also
            // be equal, ignoring case.
            url.startsWith(it) && Uri.parse(url).host.equals(Uri.parse(it).host, ignoreCase = true)
        }
    }
}
