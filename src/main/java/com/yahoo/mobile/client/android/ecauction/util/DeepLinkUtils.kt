package com.yahoo.mobile.client.android.ecauction.util

import android.net.Uri
import android.util.Patterns

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ChatAutoQnaManagementFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECMainPostFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyAuctionLiveProfileFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.FlashSaleListMainFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ImageAccessibleWebPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LiveHallFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForHelperFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForViewerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SubCategoryFragment
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.AdvertisementDashboardDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicLoginDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.CartStep0DeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatBroadcastChannelDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatBroadcastMeDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatRoomListDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatWithAppendingOrderIdDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatWithAppendingProductIdDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.CreateLiveDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.FlashSaleDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ListingQADetailDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.MyCouponListDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.OrderDetailDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.PostDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.RatingDetailDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.RatingListDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.RatingPostDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils.UriType.*
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.deeplink.MNCDeepLinkParser
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

object DeepLinkUtils {

    const val SCHEME_AUCTIONS = "yecauction"
    const val SCHEME_HTTPS = "https"

    /**
     * Hosts are compared exactly, so unlisted subdomains are rejected, apart from the
     * reward-points exception in getType.
     */
    val HOST_WHITE_LIST = listOf(
        "shop.portal.example",
        "lookup.shop.portal.example",
        "promo.shop.portal.example",
        "academy.promo.example",
        "notice.promo.example",
        "preview.shop.portal.example",
        "sandbox.shop.portal.example"
    )

    /**
     * UNKNOWN means the scheme and host are accepted but no path matched. INVALID_DOMAIN means the
     * scheme or host was rejected.
     */
    enum class UriType {
        INDEX,
        ITEM,
        BOOTH,
        BOOTH_SETTING,
        SEARCH,
        CATEGORY,
        LEAF_CATEGORY,
        ITEM_QNA_BUYER,
        ITEM_QNA_SELLER,
        ORDER_BUYER,
        ORDER_SELLER,
        POST,
        RATING_BUYER,
        RATING_SELLER,
        RATING_LIST,
        RATING_REPLY,
        LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN,
        CAMPAIGN,
        LIVE,
        LIVE_HALL,
        LIVE_PROFILE,
        CREATE_LIVE,
        CART_STEP0,
        CHAT,
        CHAT_WITH_MERCHANT_ID,
        CHAT_WITH_ORDER_ID,
        CHAT_LIST,
        CHAT_AUTO_QNA_SETTING,
        CHAT_VIDEO_POLICY,
        REWARD_POINTS,
        FLASH_SALE,
        CHAT_BROADCAST_ME,
        CHAT_BROADCAST_ME_CREATE,
        CHAT_BROADCAST,
        UNKNOWN,
        INVALID_DOMAIN,
        MY_COUPON_LIST,
        COUPON,
        AEM,
        ESCROW,
        ADVERTISEMENT_DASHBOARD
    }

    /**
     * Unless a caller uses matches(), these patterns are applied with find() and can match
     * anywhere in the path.
     */
    private val PATTERN_ITEM: Pattern = Pattern.compile("/item/")
    private val PATTERN_BOOTH: Pattern = Pattern.compile("(/tw)?/(booth|mbooth)/")
    private val PATTERN_BOOTH_SHOW: Pattern = Pattern.compile("(/tw)?/show/auctions")
    private val PATTERN_BOOTH_SETTING: Pattern = Pattern.compile("/myauc/booth/profile")
    private val PATTERN_USER: Pattern = Pattern.compile("/tw/user/")
    private val PATTERN_SEARCH: Pattern = Pattern.compile("/search/")
    private val PATTERN_CATEGORY: Pattern = Pattern.compile("/tw/(.)+-category.html")
    private val PATTERN_CATEGORY_LEAF: Pattern = Pattern.compile("/tw/\\d+-category-leaf.html")
    private val PATTERN_ITEM_QNA_BUYER: Pattern = Pattern.compile("/myauc/itemqnadetail?")
    private val PATTERN_ITEM_QNA_SELLER: Pattern = Pattern.compile("/partner/itemqnadetail?")
    private val PATTERN_ORDER_BUYER: Pattern = Pattern.compile("/myauc/orderdetail?")
    private val PATTERN_ORDER_SELLER: Pattern = Pattern.compile("/partner/order/detail?")
    private val PATTERN_POST: Pattern = Pattern.compile("/partner/merchandise/select_type")
    private val PATTERN_RATING_BUYER: Pattern = Pattern.compile("/myauc/rating?")
    private val PATTERN_RATING_SELLER: Pattern = Pattern.compile("/partner/rating?")
    /**
     * Exactly 11 characters sit between the slashes, the length of "Y" plus ten digits, as in
     * "/rating/Y0123456789/listing".
     */
    private val PATTERN_RATING_LIST: Pattern = Pattern.compile("/rating/.{11}/listing")
    private val PATTERN_RATING_REPLY: Pattern = Pattern.compile("/rating/reply?")
    private val PATTERN_CATEGORY_LEAF_FILTER: Pattern = Pattern.compile("(/tw)?/product")
    private val PATTERN_CAMPAIGN_ACTIVITY: Pattern = Pattern.compile("/activity")
    /**
     * The live id is exactly 14 digits. Because of find(), longer digit runs also match.
     */
    private val PATTERN_LIVE: Pattern = Pattern.compile("/live/\\d{14}")
    private val PATTERN_CREATE_LIVE: Pattern = Pattern.compile("/live/create")
    private val PATTERN_LIVE_HALL: Pattern = Pattern.compile("/live/hall")
    /**
     * An optional prefix ending in "-" is allowed. For example, "/live/host/name-Y0123456789"
     * captures "Y0123456789".
     */
    private val PATTERN_LIVE_PROFILE: Pattern = Pattern.compile("/live/host/(?:.*-)?(Y\\d{10})")
    /**
     * This is anchored at the end so "/cart/overview" is left to PATTERN_MCART_STEP0, while
     * "/x/cart" still matches.
     */
    private val PATTERN_CART_STEP0: Pattern = Pattern.compile("/cart$")
    private val PATTERN_MCART_STEP0: Pattern = Pattern.compile("/cart/overview")
    private val PATTERN_CHAT: Pattern = Pattern.compile("/chat/Y\\d{10}")
    private val PATTERN_CHAT_LIST: Pattern = Pattern.compile("/chat/?")
    /**
     * This is used with matches(), so the whole path must be exactly the broadcast path.
     */
    private val PATTERN_BROADCAST = Pattern.compile("/broadcast/Y\\d{10}")
    private val PATTERN_BROADCAST_ME = Pattern.compile("/broadcast/me")
    private val PATTERN_AUTO_QNA_SETTING: Pattern = Pattern.compile("/myauc/chat/quickqna")
    private val PATTERN_CHAT_VIDEO_POLICY: Pattern = Pattern.compile("help/new_auc/policy/auc_messenger.html")
    private val PATTERN_MY_COUPON_LIST: Pattern = Pattern.compile("/myauc/coupon/list")
    private val PATTERN_COUPON: Pattern = Pattern.compile("coupon/group/\\d+")
    private val PATTERN_AEM_PAGE: Pattern = Pattern.compile("/act/")
    private val PATTERN_ESCROW: Pattern = Pattern.compile("/myauc/escrow")
    /**
     * This is a Kotlin Regex; containsMatchIn behaves like find() on the other patterns.
     */
    private val PATTERN_AD_DASHBOARD = Regex("/myauc/ad_dashboard")
    private val PATTERN_REWARD_POINTS = Pattern.compile("/my/point")
    private val PATTERN_FLASH_SALE = Pattern.compile("/flashsale")
    /**
     * The host must equal "portal.example" or end with ".portal.example". For example,
     * "a.portal.example" matches and "xportal.example" does not; callers lowercase the host first.
     */
    private val PATTERN_PORTAL_HOST: Pattern = Pattern.compile("(\\.|^)portal\\.example$")

