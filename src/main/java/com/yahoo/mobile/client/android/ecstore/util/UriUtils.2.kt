package com.yahoo.mobile.client.android.ecstore.util

import android.net.Uri

import androidx.annotation.IdRes

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkRegistry
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

import java.util.Locale

fun Uri.isAppScheme(): Boolean {
    return "yecstore".equals(this.scheme, ignoreCase = true)
}

/**
 * Compares against the authority, which includes any port and user info, so
 * "m.tw.mall.yahoo.com:8080" does not match "m.tw.mall.yahoo.com".
 */
fun Uri.isHost(host: String, ignoreCase: Boolean = true): Boolean {
    return host.equals(this.authority, ignoreCase)
}

fun Uri.isStoreDomain(): Boolean {
    return isAppScheme() ||
            isDesktopDomain() ||
            isMobileDomain() ||
            isCampaignDomain() ||
            isHelpDomain() ||
            isEcouponDomain() ||
            isSearchDomain() ||
            isCartDomain()
}

fun Uri.isPathStartsWith(prefix: String): Boolean {
    return (this.path ?: "").startsWith(prefix)
}

fun Uri.isPathContains(text: String, ignoreCase: Boolean = false): Boolean {
    return (this.path ?: "").contains(text, ignoreCase)
}

fun Uri.isPathEndsWith(postfix: String): Boolean {
    return (this.path ?: "").endsWith(postfix)
}

fun Uri.isHostContains(text: String): Boolean {
    return (this.host ?: "").contains(text, ignoreCase = false)
}

fun Uri.isHttpsScheme(): Boolean {
    return "https".equals(this.scheme, ignoreCase = true)
}

fun Uri.isDesktopDomain(): Boolean {
    return matchAnyDomain(ECConstants.DOMAIN_STORE_PC_SITE_LIST)
}

fun Uri.isMobileDomain(): Boolean {
    // The PP hosts are accepted only in debug builds; release builds match the production host
    // alone.
    val isDebugMobileDomain = if (ECSuperEnvironment.buildType.isDebug) {
        // PP env
        (isHost("tw-tp2.pp.mall.yahoo.com") || isHost("tw-tcv-sc.pp.mall.yahoo.com") || isHost("tw-tp2-user.pp.mall.yahoo.com"))
    } else {
        false
    }
    return isHost("m.tw.mall.yahoo.com") || isDebugMobileDomain
}

fun Uri.isCampaignDomain(): Boolean {
    // Debug builds also accept the PP campaign host
    val debugCampaignDomainMatch = if (ECSuperEnvironment.buildType.isDebug)
        isHost("tw-tp2-user.pp.mall.yahoo.com") else false
    return isHost("tw.user.mall.yahoo.com") ||
            debugCampaignDomainMatch
}

fun Uri.isHelpDomain(): Boolean {
    return isHost("tw.help.yahoo.com")
}

fun Uri.isEcouponDomain(): Boolean {
    return isHost("tw.rcv.mall.yahoo.com")
}

fun Uri.isSearchDomain(): Boolean {
    return isHost("tw.search.mall.yahoo.com")
}

fun Uri.isCartDomain(): Boolean {
    return matchAnyDomain(ECConstants.DOMAIN_STORE_CART_LIST)
}

fun Uri.isPartnerDomain(): Boolean {
    val allowList = DeepLinkRegistry.partnerAllowList
    return if (isHttpsScheme()) {
        val uri = this.toString()
        val pathUrl = uri.substringAfter("://")
        allowList.any {
            // An empty entry would prefix every URL, so it is skipped.
            it.isNotEmpty() && pathUrl.startsWith(it)
        }
    } else {
        false
    }
}

fun Uri.matchAnyDomain(domains: List<String>): Boolean {
    val host = this.host ?: return false
    // Exact host match after lowercasing; subdomains of a listed host do not match.
    return domains.contains(host.lowercase(Locale.getDefault()))
}

@IdRes
fun Uri.parseSort(): Int {
    val s = this.getQueryParameter("s")
    val o = this.getQueryParameter("o")

    // Any pair not listed, including missing parameters, falls back to popularity.
    return when {
        s == "created" && o == "desc" -> R.id.ymnc_filter_sort_publish_desc
        s == "price" && o == "asc" -> R.id.ymnc_filter_sort_price_asc
        s == "price" && o == "desc" -> R.id.ymnc_filter_sort_price_desc
        s == "salerank" && o == "desc" -> R.id.ymnc_filter_sort_popularity_sc
        else -> R.id.ymnc_filter_sort_popularity_sc // default value
    }
}
