/*
 * Logs a launch event for an incoming deep link intent. logDeeplinkEvent is the only public entry
 * point. It picks one source in a fixed order: Facebook app link data, a Google referrer, an https
 * link, or the app's own scheme. For the chosen source it builds a JSON referral string from the
 * link's act, co and co2 query parameters. It also maps the link to a landing screen name and
 * sends everything to SplunkTracker in one call. The private helpers keep no state between calls.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils

object DeeplinkTracker {
    private const val FB = "facebook"
    private const val GOOGLE = "google"
    private const val GOOGLE_LINK = "com.google.android"
    private const val KEY_NAME_APPLINK_DATA = "al_applink_data"
    private const val KEY_NAME_TARGET = "target_url"
    private const val SCHEME_AUCTIONS = "yecauction"
    private const val SCHEME_HTTPS = "https"
    private const val UNKNOWN = "unknown"

    // Facebook app links carry the original target URL inside the applink data bundle
    private fun getIntentTargetUrl(intent: Intent): Uri? {
        // A missing bundle or missing target string returns null, which lets logDeeplinkEvent fall
        // through to its Google and scheme checks.
        val facebookApplinkData = intent.getBundleExtra(KEY_NAME_APPLINK_DATA) ?: return null

        val value =
            facebookApplinkData.getString(KEY_NAME_TARGET)
                ?: return null
        return Uri.parse(value)
    }

    private fun getLandingScreen(intentData: Uri?): String? {
        // Starts as "unknown", so a null Uri or any type without a mapping below returns "unknown"
        // rather than null.
        var screenName: String? = UNKNOWN
        if (intentData != null) {
            when (DeepLinkUtils.getType(intentData)) {
                DeepLinkUtils.UriType.INDEX -> screenName = FlurryTracker.SCREEN_NAME_DISCOVER.name
                DeepLinkUtils.UriType.ITEM -> screenName = "item_main"
                DeepLinkUtils.UriType.CATEGORY -> screenName =
                    FlurryTracker.SCREEN_NAME_CATEGORY_HOME.name
                DeepLinkUtils.UriType.LEAF_CATEGORY -> screenName =
                    FlurryTracker.SCREEN_NAME_CATEGORY_SUB.name
                DeepLinkUtils.UriType.LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN -> screenName =
                    FlurryTracker.SCREEN_NAME_CATEGORY_LISTING.name
                DeepLinkUtils.UriType.BOOTH -> screenName = "booth_listing"
                DeepLinkUtils.UriType.SEARCH -> screenName = "search_listing"
                DeepLinkUtils.UriType.ITEM_QNA_BUYER -> screenName =
                    FlurryTracker.SCREEN_NAME_QNA_BUYER.name
                DeepLinkUtils.UriType.ITEM_QNA_SELLER -> screenName =
                    FlurryTracker.SCREEN_NAME_QNA_SELLER.name
                DeepLinkUtils.UriType.ORDER_BUYER, DeepLinkUtils.UriType.ORDER_SELLER -> screenName =
                    "order_details"
                DeepLinkUtils.UriType.POST -> screenName = "post_info"
                DeepLinkUtils.UriType.RATING_BUYER -> screenName =
                    FlurryTracker.SCREEN_NAME_RATING_BUYER.name
                DeepLinkUtils.UriType.RATING_SELLER -> screenName =
                    FlurryTracker.SCREEN_NAME_RATING_SELLER.name
                DeepLinkUtils.UriType.RATING_LIST -> screenName = "linkRatingList"
                DeepLinkUtils.UriType.RATING_REPLY -> screenName = "linkRatingReply"
                DeepLinkUtils.UriType.CAMPAIGN -> screenName = FlurryTracker.SCREEN_NAME_CAMPAIGN_WEB.name
                // These cases intentionally leave the "unknown" default in place.
                DeepLinkUtils.UriType.UNKNOWN, DeepLinkUtils.UriType.INVALID_DOMAIN -> { }
                // The other link types have no landing screen name either.
                else -> { }
            }
        }
        return screenName
    }

    private fun getReferral(appLinkUri: Uri?): String? {
        // Each field keeps its empty-string default unless the query value is non-blank; for
        // example ?act=a&co=%20 yields act "a", co "" and co2 "".
        val referralParams = ReferralParams()
        if (appLinkUri != null) {
            val act = appLinkUri.getQueryParameter("act")
            val co = appLinkUri.getQueryParameter("co")
            val co2 = appLinkUri.getQueryParameter("co2")
            if (!act.isNullOrBlank()) {
                referralParams.act = act
            }
            if (!co.isNullOrBlank()) {
                referralParams.co = co
            }
            if (!co2.isNullOrBlank()) {
                referralParams.co2 = co2
            }
        }
        // Serialization of the holder is delegated to StringUtils.toJson.
        return StringUtils.toJson(referralParams)
    }

    fun logDeeplinkEvent(intent: Intent?) {
        // Without intent data nothing is logged, even when Facebook app link extras are present.
        if (intent == null) return
        val intentData = intent.data ?: return
        val intentTargetUrl = getIntentTargetUrl(intent)
        // The referrer is only checked by whether its toString contains GOOGLE_LINK.
        val referrerData = intent.getParcelableExtra<Parcelable?>(Intent.EXTRA_REFERRER)
        val intentScheme = intent.scheme
        val landingScreen = getLandingScreen(intentData)
        // An empty eventType means no branch below matched, and the final check uses that to skip
        // logging.
        var eventType = ""
        var referral: String? = ""
        var linkSource: String = UNKNOWN
        var referringEntity: String? = UNKNOWN
        var landingUrl = UNKNOWN
        var deviceModel = UNKNOWN
        // Precedence matters: an https link opened with a Google referrer is logged as
        // applaunch_index, not applaunch_deeplink.
        if (intentTargetUrl != null) {
            // The referral comes from the Facebook target URL, not from the intent's own data Uri.
            referral = getReferral(intentTargetUrl)
            landingUrl = intentTargetUrl.toString()
            eventType = "applaunch_facebook"
            linkSource = FB
            referringEntity = FB
            deviceModel = FB
        } else if (referrerData != null &&
            referrerData.toString().contains(GOOGLE_LINK)
        ) {
            referral = getReferral(intentData)
            landingUrl = intentData.toString()
            eventType = "applaunch_index"
            linkSource = GOOGLE
            referringEntity = GOOGLE
            deviceModel = GOOGLE
        } else if (SCHEME_HTTPS == intentScheme) {
            referral = getReferral(intentData)
            landingUrl = intentData.toString()
            // The host may be null for a Uri without an authority.
            referringEntity = intentData.host
            linkSource = intentData.toString()
            eventType = "applaunch_deeplink"
        } else if (SCHEME_AUCTIONS == intentScheme) {
            // App-scheme launches keep linkSource, referringEntity and deviceModel at "unknown".
            referral = getReferral(intentData)
            landingUrl = intentData.toString()
            eventType = "applaunch_uri"
        }

        // Any other scheme, such as plain http, logs nothing.
        if (!TextUtils.isEmpty(eventType)) {
            SplunkTracker.logDeepLinkReferral(
                eventType,
                landingScreen,
                referral,
                linkSource,
                referringEntity,
                landingUrl,
                deviceModel
            )
        }
    }

    /**
     * Holds the three query values that getReferral collects and passes to StringUtils.toJson.
     */
    private class ReferralParams {
        var act: String? = ""
        var co: String? = ""
        var co2: String? = ""
    }
}