    private val AUCTION_SCHEME_URI_TYPE_MAP = mapOf<String, UriType>(
        "listing" to UriType.ITEM,
        "booth" to UriType.BOOTH,
        "srp" to UriType.SEARCH,
        "cat" to UriType.CATEGORY,
        "activity" to UriType.CAMPAIGN
    )

    /**
     * This is false for chat links that carry "mid" or "orderid", and for every chat link while
     * chat is disabled.
     */
    @JvmStatic
    fun isChatUrl(url: String): Boolean {
        return UriType.CHAT == getType(Uri.parse(url))
    }

    /**
     * Whether the link opens a native page, that is, mappingUrlToFragment gives a fragment for it.
     */
    @JvmStatic
    fun isMapToNativePage(uriString: String?): Boolean =
        !uriString.isNullOrEmpty() && mappingUrlToFragment(uriString) != null

    /**
     * There is no tracking here. Types without a mapping give null, as do ITEM, BOOTH, LIVE and
     * LIVE_PROFILE links whose ids cannot be extracted.
     */
    @JvmStatic
    fun mappingUrlToFragment(uriString: String): Fragment? {
        val uri = Uri.parse(uriString)
        val type = getType(uri)
        var fragment: Fragment? = null

        when (type) {
            UriType.ITEM -> {
                fragment = getItemPageFragmentByUri(uri)
            }
            UriType.BOOTH -> {
                fragment = getFragmentByBoothUri(uri)
            }
            UriType.POST -> {
                fragment = ECMainPostFragment.newInstance()
            }
            UriType.SEARCH -> {
                fragment = SearchResultFragment.newInstance(getMNCSearchConditionData(uri))
            }
            UriType.LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN -> {
                val data = getMNCSearchConditionData(uri)
                val categoryId = getCategoryIdFromAdvancedSearchUri(uri)
                // The category is overridden only by an advanced-search "collection" value.
                // Otherwise the parsed search data is used unchanged.
                if (!categoryId.isNullOrEmpty()) {
                    data.category = MNCCategory.Builder().setId(categoryId).build()
                }
                fragment = SubCategoryFragment.newInstance(data)
            }
            UriType.CATEGORY,
            UriType.LEAF_CATEGORY -> {
                val data = getMNCSearchConditionData(uri)
                // This returns "" rather than null when no id can be extracted, so both cases are
                // checked here.
                val categoryId = getCategoryIdFromUri(uri, type)
                if (!categoryId.isNullOrEmpty()) {
                    data.category = MNCCategory.Builder().setId(categoryId).build()
                }
                fragment = SubCategoryFragment.newInstance(data)
            }
            UriType.LIVE -> {
                val liveUrl = uri.lastPathSegment
                if (!liveUrl.isNullOrEmpty()) {
                    fragment = LivePlayerForHelperFragment.newInstance(liveUrl)
                }
            }
            UriType.LIVE_PROFILE -> {
                val uriPath = uri.path
                if (uriPath != null) {
                    val matcher = PATTERN_LIVE_PROFILE.matcher(uriPath)
                    if (matcher.find()) {
                        // The last group is the Y-id, since the prefix group is non-capturing.
                        val userID = matcher.group(matcher.groupCount())
                        if (!userID.isNullOrEmpty()) {
                            fragment = ECMyAuctionLiveProfileFragment.newInstance(userID)
                        }
                    }
                }
            }
            UriType.FLASH_SALE -> {
                // The flash sale list opens with an empty list and index 0.
                fragment = FlashSaleListMainFragment.newInstance(emptyList(), 0)
            }
            else -> {
            }
        }

        return fragment
    }

    /**
     * Matching is by substring. Any whitelist hit returns null even if the URL also contains a
     * blacklisted entry; otherwise the first matching blacklist entry is returned. Both lists come
     * from online feature control under "deepLink".
     */
    private fun retrieveBlackUrl(uriString: String): String? {
        val whiteList = FeatureControlUtils.getOnlineControlUrls("deepLink", "whiteList")
        val blackList = FeatureControlUtils.getOnlineControlUrls("deepLink", "blackList")

        return if (whiteList.any { url ->
            uriString.contains(url)
        }) {
            null
        } else {
            blackList.firstOrNull {
                uriString.contains(it)
            }
        }
    }

