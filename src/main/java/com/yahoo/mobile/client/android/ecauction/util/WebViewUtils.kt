/*
 * Classifies a URL for the WebView: shouldHandleByOutAppBrowser returns true for the out-app
 * browser and false to keep it in the WebView, as its inline comments put it. A fixed chain of
 * tests runs in order and the first hit wins, so moving a test changes which list prevails. The
 * chain mixes remote lists from FeatureControlUtils with the hardcoded arrays below.
 * matchesUrlEntry and isHostOrSubdomain do the host-aware matching for some lists, while others
 * use plain substring tests, and nothing is kept between calls.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.net.Uri
import android.text.TextUtils
import java.util.Locale

class WebViewUtils {

    companion object {
        /**
         * 7-11 取貨付款
         */
        private val SEVEN_ELEVEN_URL_LIST = arrayOf(
            "emap.shopping7.com.tw",
            "emap.presco.com.tw",
            "emap.pcsc.com.tw"
        )

        /**
         * 全家取貨付搀
         */
        private val FAMI_URL_LIST = arrayOf(
            "mfme.map.com.tw"
        )

        private const val INTENT_PROTOCOL = "intent"
        private const val MARKET_PROTOCOL = "market"
        private const val URL_PARAMETER_FOR_OUT_APP = "outapp"
        /**
         * Holds two kinds of entry: scheme-prefixed URLs, matched as a URL prefix on the same
         * host, and bare hosts, matched as that host or any subdomain.
         */
        private val WHITE_LIST = arrayOf(
            "https://tw.user.mall.yahoo.com/my/point",
            "https://tw.buy.yahoo.com/activity/",
            "https://m.tw.buy.yahoo.com/activity/",
            "https://tw.mall.yahoo.com/activity",
            "http://tw.promo.yahoo.com/",
            "https://tw.promo.bid.yahoo.com/",
            "https://edit.yahoo.com/config/ylc_check?.lang=zh-Hant-TW&.done=https%3A%2F%2Flogin.yahoo.com%2Ffs%2F1.0%2Fgetauthdata",
            "guce.yahoo.net",
            "guce.yahoo.com",
            "guce.login.yahoo.com",
            "guce.quatador.com",
            "aucboard.campaign.yahoo.com.tw",
            "yauctionuniversity.campaign.yahoo.com.tw",
            "https://yahoo-auction-hot.tumblr.com",
            "https://auchelp.tumblr.com",
            "https://ybidding.tumblr.com"
        )
        /**
         * Matched as plain case-sensitive substrings of the whole URL, query included, so these
         * entries need no scheme.
         */
        private val OPEN_OUT_APP_BROWSER_FROM_SPECIFIC_URL_LIST = arrayOf(
            "tw.campaign.bid.yahoo.com/activity?p=auc-1-0-141210-login1",
            "tw.promo.yahoo.com/2014mall/0501point",
            "tw.bid.yahoo.com/myauc?linkWlpPockii=true"
        )

        /**
         * open a new window, browsing.
         */
        private val OPEN_NEW_BROWSE_ONLY_DOMAIN_LIST = arrayOf(
            "tw.mall.yahoo.com",
            "tw.buy.yahoo.com",
            "tw.user.mall.yahoo.com",
            "play.google.com",
            "www.ctbcbank.com"
        )

        /**
         * Matched through matchesUrlEntry, so a subdomain of these hosts also stays in the
         * WebView, unlike the exact host test for the convenience-store lists.
         */
        private val THREE_D_VERIFY_LIST = arrayOf(
            "nmpi.ctbcbank.com",
            "family.ctbcbank.com",
            "secureauthentication.apac.citibank.com",
            "acs.nccc.com.tw",
            "www.acs3d.fisc.com.tw"

        )

        @JvmStatic
        @JvmOverloads
        fun shouldHandleByOutAppBrowser(url: String, defaultValue: Boolean = false): Boolean {
            val uri = Uri.parse(url)
            val uriPath = uri.path ?: ""
            val host = uri.host ?: ""
            val scheme = uri.scheme ?: ""

            // The whole URL is lowercased before the query is read, so OUTAPP=1 counts like
            // outapp=1, but only the exact value 1 counts: outapp=true or outapp=01 fall through.
            val lowerCaseUrl = url.lowercase(Locale.getDefault())
            val lowerCaseUri = Uri.parse(lowerCaseUrl)
            val outappFlagValue = lowerCaseUri.getQueryParameter(URL_PARAMETER_FOR_OUT_APP)
            val useOutApp = !TextUtils.isEmpty(outappFlagValue) && "1" == outappFlagValue

            val whiteList = FeatureControlUtils.getOnlineControlUrls("webView", "whiteList")
            val blackList = FeatureControlUtils.getOnlineControlUrls("webView", "blackList")
            if (scheme == MARKET_PROTOCOL || scheme == INTENT_PROTOCOL) {
                return true
            } else if (host.equals("mlogin.yahoo.com", ignoreCase = true) ||
                host.equals("login.yahoo.com", ignoreCase = true)
            ) {
                return true
            } else if (useOutApp) {
                // outapp=1 in the query forces the Out App Browser.
                return true
            } else {
                /**
                 * If URL contains a specific URL, use Out App Browser.
                 */
                for (url2 in OPEN_OUT_APP_BROWSER_FROM_SPECIFIC_URL_LIST) {
                    if (url.contains(url2)) {
                        return true
                    }
                }

                /**
                 * Check official White-list.
                 * 若URL contain 指定網址, WebView can handle.
                 */
                for (url2 in whiteList) {
                    // The remote whitelist runs before the remote blacklist, so a URL on both
                    // stays in the WebView.
                    if (matchesUrlEntry(url, host, url2)) {
                        return false
                    }
                }

                /**
                 * Check official black-list.
                 * If URL contain black-list URL, use Out App Browser.
                 */
                for (url2 in blackList) {
                    if (url.contains(url2)) {
                        return true
                    }
                }

                /**
                 * Check internal whiteList url.
                 * 若URL contain 指定網址, WebView can handle.
                 */
                for (whiteUrl in WHITE_LIST) {
                    if (matchesUrlEntry(url, host, whiteUrl)) {
                        return false
                    }
                    val whiteUri = Uri.parse(whiteUrl)
                    // Bare-host entries parse with no host, and host here is never null, so this
                    // test only fires for scheme entries: same host, case-sensitive, with the
                    // entry path anywhere in the URL path.
                    if (host == whiteUri.host && uriPath.contains(whiteUri.path!!)) {
                        return false
                    }
                }

                for (url3 in OPEN_NEW_BROWSE_ONLY_DOMAIN_LIST) {
                    if (url.contains(url3)) {
                        return true
                    }
                }

                // 若domain名稱含yahoo.com, WebView can handle.
                if (isHostOrSubdomain(host, "yahoo.com") || isHostOrSubdomain(host, "yahoo.com.tw")) {
                    return false
                }

                // 7-11 / 全家的 取貨付款/繳費單支付頁, 3d驗證不開新窗
                for (urlSevenEleven in SEVEN_ELEVEN_URL_LIST) {
                    if (host.equals(urlSevenEleven, ignoreCase = true)) {
                        return false
                    }
                }

                for (urlFami in FAMI_URL_LIST) {
                    if (host.equals(urlFami, ignoreCase = true)) {
                        return false
                    }
                }

                for (url5 in THREE_D_VERIFY_LIST) {
                    if (matchesUrlEntry(url, host, url5)) {
                        return false
                    }
                }
                return defaultValue
            }
        }

        /**
         * Empty host or domain never matches, so a hostless URL cannot pass as a subdomain.
         */
        private fun isHostOrSubdomain(host: String, domain: String): Boolean {
            if (host.isEmpty() || domain.isEmpty()) return false
            return host.equals(domain, ignoreCase = true) ||
                host.endsWith(".$domain", ignoreCase = true)
        }

        private fun matchesUrlEntry(url: String, host: String, entry: String): Boolean {
            if (entry.isEmpty()) return false
            if (entry.contains("://")) {
                if (!url.startsWith(entry, ignoreCase = true)) return false
                val entryHost = Uri.parse(entry).host ?: return false
                return host.equals(entryHost, ignoreCase = true)
            }
            val slash = entry.indexOf('/')
            val entryHost = if (slash >= 0) entry.substring(0, slash) else entry
            if (!isHostOrSubdomain(host, entryHost)) return false
            if (slash < 0) return true
            val rest = url.substringAfter(host, "")
            return rest.startsWith(entry.substring(slash), ignoreCase = true)
        }
    }
}
