/*
 * Decides whether a URI may be opened from chat. isLegalChatHost checks only the host against a
 * host list. isLegalChatLink first requires https, then accepts some hosts outright or
 * host-and-path pairs, and otherwise falls back to deep-link validation, an exact URL list and the
 * property-switch handler. Both lists are built lazily on first use and kept for the object's
 * lifetime.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.net.Uri
import com.yahoo.mobile.client.android.ecauction.AucEnvironment

object UrlValidateUtil {

    private const val PATH_SPONSORAD_EVENTLIST = "/tw/sponsorad/sponsorad_eventlist"
    private const val PATH_BILLING_CREDIT = "/tw/show/billingcredit"
    private const val PATH_COUPON_GROUP = "^/coupon/group/\\d+"
    private const val PATH_PROMO_ACTIVITY = "/tw/show/activity/join"

    /**
     * Combines the DeepLinkUtils host whitelist with five fixed hosts, then copies the result into
     * a read-only list.
     */
    private val legalChatHost: List<String> by lazy {
        mutableListOf<String>(*DeepLinkUtils.HOST_WHITE_LIST.toTypedArray()).also {
            with(it) {
                add("board.events.example")
                add("academy.events.example")
                add("promo.market.example")
                add("promo.portal.example")
                add("market.example")
            }
        }.toList()
    }

    private val extraLegalChatLink: List<String> by lazy {
        mutableListOf<String>().apply {
            // Because the property is lazy, the remotely controlled URLs are read only once, on
            // first access.
            addAll(FeatureControlUtils.getOnlineControlUrls("chat", "whiteList"))
            add("https://promo.portal.example/2019event/metro-express/rule.html")
            add(AucEnvironment.ApiEnv.Production.webHost)
        }.toList()
    }

    fun isLegalChatHost(uri: Uri): Boolean {
        return legalChatHost.contains(uri.host)
    }

    fun isLegalChatLink(uri: Uri): Boolean {
        // A null scheme makes equals return false, so scheme-less URIs are rejected here.
        if (!"https".equals(uri.scheme, ignoreCase = true)) {
            return false
        }
        uri.apply {
            when (host) {
                "academy.events.example", "board.events.example" -> return true
                "market.example" -> {
                    path?.also {
                        // An empty path is accepted, but a null path falls through to the checks
                        // below. Regex.matches needs the whole path to match, so
                        // "/coupon/group/123" passes and "/coupon/group/12a" does not.
                        if (it.isEmpty() ||
                            it == PATH_BILLING_CREDIT ||
                            it == PATH_SPONSORAD_EVENTLIST ||
                            Regex(PATH_COUPON_GROUP).matches(it)
                        ) {
                            return true
                        }
                    }
                }
                "promo.market.example" -> {
                    if (PATH_PROMO_ACTIVITY == path) {
                        return true
                    }
                }

            }
        }
        // The list check compares the full URL string, so query or fragment differences cause a
        // mismatch.
        return DeepLinkUtils.isValidDeepLink(uri.toString()) ||
                extraLegalChatLink.contains(uri.toString()) ||
                AucEnvironment.config.switchPropertyDeepLinkHandler.shouldSwitchToOtherProperty(uri.toString())
    }
}