    @Suppress("MagicNumber", "ComplexMethod", "LongMethod")
    fun getDeepLinkRunnable(
        activity: FragmentActivity,
        uriString: String?,
        isSplashEnd: Boolean,
        isDeepLink: Boolean
    ): AbsDeepLinkRunnable? {
        if (uriString.isNullOrEmpty()) {
            return null
        }
        uriString.let { url ->
            retrieveBlackUrl(url)?.takeIf { it.isNotEmpty() }?.let {
                // Blacklisted URL is started as an intent instead
                if (!PreferenceUtils.isEnableMonkey) {
                    // With the monkey preference on, no external intent is launched. Either way
                    // null is returned, so nothing opens in the app.
                    IntentUtils.startIntentFromUri(activity, it)
                }
                return null
            }

            val uri = Uri.parse(url)
            val uriType = getType(uri)
            // Rejected hosts return before any tracking is logged.
            if (uriType == INVALID_DOMAIN) {
                return null
            }

            val scheme = uri.scheme
            val targetUrl = uri.getQueryParameter("target_url")
            // A non-empty target_url switches the tracking event to "applaunch_facebook". For
            // CAMPAIGN and AEM, it also replaces the page that gets opened.
            val used = !targetUrl.isNullOrEmpty()

            when (uriType) {
                INDEX -> {
                    if (!isDeepLink) {
                        // do nothing
                    } else {
                        FlurryTracker.logEvent(
                            "applaunch_uri",
                            ECEventParams().setUriFormat("na", "na")
                                .setLoginStatus()
                                .setBCookie()
                        )
                        SplunkTracker.logWebDeepLink("linkIndex", uriString)
                    }
                }
                ITEM -> {
                    getItemPageFragmentByUri(uri)?.let {
                        // For in-app navigation (isDeepLink false), the fourth argument is passed
                        // as true; deep-link launches use the constructor's default.
                        return if (!isDeepLink) {
                            BasicDeepLinkRunnable(activity, it, isSplashEnd, true)
                        } else {
                            if (used) {
                                FlurryTracker.logEvent(
                                    "applaunch_facebook",
                                    ECEventParams().setLandingScreen("item_main")
                                        .setLoginStatus()
                                        .setBCookie()
                                )
                            } else {
                                if (scheme == SCHEME_AUCTIONS) {
                                    FlurryTracker.logEvent(
                                        "applaunch_uri",
                                        ECEventParams().setUriFormat("listing", "na")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                } else {
                                    FlurryTracker.logEvent(
                                        "applaunch_deeplink",
                                        ECEventParams().setLandingScreen("item_main")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                }
                            }
                            SplunkTracker.logWebDeepLink("linkItemPage", uriString)

                            BasicDeepLinkRunnable(activity, it, isSplashEnd)
                        }
                    }
                }
                CATEGORY,
                LEAF_CATEGORY,
                LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN -> {
                    // mappingUrlToFragment parses the string again and recomputes the type. The
                    // takeIf keeps only a result of the kind this branch expects, otherwise
                    // execution falls through to return null.
                    mappingUrlToFragment(uriString)?.takeIf { it is SubCategoryFragment }?.let {
                        if (isDeepLink) {
                            if (used) {
                                FlurryTracker.logEvent(
                                    "applaunch_facebook",
                                    ECEventParams().setLandingScreen("search_listing")
                                        .setLoginStatus()
                                        .setBCookie()
                                )
                            } else {
                                if (scheme == SCHEME_AUCTIONS) {
                                    FlurryTracker.logEvent(
                                        "applaunch_uri",
                                        ECEventParams().setUriFormat("cat", "na")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                } else {
                                    FlurryTracker.logEvent(
                                        "applaunch_deeplink",
                                        ECEventParams().setLandingScreen("category_listing")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                }
                            }
                            SplunkTracker.logWebDeepLink("linkCategoryPage", uriString)
                        }

                        // Tracking runs only for deep links, but the runnable is returned in both
                        // cases.
                        return BasicDeepLinkRunnable(activity, it, isSplashEnd, !isDeepLink)
                    }
                }
                BOOTH -> {
                    getFragmentByBoothUri(uri)?.let {
                        return if (!isDeepLink) {
                            BasicDeepLinkRunnable(activity, it, isSplashEnd, true)
                        } else {
                            if (used) {
                                FlurryTracker.logEvent(
                                    "applaunch_facebook",
                                    ECEventParams().setLandingScreen("booth_listing")
                                        .setLoginStatus()
                                        .setBCookie()
                                )
                            } else {
                                if (scheme == SCHEME_AUCTIONS) {
                                    FlurryTracker.logEvent(
                                        "applaunch_uri",
                                        ECEventParams().setUriFormat("booth", "na")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                } else {
                                    FlurryTracker.logEvent(
                                        "applaunch_deeplink",
                                        ECEventParams().setLandingScreen("booth_listing")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                }
                            }
                            SplunkTracker.logWebDeepLink("linkBoothPage", uriString)

                            BasicDeepLinkRunnable(activity, it, isSplashEnd)
                        }
                    }
                }
                // The incoming URI is ignored, and the fixed booth setting URL is opened instead.
                BOOTH_SETTING -> {
                    // protects by login
                    return BasicLoginDeepLinkRunnable(
                        activity,
                        ImageAccessibleWebPageFragment.newInstance(
                            ECConstants.BOOTH_SETTING_URL,
                            string(R.string.auc_myauction_management_booth_setting)
                        ),
                        isSplashEnd,
                        !isDeepLink
                    )
                }
                SEARCH -> {
                    mappingUrlToFragment(uriString)?.takeIf { it is ECSuperFragment }?.let {
                        return if (!isDeepLink) {
                            BasicDeepLinkRunnable(activity, it, isSplashEnd, true)
                        } else {
                            if (used) {
                                FlurryTracker.logEvent(
                                    "applaunch_facebook",
                                    ECEventParams().setLandingScreen("search_listing")
                                        .setLoginStatus()
                                        .setBCookie()
                                )
                            } else {
                                if (scheme == SCHEME_AUCTIONS) {
                                    FlurryTracker.logEvent(
                                        "applaunch_uri",
                                        ECEventParams().setUriFormat("srp", "na")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                } else {
                                    FlurryTracker.logEvent(
                                        "applaunch_deeplink",
                                        ECEventParams().setLandingScreen("search_listing")
                                            .setLoginStatus()
                                            .setBCookie()
                                    )
                                }
                            }

                            BasicDeepLinkRunnable(activity, it, isSplashEnd)
                        }
                    }
                }
                ITEM_QNA_BUYER -> {
                    val aid = uri.getQueryParameter("aid")
                    val sellerId = uri.getQueryParameter("sellerId")
                    val messageId = uri.getQueryParameter("messageId")

                    // sellerId must be present for the link to be accepted, even though only aid
                    // and messageId are passed on.
                    if (aid != null && messageId != null && sellerId != null) {
                        return if (!isDeepLink) {
                            ListingQADetailDeepLinkRunnable(activity, aid, messageId, ECListingQAItemDialogFragment.QAPageType.BUYER_QA, isSplashEnd, true)
                        } else {
                            FlurryTracker.logEvent(
                                    "applaunch_deeplink",
                                    ECEventParams().setLandingScreen("qna")
                                            .setLoginStatus()
                                            .setBCookie()
                            )
                            SplunkTracker.logWebDeepLink("linkItemQnABuyer", uriString)

                            ListingQADetailDeepLinkRunnable(activity, aid, messageId, ECListingQAItemDialogFragment.QAPageType.BUYER_QA, isSplashEnd)
                        }
                    }
                }
                ITEM_QNA_SELLER -> {
                    val aid = uri.getQueryParameter("aid")
                    val sellerId = uri.getQueryParameter("sellerId")
                    val messageId = uri.getQueryParameter("messageId")

                    if (aid != null && sellerId != null && messageId != null) {
                        return if (!isDeepLink) {
                            ListingQADetailDeepLinkRunnable(activity, aid, messageId, ECListingQAItemDialogFragment.QAPageType.SELLER_QA, isSplashEnd, true)
                        } else {
                            FlurryTracker.logEvent(
                                    "applaunch_deeplink",
                                    ECEventParams().setLandingScreen("qna")
                                            .setLoginStatus()
                                            .setBCookie()
                            )
                            SplunkTracker.logWebDeepLink("linkItemQnASeller", uriString)

                            ListingQADetailDeepLinkRunnable(activity, aid, messageId, ECListingQAItemDialogFragment.QAPageType.SELLER_QA, isSplashEnd)
                        }
                    }
                }
                ORDER_BUYER -> {
                    val orderId = uri.getQueryParameter("orderId")
                    // Only the presence of orderId is checked here; the link yields nothing
                    // without it.
                    if (orderId != null) {
                        return if (!isDeepLink) {
                            OrderDetailDeepLinkRunnable(activity, orderId, ECConstants.OrderViewType.BUYER, isSplashEnd, true)
                        } else {
                            FlurryTracker.logEvent(
                                    "applaunch_deeplink",
                                    ECEventParams().setLandingScreen("order_details")
                                            .setLoginStatus()
                                            .setBCookie()
                            )
                            SplunkTracker.logWebDeepLink("linkOrderBuyer", uriString)

                            OrderDetailDeepLinkRunnable(activity, orderId, ECConstants.OrderViewType.BUYER, isSplashEnd)
                        }
                    }
                }
                ORDER_SELLER -> {
                    val orderId = uri.getQueryParameter("orderId")
                    if (orderId != null) {
                        return if (!isDeepLink) {
                            OrderDetailDeepLinkRunnable(activity, orderId, ECConstants.OrderViewType.SELLER, isSplashEnd, true)
                        } else {
                            FlurryTracker.logEvent(
                                    "applaunch_deeplink",
                                    ECEventParams().setLandingScreen("order_details")
                                            .setLoginStatus()
                                            .setBCookie()
                            )
                            SplunkTracker.logWebDeepLink("linkOrderSeller", uriString)

                            OrderDetailDeepLinkRunnable(activity, orderId, ECConstants.OrderViewType.SELLER, isSplashEnd)
                        }
                    }
                }
                POST -> {
                    return if (!isDeepLink) {
                        PostDeepLinkRunnable(activity, "", isSplashEnd, true)
                    } else {
                        SplunkTracker.logWebDeepLink("linkPostPage", uriString)
                        FlurryTracker.logEvent(
                            "applaunch_deeplink",
                            ECEventParams().setLandingScreen("post_info")
                                .setLoginStatus()
                                .setBCookie())
                        PostDeepLinkRunnable(activity, "", isSplashEnd, false)
                    }
                }
                RATING_BUYER -> {
                    val orderId = uri.getQueryParameter("orderId")
                    if (orderId.isNullOrEmpty()) {
                        return null
                    }
                    return if (!isDeepLink) {
                        RatingPostDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            ECConstants.OrderViewType.BUYER,
                            isSplashEnd,
                            true
                        )
                    } else {
                        SplunkTracker.logWebDeepLink("linkRatingBuyer", uriString)
                        RatingPostDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            ECConstants.OrderViewType.BUYER,
                            isSplashEnd
                        )
                    }
                }
                RATING_SELLER -> {
                    val orderId = uri.getQueryParameter("orderId")
                    if (orderId.isNullOrEmpty()) {
                        return null
                    }
                    return if (!isDeepLink) {
                        RatingPostDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            ECConstants.OrderViewType.SELLER,
                            isSplashEnd,
                            true
                        )
                    } else {
                        SplunkTracker.logWebDeepLink("linkRatingSeller", uriString)
                        RatingPostDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            ECConstants.OrderViewType.SELLER,
                            isSplashEnd
                        )
                    }
                }
                RATING_LIST -> {
                    val segments = uri.pathSegments
                    // userId is read from index 1. For example, "/rating/Y0123456789/listing"
                    // splits into ["rating", "Y0123456789", "listing"], giving "Y0123456789".
                    if (segments.isNullOrEmpty() || segments.size < 2) {
                        return null
                    }
                    val userId = segments[1]
                    return if (!isDeepLink) {
                        RatingListDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            userId,
                            isSplashEnd,
                            true
                        )
                    } else {
                        SplunkTracker.logWebDeepLink("linkRatingList", uriString)
                        RatingListDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            userId,
                            isSplashEnd,
                            false
                        )
                    }
                }
                RATING_REPLY -> {
                    val orderId = uri.getQueryParameter("orderId")
                    val targetIsSeller = uri.getQueryParameter("targetIsSeller")
                    if (orderId.isNullOrEmpty() || targetIsSeller.isNullOrEmpty()) {
                        return null
                    }
                    // targetIsSeller "1" opens the BUYER view and "0" the SELLER view. Any other
                    // value rejects the link.
                    val orderViewType = when (targetIsSeller) {
                        "1" -> ECConstants.OrderViewType.BUYER
                        "0" -> ECConstants.OrderViewType.SELLER
                        else -> return null
                    }
                    return if (!isDeepLink) {
                        RatingDetailDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            orderViewType,
                            isSplashEnd,
                            true
                        )
                    } else {
                        SplunkTracker.logWebDeepLink("linkRatingReply", uriString)
                        RatingDetailDeepLinkRunnable(
                            activity,
                            "tab_myaccount",
                            orderId,
                            orderViewType,
                            isSplashEnd,
                            false
                        )
                    }
                }
                AEM,
                CAMPAIGN -> {
                    // Without target_url, the link itself is the page to open. With it, the target
                    // must match WEB_URL, have a non-empty host, use HTTPS and have a host
                    // matching the portal pattern, or null is returned.
                    var extractUrl: String? = uriString
                    if (used) {
                        extractUrl = uri.getQueryParameter("target_url")
                        FlurryTracker.logEvent(
                            "applaunch_facebook",
                            ECEventParams().setLandingScreen("campaign_web")
                                .setLoginStatus()
                                .setBCookie()
                        )

                        extractUrl?.takeIf { Patterns.WEB_URL.matcher(it).matches() }?.let {
                            Uri.parse(it).let { targetUri ->
                                targetUri.host?.takeIf { it.isNotEmpty() }?.let {
                                    if (!SCHEME_HTTPS.equals(targetUri.scheme, ignoreCase = true)) return null // whitelist: HTTPS only
                                    val matcher = Pattern.compile("(\\.|^)portal\\.example$").matcher(it.lowercase(Locale.getDefault()))
                                    if (!matcher.find()) return null // whitelisted domain only
                                } ?: return null
                            }
                        } ?: return null
                    }

                    // This also covers a null target_url result, so webPageUrl below is never
                    // null.
                    if (extractUrl.isNullOrEmpty()) {
                        return null
                    }

                    val controller = findNavigationController(activity)
                    // No runnable is returned while a promotion web page is already the top
                    // fragment.
                    if (controller?.getTopFragment() is ECPromotionWebPageFragment) {
                        return null
                    }

                    val webPageUrl = extractUrl.replaceFirst(Regex("^(?i:http)://"), "https://")
                    val webPageFragment = ECPromotionWebPageFragment.newInstance(webPageUrl)

                    return if (!isDeepLink) {
                        BasicDeepLinkRunnable(activity, webPageFragment, isSplashEnd, true)
                    } else {
                        BasicDeepLinkRunnable(activity, webPageFragment, isSplashEnd)
                    }
                }
                LIVE -> {
                    return mappingUrlToFragment(uriString)?.takeIf {
                        it is LivePlayerForViewerFragment<*>
                    }?.let {
                        BasicDeepLinkRunnable(activity, it, isSplashEnd, !isDeepLink)
                    }
                }
                LIVE_PROFILE -> {
                    return mappingUrlToFragment(uriString)?.takeIf {
                        it is ECMyAuctionLiveProfileFragment
                    }?.let {
                        BasicDeepLinkRunnable(activity, it, isSplashEnd, !isDeepLink)
                    }
                }
                LIVE_HALL -> {
                    return BasicDeepLinkRunnable(activity, LiveHallFragment.newInstance(), isSplashEnd, !isDeepLink)
                }
                CREATE_LIVE -> {
                    return CreateLiveDeepLinkRunnable(activity, isSplashEnd, !isDeepLink)
                }
                CART_STEP0 -> {
                    return CartStep0DeepLinkRunnable(activity, isSplashEnd, !isDeepLink)
                }
                CHAT -> {
                    // The participant is the last path segment. For example, "/chat/Y0123456789"
                    // gives "Y0123456789".
                    val participant = uri.lastPathSegment
                    if (!participant.isNullOrEmpty()) {
                        return ChatDeepLinkRunnable(activity, participant, isSplashEnd, !isDeepLink, null)
                    }
                }
                CHAT_WITH_MERCHANT_ID -> {
                    val participant = uri.lastPathSegment
                    val merchantId = uri.getQueryParameter("mid")
                    if (!participant.isNullOrEmpty() && !merchantId.isNullOrEmpty()) {
                        return ChatWithAppendingProductIdDeepLinkRunnable(activity, participant, merchantId, isSplashEnd, !isDeepLink)
                    }
                }
                CHAT_WITH_ORDER_ID -> {
                    val participant = uri.lastPathSegment
                    // This key is lowercase "orderid", unlike the "orderId" read by the order and
                    // rating links. Query keys are case-sensitive.
                    val orderId = uri.getQueryParameter("orderid")
                    if (!participant.isNullOrEmpty() && !orderId.isNullOrEmpty()) {
                        return ChatWithAppendingOrderIdDeepLinkRunnable(activity, participant, orderId, isSplashEnd, !isDeepLink)
                    }
                }
                CHAT_LIST -> {
                    // Unlike the other chat branches, no isDeepLink-derived flag is passed here.
                    return ChatRoomListDeepLinkRunnable(activity, isSplashEnd)
                }
                CHAT_AUTO_QNA_SETTING -> {
                    return BasicLoginDeepLinkRunnable(activity, ChatAutoQnaManagementFragment.newInstance(
                        false,
                        true
                    ), isSplashEnd, !isDeepLink)
                }
                CHAT_BROADCAST -> {
                    uri.lastPathSegment?.takeIf {
                        it.isNotEmpty()
                    }?.apply {
                        return ChatBroadcastChannelDeepLinkRunnable(activity, this, isSplashEnd, !isDeepLink, null)
                    }
                }
                CHAT_BROADCAST_ME -> {
                    return ChatBroadcastMeDeepLinkRunnable(activity, isSplashEnd, !isDeepLink, TripleDotsChannelDelegate.Action.NONE)
                }
                CHAT_BROADCAST_ME_CREATE -> {
                    return ChatBroadcastMeDeepLinkRunnable(activity, isSplashEnd, !isDeepLink, TripleDotsChannelDelegate.Action.BROADCAST_CREATE)
                }
                REWARD_POINTS -> {
                    // The full incoming URI is opened as the reward-points page, behind login.
                    val webPageFragment = ECPromotionWebPageFragment.newInstance(uriString, string(R.string.auc_reward_points))
                    return BasicLoginDeepLinkRunnable(activity, webPageFragment, isSplashEnd, !isDeepLink)
                }
                FLASH_SALE -> {
                    return FlashSaleDeepLinkRunnable(activity, isSplashEnd, !isDeepLink)
                }
                MY_COUPON_LIST -> {
                    return MyCouponListDeepLinkRunnable(activity, isSplashEnd, !isDeepLink)
                }
                COUPON,
                CHAT_VIDEO_POLICY -> {
                    val webPageFragment = ECPromotionWebPageFragment.newInstance(uriString)
                    return BasicDeepLinkRunnable(activity, webPageFragment, isSplashEnd, !isDeepLink)
                }
                ESCROW -> {
                    return BasicLoginDeepLinkRunnable(
                        activity,
                        ImageAccessibleWebPageFragment.newInstance(
                            uriString,
                            string(R.string.auc_my_order_status_text_escrow)
                        ),
                        isSplashEnd,
                        !isDeepLink
                    )
                }
                ADVERTISEMENT_DASHBOARD -> {
                    return AdvertisementDashboardDeepLinkRunnable(activity, isSplashEnd, !isDeepLink)
                }
                // UNKNOWN only logs, and only for deep links; null is returned.
                UNKNOWN -> {
                    if (!isDeepLink) {
                        // do nothing
                    } else {
                        SplunkTracker.logWebDeepLink("linkUnknown", uriString)
                    }
                }
                else -> {
                }
            }
        }

        // This is reached by the log-only types and whenever a branch's required ids or parameters
        // are missing.
        return null
    }

    /**
     * The value must be exactly "1"; anything else leaves the category unset.
     */
    private fun getCategoryIdFromAdvancedSearchUri(uri: Uri): String? {
        if ("1" == uri.getQueryParameter("advSearch")) {
            return uri.getQueryParameter("collection")
        }
        return null
    }

    /**
     * A non-empty cid query wins. Otherwise the id is taken from the last path segment split on
     * "-", and the method returns "" when no digit-only piece is found there.
     */
    private fun getCategoryIdFromUri(uri: Uri, type: UriType): String? {
        var categoryId: String? = uri.getQueryParameter("cid")
        if (categoryId.isNullOrEmpty()) {
            val path = uri.lastPathSegment
            if (path.isNullOrEmpty()) {
                return ""
            }
            val pathSegments = path.split("-").toTypedArray()

            if (type == UriType.CATEGORY) {
                if (uri.scheme == SCHEME_AUCTIONS) {
                    if (pathSegments[0].isNotEmpty() && Pattern.compile("^\\d+$").matcher(pathSegments[0]).matches()) {
                        categoryId = pathSegments[0]
                    } else {
                        return ""
                    }
                } else {
                    // HTTPS category: the second-to-last piece is used. For example,
                    // "2092076-category.html" splits into ["2092076", "category.html"], giving
                    // "2092076".
                    if (pathSegments.size - 2 >= 0 && pathSegments[pathSegments.size - 2].isNotEmpty() && Pattern.compile(
                            "^\\d+$"
                        ).matcher(pathSegments[pathSegments.size - 2]).matches()) {
                        categoryId = pathSegments[pathSegments.size - 2]
                    } else {
                        return ""
                    }
                }

            } else if (type == UriType.LEAF_CATEGORY) {
                // Leaf category: the third-from-last piece is used. For example,
                // "23000-category-leaf.html" splits into ["23000", "category", "leaf.html"],
                // giving "23000".
                if (pathSegments.size - 3 >= 0 && pathSegments[pathSegments.size - 3].isNotEmpty() && Pattern.compile("^\\d+$").matcher(
                        pathSegments[pathSegments.size - 3]).matches()) {
                    categoryId = pathSegments[pathSegments.size - 3]
                } else {
                    return ""
                }
            }
        }

        return categoryId
    }

    /**
     * The seller id comes from the path first, then from the "userID" query, then from "seller";
     * null is returned without one. With no category or keyword, the booth page opens; otherwise a
     * search scoped to that seller opens.
     */
    private fun getFragmentByBoothUri(uri: Uri): ECSuperFragment? {
        // seller info
        val segment = uri.lastPathSegment?.takeIf { it.isNotEmpty() } ?: ""
        // The group is unanchored and greedy. For example, "a-b-Y0123456789" gives "Y0123456789",
        // and a lowercase "y" is accepted too. The group count is 1, because the prefix group is
        // non-capturing.
        var seller = Pattern.compile("(?:.*-)?([Yy]\\d{10})").matcher(segment).let {
            if (it.find()) {
                it.group(it.groupCount())
            } else null
        }
        if (seller.isNullOrEmpty()) {
            // fall back to query parameters when the path has no seller id
            seller = if (uri.getQueryParameter("userID").isNullOrEmpty()) {
                uri.getQueryParameter("seller")
            } else {
                uri.getQueryParameter("userID")
            }
        }

        if (seller.isNullOrEmpty()) {
            return null
        }

        // category id and seller defined category id
        val categoryId = uri.getQueryParameter("cid") ?: uri.getQueryParameter("catId")
        // "?:" falls back only on null. So an empty "bcid=" still blocks "clf", and an empty
        // "cid=" blocks "catId".
        val sellerDefinedCategoryId = uri.getQueryParameter("bcid") ?: uri.getQueryParameter("clf")

        // keyword
        val keyword = uri.getQueryParameter("p")

        // Blank values count as absent here, so whitespace-only parameters still lead to the booth
        // page.
        return if (categoryId.isNullOrBlank() && sellerDefinedCategoryId.isNullOrBlank() && keyword.isNullOrBlank()) {
            // map to booth page
            AucBoothPageFactory.newInstance(seller)
        } else {
            // map to search condition page, which seller is specified

            // category
            val category = {
                if (!sellerDefinedCategoryId.isNullOrEmpty()) {
                    // give precedence over categoryId
                    MNCCategory.Builder().setId(sellerDefinedCategoryId).build().apply {
                        isSellerDefined = true
                    }
                } else if (!categoryId.isNullOrBlank()) {
                    MNCCategory.Builder().setId(categoryId).build().apply {
                        isSellerDefined = false
                    }
                } else {
                    null
                }
            }()

            // build search condition
            val data = SearchConditionDataHelper.newInstance().also {
                it.category = category
                it.seller = MNCSeller.Builder().setId(seller).build()
                it.keyword = keyword
            }

            // map to search condition page
            SearchResultFragment.newInstance(data)
        }
    }

    /**
     * Everything up to the last "-" is dropped, then everything from a ";" that has text after it.
     * The remainder must be exactly 12 digits. For example, "title-123456789012;x" gives
     * "123456789012".
     */
    private fun getItemPageFragmentByUri(uri: Uri): ProductItemContainerFragment? {
        val segment = uri.lastPathSegment
        if (!segment.isNullOrEmpty()) {
            val itemId = segment.replace(Regex("^.+-"), "").replace(Regex(";.+$"), "")
            if (Pattern.compile("^\\d{12}$").matcher(itemId).matches()) {
                return ProductItemContainerFragment.newInstance(itemId)
            }
        }

        return null
    }

    private fun getMNCSearchConditionData(uri: Uri): MNCSearchConditionData =
        MNCDeepLinkParser().parse(uri.toString(), MNCAppProperty.Auction).component3().let { SearchConditionDataHelper.wrapWithDefaultSetting(it) }

    /**
     * "p" wins; otherwise "ht" is returned with a "#" prefix (ht=sale gives "#sale"); otherwise
     * "". An empty result is what makes getType pick the category form of a search URL.
     */
    private fun getUriKeywordParameter(uri: Uri): String {
        val keywordParameter = uri.getQueryParameter("p")
        val hashTag = uri.getQueryParameter("ht")

        return if (keywordParameter.isNullOrEmpty()) {
            if (hashTag.isNullOrEmpty()) ""
            else "#$hashTag"
        } else {
            keywordParameter
        }
    }

    /**
     * Branches are tried in order and the first match wins; most use find(), so a pattern can
     * match anywhere in the path. Order matters: "/myauc/booth/profile" also contains "/booth/",
     * so BOOTH_SETTING must stay above BOOTH, and "/item/" beats every later pattern.
     */
    fun getType(uri: Uri): UriType {
        // Gate: the custom scheme always passes, and HTTPS passes only for an exact host in
        // HOST_WHITE_LIST. These comparisons are exact and case-sensitive, unlike
        // isPortalHttpsUri.
        if (uri.scheme != SCHEME_AUCTIONS && (uri.scheme != SCHEME_HTTPS || uri.host !in HOST_WHITE_LIST)) {
            if (uri.path.isNullOrEmpty() || !(PATTERN_REWARD_POINTS.matcher(uri.path).find()) || !isPortalHttpsUri(uri)) {
                return INVALID_DOMAIN
            }
        }

        if (uri.scheme == SCHEME_AUCTIONS) {
            val type = AUCTION_SCHEME_URI_TYPE_MAP[uri.host]

            if (type != null) {
                return type
            } else if (uri.host == "") {
                return INDEX
            }
        }

        val uriPath = uri.path ?: ""
        var type: UriType = UNKNOWN

        if (PATTERN_ITEM.matcher(uriPath).find()) {
            type = ITEM
        } else if (PATTERN_BOOTH_SETTING.matcher(uriPath).find()) {
            type = BOOTH_SETTING
        } else if(PATTERN_BOOTH.matcher(uriPath).find() || PATTERN_BOOTH_SHOW.matcher(uriPath).find()) {
            type = BOOTH
        } else if(PATTERN_USER.matcher(uriPath).find()) {
            type = BOOTH
        } else if (PATTERN_CATEGORY.matcher(uriPath).find()) {
            type = CATEGORY
        } else if (PATTERN_CATEGORY_LEAF.matcher(uriPath).find()) {
            type = LEAF_CATEGORY
        } else if (PATTERN_SEARCH.matcher(uriPath).find()) {
            // "/search/" becomes SEARCH only when "p" or "ht" gives a keyword. Otherwise it is
            // treated as a category listing built from the search URL.
            type = if (getUriKeywordParameter(uri).isEmpty()) {
                LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN
            } else {
                SEARCH
            }
        } else if (PATTERN_ITEM_QNA_BUYER.matcher(uriPath).find()) {
            type = ITEM_QNA_BUYER
        } else if (PATTERN_ITEM_QNA_SELLER.matcher(uriPath).find()) {
            type = ITEM_QNA_SELLER
        } else if (PATTERN_ORDER_BUYER.matcher(uriPath).find()) {
            type = ORDER_BUYER
        } else if (PATTERN_ORDER_SELLER.matcher(uriPath).find()) {
            type = ORDER_SELLER
        } else if (PATTERN_POST.matcher(uriPath).find()) {
            type = POST
        } else if (PATTERN_RATING_BUYER.matcher(uriPath).find()) {
            type = RATING_BUYER
        } else if (PATTERN_RATING_SELLER.matcher(uriPath).find()) {
            type = RATING_SELLER
        } else if (PATTERN_RATING_LIST.matcher(uriPath).find()) {
            type = RATING_LIST
        } else if (PATTERN_RATING_REPLY.matcher(uriPath).find()) {
            type = RATING_REPLY
        } else if (PATTERN_CATEGORY_LEAF_FILTER.matcher(uriPath).find() && !uri.getQueryParameter("cid").isNullOrEmpty()) {
            type = LEAF_CATEGORY_WITH_SEARCH_URL_PATTERN
        }
        else if (
            uri.host == "academy.promo.example" ||
            uri.host == "notice.promo.example") {
            // These hosts are CAMPAIGN for any path, but only after all path patterns above have
            // failed.
            type = CAMPAIGN
        } else if (
            uri.host == "promo.shop.portal.example" &&
            PATTERN_CAMPAIGN_ACTIVITY.matcher(uriPath).find()) {
            type = CAMPAIGN
        } else if (PATTERN_AEM_PAGE.matcher(uriPath).find()) {
            type = AEM
        } else if (PATTERN_LIVE.matcher(uriPath).find()) {
            type = LIVE
        } else if (PATTERN_LIVE_HALL.matcher(uriPath).find()) {
            type = LIVE_HALL
        } else if (PATTERN_LIVE_PROFILE.matcher(uriPath).find()) {
            type = LIVE_PROFILE
        } else if (PATTERN_CREATE_LIVE.matcher(uriPath).find()) {
            type = CREATE_LIVE
        } else if (PATTERN_CART_STEP0.matcher(uriPath).find() || PATTERN_MCART_STEP0.matcher(uriPath).find()) {
            type = CART_STEP0
        } else if (PATTERN_CHAT.matcher(uriPath).find() && FeatureControlUtils.isEnableChat()) {
            val sellerId = uri.getQueryParameter("mid")
            if (!sellerId.isNullOrEmpty()) {
                type = CHAT_WITH_MERCHANT_ID
            } else {
                val orderId = uri.getQueryParameter("orderid")
                if (!orderId.isNullOrEmpty()) {
                    type = CHAT_WITH_ORDER_ID
                } else {
                    type = CHAT
                }
            }
        } else if (FeatureControlUtils.isEnableChat() && PATTERN_CHAT_LIST.matcher(uriPath).matches()) {
            type = CHAT_LIST
        } else if (FeatureControlUtils.isEnableChat() && PATTERN_BROADCAST.matcher(uriPath).matches()) {
            type = CHAT_BROADCAST
        } else if (FeatureControlUtils.isEnableChat() && PATTERN_BROADCAST_ME.matcher(uriPath).matches()) {
            // Only an "op" equal to the broadcast-create action's param selects the create
            // variant. A missing or different "op" opens the plain broadcast-me screen.
            type = uri.getQueryParameter("op")?.let {
                if (TripleDotsChannelDelegate.Action.BROADCAST_CREATE.param == it) {
                    CHAT_BROADCAST_ME_CREATE
                } else {
                    CHAT_BROADCAST_ME
                }
            } ?: CHAT_BROADCAST_ME
        } else if (PATTERN_AUTO_QNA_SETTING.matcher(uriPath).matches() && FeatureControlUtils.isEnableChat()) {
            type = CHAT_AUTO_QNA_SETTING
        } else if (PATTERN_REWARD_POINTS.matcher(uriPath).find()) {
            type = REWARD_POINTS
        } else if (PATTERN_FLASH_SALE.matcher(uriPath).find()) {
            type = FLASH_SALE
        } else if (PATTERN_MY_COUPON_LIST.matcher(uriPath).find()) {
            type = MY_COUPON_LIST
        } else if (PATTERN_COUPON.matcher(uriPath).find()) {
            type = COUPON
        } else if (PATTERN_CHAT_VIDEO_POLICY.matcher(uriPath).find()) {
            type = CHAT_VIDEO_POLICY
        } else if (PATTERN_ESCROW.matcher(uriPath).find()) {
            type = ESCROW
        } else if (PATTERN_AD_DASHBOARD.containsMatchIn(uriPath) && FeatureControlUtils.isEnableAdvertisementDashboard()) {
            type = ADVERTISEMENT_DASHBOARD
        }

        return type
    }

    /**
     * The scheme is compared case-insensitively, and the host is lowercased with the default
     * locale before matching.
     */
    private fun isPortalHttpsUri(uri: Uri): Boolean {
        val host = uri.host
        return SCHEME_HTTPS.equals(uri.scheme, ignoreCase = true) &&
            !host.isNullOrEmpty() &&
            PATTERN_PORTAL_HOST.matcher(host.lowercase(Locale.getDefault())).find()
    }

    fun isSellerOrderUrl(url: String): Boolean {
        return UriType.ORDER_SELLER == getType(Uri.parse(url))
    }

    /**
     * Only HTTPS passes, so custom-scheme links are invalid here even though getType accepts them.
     * The link must also be non-blacklisted (or whitelisted) and map to a known type.
     */
    fun isValidDeepLink(uriString: String?): Boolean {
        return !uriString.isNullOrEmpty() &&
            Uri.parse(uriString).let{ uri ->
                SCHEME_HTTPS.equals(uri.scheme, ignoreCase = true)
            } &&
            retrieveBlackUrl(uriString) == null &&
            getType(Uri.parse(uriString)) !in listOf(UNKNOWN, INVALID_DOMAIN)
    }
}
