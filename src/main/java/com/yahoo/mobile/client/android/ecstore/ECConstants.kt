/*
 * Holds the app's shared string keys, limits, durations and host names. It also holds a small
 * piece of mutable state: two API base URLs and four web hosts, all starting at their production
 * values. initAPISettings picks the GraphQL and Prism base URLs from a server key and falls back
 * to production for any key it does not know. initWebViewHost picks the four web hosts from an
 * Environment value and leaves them unchanged for any value other than PROD, STAGE or TRUNK. The
 * getters gqlUrl, prismUrl, cartHost, baseHost, userHost and ecoHost read the current value on
 * every access. Anything read before the init calls is therefore a production value, and a copy a
 * caller keeps will not follow a later switch.
 */
package com.yahoo.mobile.client.android.ecstore

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.engineermode.Environment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.concurrent.TimeUnit

object ECConstants {

    // Rivendell app ids and type ids
    val RIVENDELL_APP_ID_ALL = arrayOf("your-rivendell-app-id-ecstore", "your-rivendell-app-id-ecstore-user", "your-rivendell-app-id-twec")
    /**
     * Same literal as the first entry of RIVENDELL_APP_ID_ALL. The array repeats the three app id
     * strings instead of referring to these constants, so renaming one means editing both places.
     */
    const val RIVENDELL_APP_ID_ECSTORE = "your-rivendell-app-id-ecstore"
    const val RIVENDELL_APP_ID_ECSTORE_USER = "your-rivendell-app-id-ecstore-user"
    const val RIVENDELL_APP_ID_TWEC = "your-rivendell-app-id-twec"
    const val RIVENDELL_TYPE_ID_BROADCAST = "broadcast"
    /**
     * Private because it is only used to fill RIVENDELL_TYPE_ID_USER. It has no public twin among
     * the type id constants further down.
     */
    private const val RIVENDELL_TYPE_ID_MKT = "mkt"
    /**
     * Nine type ids: the seven public ones from default to point, plus broadcast and mkt. Neither
     * RIVENDELL_TYPE_ID_CHAT ("sto_chat") nor RIVENDELL_TYPE_ID_VOUCHER ("voucher") is in this
     * array, so code that checks membership here will not match those two ids.
     */
    val RIVENDELL_TYPE_ID_USER = arrayOf("default", RIVENDELL_TYPE_ID_BROADCAST, "mobilepay", "order", "product_review", "qna", "target", "point", RIVENDELL_TYPE_ID_MKT)

    // Logging / Flurry
    const val TAG_DATAMODEL = "ec_datamodel"
    const val TAG_FLURRY = "ec_flurry"
    const val TAG_WEB = "ec_web"
    const val TAG_NETWORKING = "ec_yql"
    const val TAG_YI13N = "ec_yi13n"

    /**
     * GraphQL base URLs, one per API server key. initAPISettings copies one of them into
     * ECSTORE_BASEURL_GQL.
     */
    private const val ECSTORE_BASEURL_GQL_PRODUCTION = "https://graphql.ec.example"
    private const val ECSTORE_BASEURL_GQL_STAGE = "https://staging-graphql.ec.example"
    private const val ECSTORE_BASEURL_GQL_DEVELOPMENT = "https://dev-graphql.ec.example"

    /**
     * Prism base URLs. initAPISettings pairs PRODUCTION with the GraphQL production URL, STAGE
     * with stage, and BETA with the development GraphQL URL under ECSTORE_API_TRUNK.
     */
    private const val ECSTORE_BASEURL_PRISM_PRODUCTION = "https://prism.ec.example"
    private const val ECSTORE_BASEURL_PRISM_STAGE = "https://sb-prism.ec.example"
    private const val ECSTORE_BASEURL_PRISM_BETA = "http://b-api1.prism.ect.tw1.example"

    /**
     * Current GraphQL base. It stays at the production URL until initAPISettings assigns another,
     * and only that method writes it.
     */
    private var ECSTORE_BASEURL_GQL = ECSTORE_BASEURL_GQL_PRODUCTION

    /**
     * Custom getter with no backing field, so every read returns whatever ECSTORE_BASEURL_GQL
     * holds at that moment.
     */
    val gqlUrl: String
        get() {
            return ECSTORE_BASEURL_GQL
        }

    val prismUrl: String
        get() {
            // It is fine that ECSTORE_BASEURL_PRISM is declared below. This getter only runs when
            // called, which is after the object has finished initialising, so it never sees an
            // unset field.
            return ECSTORE_BASEURL_PRISM
        }
    /**
     * Current Prism base, production until initAPISettings runs. It is always switched together
     * with ECSTORE_BASEURL_GQL.
     */
    private var ECSTORE_BASEURL_PRISM = ECSTORE_BASEURL_PRISM_PRODUCTION

    const val RIVENDELL_TYPE_ID_DEFAULT = "default"
    /**
     * Not part of RIVENDELL_TYPE_ID_USER, unlike default, mobilepay, order, product_review, qna,
     * target and point.
     */
    const val RIVENDELL_TYPE_ID_CHAT = "sto_chat"
    const val RIVENDELL_TYPE_ID_MOBILEPAY = "mobilepay"
    const val RIVENDELL_TYPE_ID_ORDER = "order"
    const val RIVENDELL_TYPE_ID_PRODUCT_REVIEW = "product_review"
    const val RIVENDELL_TYPE_ID_QNA = "qna"
    const val RIVENDELL_TYPE_ID_TARGET = "target"
    const val RIVENDELL_TYPE_ID_POINT = "point"
    /**
     * Not part of RIVENDELL_TYPE_ID_USER either.
     */
    const val RIVENDELL_TYPE_ID_VOUCHER = "voucher"

    const val URL_CHAT_VIDEO_POLICY = "https://tw.shop.example/help/policy/im.html"

    /**
     * Base unit for the derived second and millisecond constants below. It is private, so other
     * code uses SECS_IN_HOUR or SECS_IN_DAY instead.
     */
    private const val SECS_IN_MINUTE = 60L
    /**
     * 60 * 60 = 3600 seconds. SECS_IN_MINUTE is already a Long, so the product is a Long before
     * toLong() is applied.
     */
    const val SECS_IN_HOUR = (60 * SECS_IN_MINUTE).toLong()
    /**
     * 24 * 3600 = 86400 seconds. CITY_DISTRICT_COLLECTION_CACHE_EXPIRE_PERIOD is derived from this
     * value.
     */
    const val SECS_IN_DAY = (24 * SECS_IN_HOUR).toLong()

    // page id
    const val ECSTORE_TAB_STREAMLINE = "tab_streamline"
    const val ECSTORE_TAB_FAVORITESTORE = "tab_favoritestore"
    const val ECSTORE_TAB_CHAT = "tab_chat"
    const val ECSTORE_TAB_CART = "tab_cart"
    const val ECSTORE_TAB_PASSPORT = "tab_passport"

    /**
     * SharedPreferences keys for the recently browsed product and store id lists. Each list has
     * its own cap of 20 just below.
     */
    const val ECSTORE_PREF_RECENT_BROWSED_PRODUCT_ID = "pref_recent_browsed_product_ids"
    const val ECSTORE_PREF_BROWSED_STORE_ID = "pref_browsed_store_ids"
    const val MAX_COUNT_RECENT_BROWSED_PRODUCT_ID = 20
    const val MAX_COUNT_BROWSED_STORE_ID = 20
    /**
     * Cap on the Flurry event history, separate from the two browse caps above.
     */
    const val MAX_COUNT_FLURRY_EVENT_HISTORY = 10

    enum class IntentType {
        NOTIFICATION,
        SHORTCUT
    }

    /**
     * Default notification channel id
     */
    const val NOTIFICATION_CHANNEL_ID_DEFAULT = "default"

    val defaultNotificationChannelName: String
        @JvmStatic get() = string(R.string.sto_notification_channel_name_default)

    val chatNotificationChannelName: String
        /**
         * Built from the default name at read time. If the resource resolves to "X", this returns
         * "X.chat".
         */
        @JvmStatic get() = defaultNotificationChannelName + ".chat"

    val voucherNotificationChannelName: String
        /**
         * Same scheme as the chat name: "X" becomes "X.voucher".
         */
        @JvmStatic get() = defaultNotificationChannelName + ".voucher"

    const val ARG_CHANNEL_ID = "channelId"
    const val ARG_SOURCE_TYPE = "source_type"
    const val ARG_IMAGE_SEARCH_PHOTO_URL = "imageUrl"
    const val ARG_IMAGE_SEARCH_CATEGORY_IDS = "categoryIds"
    const val ARG_IMAGE_SEARCH_CATEGORY_NAME = "categoryName"
    const val ARG_IMAGE_SEARCH_IMAGE_ID = "imageId"
    const val ARG_IMAGE_SEARCH_ORIGIN_PHOTO_URI = "originPhotoUri"
    const val ARG_IMAGE_SEARCH_ROI = "roi"
    const val ARG_IMAGE_SEARCH_CATEGORY_TYPE = "categoryType"
    const val ARG_IMAGE_SEARCH_CROP_AREA = "cropArea"
    const val ARG_CATEGORY_L1_ID = "catL1Id"
    const val ARG_CATEGORY_L2_ID = "catL2Id"
    const val ARG_CATEGORY_ID = "categoryId"
    const val ARG_CATEGORY_NAME = "categoryName"
    const val ARG_ECID = "ecid"

    const val ARG_ACTIVITY_ID = "activityId"

    const val ARG_COMMON_WEB_PAGE = "commonWebPage"
    const val ARG_PRODUCT_REVIEW = "productReview"
    const val ARG_PRODUCT_REVIEW_LIST = "productReviewList"
    const val ARG_VOUCHER = "voucher"
    const val ARG_ERROR = "error"

    const val ARG_PEER_USER_ID = "peerUserId"
    const val ARG_DELETE_PHOTO = "deletePhoto"

    const val ARG_DEFAULT_RECT = "defaultRect"
    const val ARG_CROPPED_IMAGE_FILE = "croppedImageFile"
    const val ARG_CROPPED_IMAGE_URI = "croppedImageUri"

    const val ARG_MESSAGE_ID = "messageId"
    const val ARG_PRODUCT_HTML_CONTENT = "productHtmlContent"

    const val ARG_PRODUCT_ID = "productId"
    const val ARG_PRODUCT_DETAILS = "productDetails"
    const val ARG_LANDING_COMMENT_ID = "landing_comment_id"
    const val ARG_FILTER = "filter"
    /**
     * Both smart URL constants hold a whole "key=1" query fragment, not just a key, so they are
     * matched or appended as complete strings.
     */
    const val ARG_SMARTURL_ADDSHORTCUT = "addshortcut=1"
    const val ARG_SMARTURL_ADDFAV = "addfav=1"
    const val ARG_CO_SERVER_NAME = "co_server_name"

    const val ARG_STORE_ADD_SHORTCUT = "store_add_shortcut"
    const val ARG_STORE_ADD_FAVORITE = "store_add_favorite"
    const val ARG_STORE_TAB = "store_tab"

    // Category ids
    const val CATEGORY_ID_FOR_ALL = "all_category"
    const val CATEGORY_ID_FOR_RECOMMENDED = "recommended"
    /**
     * Compared as a string, like the other category ids, not parsed as a number.
     */
    const val CATEGORY_ID_FOR_POSSIBLE_ADULT_CONTENT = "152984184"

    const val ARG_STORE_ID = "storeId"
    const val ARG_STORE_NAME = "storeName"
    const val ARG_UNREAD_INFO = "unreadInfo"
    const val ARG_LINK_URL = "link_url"
    const val ARG_PUSH_FRAGMENT_TYPE = "pushFragmentType"
    const val ARG_FROM_VOUCHER = "from_voucher"
    const val ARG_NOTIFICATION_ID = "notification_id"

    const val ARG_STORE = "store"
    const val ARG_PROMOTION_LINK = "link"
    const val ARG_ICON_TAB = "icon_tab"

    const val ARG_PRODUCT = "product"
    const val ARG_CHECKOUT_ITEM_COUNT = "checkoutItemCount"

    const val ARG_LEVEL_UP = "level_up"

    const val ARG_NEXT_RATABLE_PRODUCTS = "nextRatableProducts"
    const val ARG_NEXT_RATABLE_STORE = "nextRatableStore"

    const val ARG_ORDER_DETAIL_URL = "orderDetailUrl"
    const val ARG_RESULT_OVER18 = "is_over_18"

    const val ARG_PROMOTION_ID = "promotionId"
    const val ARG_MARKETING_ACTIVITY = "marketingActivity"
    const val ARG_SPOT_POINTS = "spotPoints"
    const val ARG_POINT_ACTIVITIES = "pointActivities"
    /**
     * The value really includes the trailing semicolon. Any code that writes or reads this key by
     * spelling it out must include that character too.
     */
    const val ARG_TOPIC = "topic;"
    const val ARG_TOPIC_NAME = "topicName"
    const val ARG_TOP_PRODUCTS = "topProducts"

    const val ARG_PRODUCT_ADDONS = "productAddons"

    const val ARG_OPEN_URL = "open_url"

    const val ARG_STORE_CATEGORY_ID = "storeCategoryId"

    const val ARG_REVIEW_ID = "reviewId"
    const val ARG_RATABLE_ITEM = "ratingCartItem"

    const val ARG_PRODUCT_CURRENT_IMG = "currentProductImg"
    const val ARG_RATABLE_PRODUCT_LIST = "ratableProductList"
    const val ARG_MY_STORE_REVIEW = "myStoreReview"
    const val ARG_STORE_REVIEW = "storeReview"
    const val ARG_RATING_POINT = "rating_point"
    const val ARG_REVIEW_LIKE = "Like"

    enum class ReviewType {
        ALL, POSITIVE, NEGATIVE, HAS_IMAGE
    }

    enum class ListViewType {
        LIST_VIEW_TYPE_SMALL, LIST_VIEW_TYPE_LARGE, LIST_VIEW_TYPE_GRID
    }

    // Product Landing Tab
    const val ARG_DEFAULT_PRODUCT_TAB = "default_product_tab"
    const val ARG_DEFAULT_TAB = "defaultTab"
    const val ARG_REVIEW_TYPE = "reviewType"
    const val ARG_ITEM_COUNT = "itemCount"

    // Product Gallery (Image Slider)
    const val ARG_PRODUCT_GALLERY_STATE = "product_gallery_state"

    const val ARG_SPEC_ID = "specId"
    const val ARG_TRANSACTION_ID = "transactionId"
    const val ARG_CART_ID = "cartId"
    const val ARG_MY_REVIEW_TAB = "my_review_tab"
    const val ARG_MY_VOUCHER_TAB = "my_voucher_tab"

    const val ARG_APP_LINK_APP_NAME = "app_link_app_name"
    const val ARG_ONLY_SHOP_ACTIVITY = "only_shop_activity"
    const val ARG_DRAFT_PRODUCT_REVIEW = "draft_product_review"
    const val ARG_INTENT_TYPE = "intent_type"
    const val ARG_INTENT_CONTENT = "intent_content"
    const val ARG_MODULE_NAME = "moduleName"
    const val ARG_INTENT_REMOTE_MESSAGE = "intent_remote_message"
    const val ARG_DEEP_LINK_ACTION_TYPE = "deep_link_action_type"
    const val ARG_GROUP_NAME = "group_name"

    const val ARG_VOUCHER_STATUS = "voucherStatus"

    const val ARG_FRAGMENT_POSITION = "fragmentPosition"

    const val ARG_REFERRER_URI = "referrer_uri"
    const val ARG_LAST_SCROLL_X = "last_scroll_x"

    const val ARG_EXCLUDE_STORE_IDS = "excludeStoreIds"

    // Arguments for ViewPager
    const val ARG_VIEW_PAGER_STATE = "view_pager_state"
    const val ARG_VIEW_PAGER_CURRENT_ITEM = "view_pager_current_item"

    // Arguments for RecyclerView
    const val ARG_LAYOUT_MANAGER_STATE = "layout_manager_state"

    // Arguments for YouTube player
    const val ARG_YOUTUBE_PLAYER_STATE = "youtube_player_state"

    const val ARG_DATA_KEY = "dataKey"

    const val ARG_BADGE_INFO_LIST = "badge_info_list"
    const val ARG_MODULE_ID = "moduleId"

    // product add-ons broadcast
    const val ACTION_PRODUCT_ADDONS_CHANGED = "product_addons_changed"

    // report abuse message broadcast
    const val ACTION_REPORT_ABUSE_MESSAGE = "report_abuse_message"

    const val ACTION_ON_TOTAL_UNREAD_COUNT_RECEIVED = "receive_unread_count"

    // for Legacy search condition
    const val ARG_SEARCH_CONDITION = "search_condition"    // search string or text
    const val ARG_SORT = "sort"    // Sort type

    // Notification Reminder bundle key
    const val ARG_REMINDER_TYPE_NAME = "check_type_name"

    // Store site domains
    const val DOMAIN_STORE_PC_SITE = "tw.shop.example"

    const val DOMAIN_STORE_MOBILE_SITE = "m.tw.shop.example"

    const val DOMAIN_STORE_PC_SITE_PP = "tw-tp2.pp.shop.example"
    const val DOMAIN_STORE_PC_SITE_PP_2 = "tw-tcv-sc.pp.shop.example"
    const val DOMAIN_STORE_ECOUPON_SITE = "tw.rcv.shop.example"
    const val DOMAIN_STORE_SEARCH_SITE = "tw.search.shop.example"
    const val DOMAIN_STORE_HELP_SITE = "tw.help.example"
    const val DOMAIN_STORE_CAMPAIGN_SITE = "tw.user.shop.example"
    const val DOMAIN_STORE_CAMPAIGN_SITE_PP = "tw-tp2-user.pp.shop.example"

    // WebView URL Constants
    const val URL_CREDITS = "file:///android_asset/sto_credits.html"
    const val URL_COOKIES_DUMP = "https://login.example/config/login_dump_cookies"
    const val URL_SHOPPING_NOTICE = "https://tw.shop.example/help/faq/buy.html"
    const val URL_ECSTORE_FAQ = "https://help.example/kb/index?locale=zh_TW&page=product&y=PROD_SUPERMALL_ANDROID"
    const val URL_ABOUT_MERCHANTS = "https://tw.shop.example/activity?p=mall-1-0-200424-newcorp003"
    const val URL_ABOUT_STORE = "https://tw.help.example/kb/shopping-mall-web/SLN35152.html"
    const val URL_CROSS_PROMOTION_PRODUCTION = "https://tw.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
    const val URL_CROSS_PROMOTION_PP = "https://m-tw.pp.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"

    @JvmStatic
    val cartHost: String
        get() = WEB_URL_ECSTORE_CART_HOST

    @JvmStatic
    val baseHost: String
        get() = WEB_URL_ECSTORE_BASE_HOST

    @JvmStatic
    val userHost: String
        get() = WEB_URL_ECSTORE_USER_HOST

    @JvmStatic
    val ecoHost: String
        get() = WEB_URL_ECSTORE_FE_ECO_HOST

    /**
     * Fixed host. initWebViewHost never changes it, unlike the four hosts below.
     */
    const val WEB_URL_ECSTORE_CO_BRANDED_CCARD_HOST = "tw.cards.example"

    // WebView user host per environment
    private const val WEB_URL_ECSTORE_USER_HOST_PROD = "tw.user.shop.example"
    private const val WEB_URL_ECSTORE_USER_HOST_STAGE = "tw-tp2-user.pp.shop.example"
    private const val WEB_URL_ECSTORE_USER_HOST_BETA = "tw-b2-user.beta.shop.example"
    /**
     * Starts at the production value, and only initWebViewHost writes it afterwards.
     */
    private var WEB_URL_ECSTORE_USER_HOST = WEB_URL_ECSTORE_USER_HOST_PROD

    // Shopping cart host per environment
    private const val WEB_URL_ECSTORE_CART_HOST_PROD = "tw.sc.shop.example"
    private const val WEB_URL_ECSTORE_CART_HOST_STAGE = "tw-tcv-sc.pp.shop.example"
    private const val WEB_URL_ECSTORE_CART_HOST_BETA = "tw-b2-sc.beta.shop.example"
    /**
     * Read through cartHost and switched only by initWebViewHost.
     */
    private var WEB_URL_ECSTORE_CART_HOST = WEB_URL_ECSTORE_CART_HOST_PROD

    // mStore base host per environment
    private const val WEB_URL_ECSTORE_BASE_HOST_PROD = "m.tw.shop.example"
    private const val WEB_URL_ECSTORE_BASE_HOST_STAGE = "mstore.rc.staging.manhattan.tw1.example"
    private const val WEB_URL_ECSTORE_BASE_HOST_BETA = "mstore.trunk.development.manhattan.bf1.example"
    /**
     * Read through baseHost. Its production value equals DOMAIN_STORE_MOBILE_SITE.
     */
    private var WEB_URL_ECSTORE_BASE_HOST = WEB_URL_ECSTORE_BASE_HOST_PROD

    // fe-eco host per environment
    private const val WEB_URL_ECSTORE_FE_ECO_HOST_PROD = "fe.eco.example"
    private const val WEB_URL_ECSTORE_FE_ECO_HOST_STAGE = "int-fe.eco.example"
    private const val WEB_URL_ECSTORE_FE_ECO_HOST_BETA = "beta-fe.eco.example"
    /**
     * Read through ecoHost and switched along with the other three hosts.
     */
    private var WEB_URL_ECSTORE_FE_ECO_HOST = WEB_URL_ECSTORE_FE_ECO_HOST_PROD

    /**
     * Fixed list of the cart hosts for all three environments, so a check against it matches
     * whichever environment is active. It repeats the literals of the _PROD/_STAGE/_BETA cart
     * constants.
     */
    val DOMAIN_STORE_CART_LIST = listOf("tw.sc.shop.example", "tw-tcv-sc.pp.shop.example", "tw-b2-sc.beta.shop.example")
    /**
     * Holds DOMAIN_STORE_PC_SITE, a beta host with no constant of its own, and
     * DOMAIN_STORE_PC_SITE_PP.
     */
    val DOMAIN_STORE_PC_SITE_LIST = listOf("tw.shop.example", "tw-b2.beta.shop.example", "tw-tp2.pp.shop.example")

    // SMART_RATING_TRANSACTION_THRESHOLD - 1 Minutes and 10 Seconds
    val SMART_RATING_TRANSACTION_THRESHOLD = TimeUnit.SECONDS.toMillis(SECS_IN_MINUTE + 10)

    // SMART_RATING_FEEDBACK_INTERVAL - 14 Days
    val SMART_RATING_FEEDBACK_INTERVAL = TimeUnit.DAYS.toMillis(14)

    // SharedPreferences Keys/Constants
    const val ECSTORE_PREF_CITY_DISTRICT_COLLECTION_CACHE = "pref_city_district_collection_cache"
    const val ECSTORE_PREF_CITY_DISTRICT_COLLECTION_CACHE_TIME = "pref_city_district_collection_cache_time"
    /**
     * Measured in seconds, not milliseconds: 30 * 86400 = 2,592,000. The image search period just
     * below is in milliseconds, so the two units must not be mixed when comparing timestamps.
     */
    const val CITY_DISTRICT_COLLECTION_CACHE_EXPIRE_PERIOD = 30 * SECS_IN_DAY
    const val ECSTORE_PREF_IMAGE_SEARCH_CATEGORIES_CACHE = "pref_image_search_categories_cache"
    const val ECSTORE_PREF_IMAGE_SEARCH_CATEGORIES_CACHE_TIME = "pref_image_search_categories_cache_time"
    /**
     * In milliseconds: 10,800,000 ms = 3 hours.
     */
    const val IMAGE_SEARCH_CATEGORIES_CACHE_EXPIRE_PERIOD = 10800000L
    const val ECSTORE_PREF_VOUCHER_MARKETING_ORDER = "pref_voucher_marketing_order"
    const val ECSTORE_PREF_MONOCLE_UTHER_HOST = "pref_monocle_uther_host"
    const val ECSTORE_PREF_MONOCLE_PRISM_HOST = "pref_monocle_prism_host"

    const val ECSTORE_PREF_INSTALL_REFERREL = "pref_install_referrer"
    const val ECSTORE_PREF_DS_ENTRIES_CACHE = "pref_ds_entries_cache"
    const val ECSTORE_PREF_DS_ENTRIES_CACHE_TIMESTAMP = "pref_ds_entries_cache_timestamp"
    /**
     * 3,600,000 ms = 1 hour. It works together with the timestamp stored under
     * ECSTORE_PREF_DS_ENTRIES_CACHE_TIMESTAMP.
     */
    const val DS_ENTRIES_CACHE_INTERVAL_IN_MILLIS = 3600000L
    const val ECSTORE_PREF_PROMOTION_DIALOG_LAST_SHOWN_VERSION = "pref_promotion_dialog_last_shown_version"
    const val ECSTORE_PREF_VOUCHER_LOCATION_RECENT_FILTER = "pref_voucher_location_recent_filter"
    const val ECSTORE_PREF_VOUCHER_LOCATION_CURRENT_FILTER = "pref_voucher_location_current_filter"
    const val ECSTORE_PREF_VOUCHER_LOCATION_RECENT_FILTER_COUNT = "pref_voucher_location_recent_filter_count"
    const val ECSTORE_PREF_FORCE_ENABLE_ALL_BUCKETS = "pref_force_enable_all_buckets"

    const val ECSTORE_PREF_PIXELFRAME_API = "pref_pixelframe_api"
    const val ECSTORE_PREF_TRIPLEDOTS_API = "pref_tripledots_api"

    /**
     * Page size for store shortcuts, kept separate from the general ECSTORE_PAGE_SIZE of 20.
     */
    const val ECSTORE_STORE_SHORTCUT_PAGE_SIZE = 10
    const val ECSTORE_PREF_STORE_WITH_NEW_PROMOTIONS_STORE_ID = "pref_store_with_new_promotions"
    const val ECSTORE_PREF_HAS_TEMP_STORE_COLLECTION = "pref_has_temp_store_collection"

    // Promote Store Banner
    const val ECSTORE_PREF_HAS_NEW_OFFLINE_COUPON = "pref_has_new_offline_coupon"
    const val ECSTORE_PREF_PROMOTE_STORE_BANNERS_CACHE = "pref_store_banner_cache"
    const val ECSTORE_PREF_PROMOTE_STORE_BANNERS_CACHE_TIMESTAMP = "pref_store_banner_cache_timestamp"
    /**
     * 3,600,000 ms = 1 hour, the same length as DS_ENTRIES_CACHE_INTERVAL_IN_MILLIS.
     */
    const val PROMOTE_STORE_BANNERS_EXPIRE_PERIOD_IN_MILLIS = 3600000L

    const val ECSTORE_PREF_CATEGORY_PERSONALIZATION = "pref_category_personalization"

    const val FAVORITE_RECOMMEND_STORE_SIZE = 3

    // Theme
    const val ECSTORE_PREF_THEME_DOWNLOADED_IMAGE_URLS = "pref_theme_downloaded_image_urls"
    const val ECSTORE_PREF_THEME_START_TIME = "pref_theme_start_time"
    const val ECSTORE_PREF_THEME_END_TIME = "pref_theme_end_time"
    const val ECSTORE_PREF_THEME_VERSION = "pref_theme_version"
    /**
     * Job id constant. It is outside the 99xx request code range and the permission codes 4 and 5.
     */
    const val JOB_ID_UPDATE_THEME_INTENT_SERVICE = 1000

    // ECStore Cover Page
    const val ECSTORE_PREF_ENABLE_COVER_PAGE = "pref_enable_cover_page"
    const val ECSTORE_PREF_COVER_PAGE_LAST_SHOWN_TIME = "pref_cover_page_last_shown_time"
    const val COLD_START_POST_DELAY = 10000L
    // Sony Preload
    const val ECSTORE_PREF_SONY_PRELOAD_DIALOG_SHOWN = "pref_sony_preload_dialog_shown"
    const val ECSTORE_PREF_NOTIFICATION_ANNOUNCEMENTS_ENABLE_TIMESTAMP = "pref_notification_announcements_enable_timestamp"
    // Snapup Selling
    const val ECSTORE_PREF_SNAPUP_SELLING_REMINDER = "pref_snapup_selling_reminder"
    // Prefix of the reminder schedule keys
    const val ECSTORE_PREF_REMINDER_SCHEDULE_PREFIX = "pref_reminder_schedule_"
    // pp mobile web card
    const val ECSTORE_PREF_ENABLE_PP_MOBILE_WEB = "pref_enable_pp_mobile_web"
    const val ECSTORE_PREF_VERSION_KEY = "pref_version_number"

    /**
     * Same value as SECS_IN_DAY * 1000, but written out in milliseconds directly.
     */
    const val IS_OVER18_EXPIRE_PERIOD = 24 * 3600 * 1000L // 24 hours

    const val ECSTORE_PREF_SUBSCRIBE_NOTIFICATION_TIME_STAMP = "pref_subscribe_notification_time_stamp"

    const val ECSTORE_PREF_PREVIOUS_APP_LAUNCH_TIME_STAMP = "pref_previous_app_launch_time_stamp"

    // SmartRating
    const val ECSTORE_PREF_SMART_RATING_IS_ENABLED = "pref_smart_rating_is_enabled"
    const val ECSTORE_PREF_SMART_RATING_APP_VERSION_CODE_OF_FEEDBACK = "pref_smart_rating_app_version_code_of_feedback"
    const val ECSTORE_PREF_SMART_RATING_LAST_FEEDBACK_TIMESTAMP = "pref_smart_rating_feedback_timestamp"

    // API server
    const val ECSTORE_API_PRODUCTION = "api_production"
    const val ECSTORE_API_STAGE = "api_staging"
    const val ECSTORE_API_TRUNK = "api_trunk"
    /**
     * The stored value is expected to be one of the three ECSTORE_API_* keys above, which is what
     * initAPISettings switches on.
     */
    const val ECSTORE_PREF_API_SERVER = "pref_api_server"

    /**
     * Activity request codes. All sixteen values in this block are distinct and lie between 9969
     * and 9998, so a new code must avoid every one of them to keep results from being confused.
     */
    const val RQS_BADGE_LIST = 9971
    const val RQS_PRODUCT_QNA = 9973
    const val RQS_NPS_SURVEY = 9969
    const val RQS_COVER_PAGE = 9972
    const val RQS_VOICE_INPUT = 9970
    const val RQS_REVIEW_TAB = 9977
    const val RQS_REVIEW_DETAIL = 9978
    const val RQS_CROP_PHOTO = 9992
    const val RQS_PHOTO_PICKER = 9981
    const val RQS_EDIT_RATED_PRODUCT = 9980
    const val RQS_INTRO_STORE = 9975
    const val RQS_RATING = 9979
    const val RQS_EDIT_SPOT_POINT = 9976
    const val RQS_RECENT_PRODUCTS = 9986
    const val RQS_UPDATE_CROP_AREA = 9989
    const val RQS_IS_OVER_18 = 9998

    /**
     * Same string as DOMAIN_STORE_CAMPAIGN_SITE_PP and WEB_URL_ECSTORE_USER_HOST_STAGE.
     */
    const val DOMAIN_STORE_PC_SITE_PP_3 = "tw-tp2-user.pp.shop.example"

    const val SCHEME_YECSTORE = "yecstore"
    /**
     * Only a domain suffix, not a full URL. WEBPAGE_STORE_URL_PREFIX and WEBPAGE_ITEM_URL_PREFIX
     * are full prefixes that end in a slash, ready to have an id appended.
     */
    const val SSL_BASE_URL_PREFIX = "shop.example"
    const val SCHEME_HTTPS = "https"
    const val WEBPAGE_STORE_URL_PREFIX = "https://tw.shop.example/store/"
    const val WEBPAGE_ITEM_URL_PREFIX = "https://tw.shop.example/item/"

    // AVG Network Speed check interval 1 min
    const val AVERAGE_NETWORK_SPEED_CHECK_INTERVAL = 1 * SECS_IN_MINUTE * 1000
    // AVG Network Speed threshold for high quality images
    const val HIGH_QUALITY_IMAGE_NETWORK_SPEED_THRESHOLD = 100
    // AVG Network Speed can be calculated after receive 10 samples
    const val MIN_SAMPLES_FOR_AVERAGE_NETWORK_SPEED = 10

    // Max recent network speed samples
    const val MAX_NETWORK_SPEED_SAMPLES = 60

    // System notification
    const val PREF_SYSTEMNOTIFICATION_CACHE = "pref_systemnotification_cache"
    /**
     * Timestamp key that goes with PREF_SYSTEMNOTIFICATION_CACHE.
     */
    const val PREF_SYSTEMNOTIFICATION_TS = "pref_systemnotification_cache_timestamp"
    const val SYSTEM_NOTIFICATION_ACTION = "system_notification_action"
    const val SYSTEM_NOTIFICATION_RESULT = "system_notification_result"
    /**
     * 10 * 60 * 1000 = 600,000 ms, which is 10 minutes.
     */
    const val SYSTEM_NOTIFICATION_EXPIRED_THRESHOLD = 10 * SECS_IN_MINUTE * 1000

    /**
     * Fully qualified action string, unlike the short ACTION_* broadcast names above.
     */
    const val ACTION_NOTIFICATION_DELETED = "com.yahoo.mobile.client.android.ecstore.ACTION_NOTIFICATION_DELETED"

    // Trophy states
    const val TROPHY_STATE_LOCKED = "locked"
    const val TROPHY_STATE_ONGOING = "ongoing"
    const val TROPHY_STATE_COMPLETED = "completed"

    /**
     * 3600 * 1000 = 3,600,000 ms, which is 1 hour.
     */
    const val REFRESH_STALE_STREAM_THRESHOLD = SECS_IN_HOUR * 1000

    const val URI_DEFAULT_USER_PHOTO = "https://static.example/dh/ap/social/profile/profile_b192.png"
    const val ARG_HAS_SOURCE_INTENT = "has_source_intent"

    /**
     * Both review windows are 92 days but are separate constants, so changing one leaves the other
     * as it is.
     */
    const val REVIEW_ITEM_BUY_TIME_IN_DAY = 92
    const val REVIEW_ITEM_SHIPPING_TIME_IN_DAY = 92
    const val ITEM_PAGE_LATEST_REVIEW_COUNT = 3

    const val ECSTORE_IMAGE_SEARCH_PAGE_SIZE = 10
    // Polling of image search results
    const val MAX_RETRY_COUNT_FOR_POLLING_IMAGE_SEARCH_RESULT = 5
    /**
     * In milliseconds. If a caller sleeps this long between each of up to 5 polls, the total sleep
     * is at most 5 * 1000 = 5000 ms.
     */
    const val SLEEP_DURATION_FOR_POLLING_IMAGE_SEARCH_RESULT = 1000L

    // Root category id
    const val L0_CATEGORY_ID = "0"

    /**
     * Integer, while the ARG_SPEC_ID bundle key stays a string key.
     */
    const val DEFAULT_SPEC_ID = 1

    /**
     * Float threshold. Scores are compared against 0.5f.
     */
    const val DISPLAY_RELATED_STORE_MINIMUM_SCORE = 0.5f
    const val ECSTORE_PAGE_SIZE = 20
    const val MAX_COUNT_VOUCHER_LOCATION_RECENT_FILTER = 4
    const val MAX_COUNT_RECOMMENDED_PRODUCTS_FOR_DISPLAY = 6
    const val MAX_RANGE_VALUE = 100000

    /**
     * Mean Earth radius in metres, 6,371,000. It is an Int, so distance math should widen it
     * before multiplying to avoid Int overflow.
     */
    const val EARTH_RADIUS_IN_METER = 6371000

    /**
     * Permission request codes, kept well apart from the 99xx activity request codes.
     */
    const val PERMISSION_REQUEST_USER_ALBUM = 4
    const val PERMISSION_REQUEST_CAMERA = 5

    const val ARG_ORDER_ID = "orderId"
    const val ARG_LANDING_ON_PRODUCT_TAB = "landingOnProductTab"

    const val ARG_STORE_TEMPLATE = "storeTemplate"

    const val SCROLL_ITEMS = 10

    /**
     * Sentinel store id used for the "all" collection instead of a real id or null.
     */
    const val STORE_ID_FOR_ALL_COLLECTION = "#null"
    /**
     * Sentinel user id for a user who is not logged in.
     */
    const val NOT_LOGIN_USER_ID = "n/a"

    const val ARG_DEFAULT_RATING = "defaultRating"

    // Network timeouts
    const val DEFAULT_CONNECTION_TIMEOUT = 10000L
    /**
     * All three network timeouts are 10,000 ms and can be tuned independently.
     */
    const val DEFAULT_READ_TIMEOUT = 10000L
    const val DEFAULT_WRITE_TIMEOUT = 10000L

    const val POST_DELAYED_MILLIS = 1000L
    const val WARM_START_THRESHOLD = 1000L

    /**
     * Sets both API base URLs at once from the server key, so gqlUrl and prismUrl always point at
     * the same environment.
     */
    @JvmStatic
    fun initAPISettings(server: String) {
        // Compares string values. Any key other than the three ECSTORE_API_* constants, including
        // an empty string, falls to else, which means production.
        when (server) {
            ECSTORE_API_PRODUCTION -> {
                ECSTORE_BASEURL_GQL = ECSTORE_BASEURL_GQL_PRODUCTION
                ECSTORE_BASEURL_PRISM = ECSTORE_BASEURL_PRISM_PRODUCTION
            }
            ECSTORE_API_STAGE -> {
                ECSTORE_BASEURL_GQL = ECSTORE_BASEURL_GQL_STAGE
                ECSTORE_BASEURL_PRISM = ECSTORE_BASEURL_PRISM_STAGE
            }
            ECSTORE_API_TRUNK -> {
                // The trunk key pairs the development GraphQL URL with the beta Prism URL.
                ECSTORE_BASEURL_GQL = ECSTORE_BASEURL_GQL_DEVELOPMENT
                ECSTORE_BASEURL_PRISM = ECSTORE_BASEURL_PRISM_BETA
            }
            else -> {
                // Same assignments as the production branch, so an unknown key resets any earlier
                // stage or trunk choice.
                ECSTORE_BASEURL_GQL = ECSTORE_BASEURL_GQL_PRODUCTION
                ECSTORE_BASEURL_PRISM = ECSTORE_BASEURL_PRISM_PRODUCTION
            }
        }
    }

    /**
     * Switches the four web hosts as one group. cartHost, baseHost, userHost and ecoHost reflect
     * the new values from their next read.
     */
    @JvmStatic
    fun initWebViewHost(host: Environment) {
        // Enum identity comparison. Because there is no final else, any other Environment value
        // keeps whatever hosts were set before, production by default.
        if (host == Environment.PROD) {
            WEB_URL_ECSTORE_BASE_HOST = WEB_URL_ECSTORE_BASE_HOST_PROD
            WEB_URL_ECSTORE_USER_HOST = WEB_URL_ECSTORE_USER_HOST_PROD
            WEB_URL_ECSTORE_CART_HOST = WEB_URL_ECSTORE_CART_HOST_PROD
            WEB_URL_ECSTORE_FE_ECO_HOST = WEB_URL_ECSTORE_FE_ECO_HOST_PROD
        } else if (host == Environment.STAGE) {
            WEB_URL_ECSTORE_BASE_HOST = WEB_URL_ECSTORE_BASE_HOST_STAGE
            WEB_URL_ECSTORE_USER_HOST = WEB_URL_ECSTORE_USER_HOST_STAGE
            WEB_URL_ECSTORE_CART_HOST = WEB_URL_ECSTORE_CART_HOST_STAGE
            WEB_URL_ECSTORE_FE_ECO_HOST = WEB_URL_ECSTORE_FE_ECO_HOST_STAGE
        } else if (host == Environment.TRUNK) {
            // For TRUNK all four hosts get their _BETA variants, matching how initAPISettings maps
            // the trunk key to beta Prism.
            WEB_URL_ECSTORE_BASE_HOST = WEB_URL_ECSTORE_BASE_HOST_BETA
            WEB_URL_ECSTORE_USER_HOST = WEB_URL_ECSTORE_USER_HOST_BETA
            WEB_URL_ECSTORE_CART_HOST = WEB_URL_ECSTORE_CART_HOST_BETA
            WEB_URL_ECSTORE_FE_ECO_HOST = WEB_URL_ECSTORE_FE_ECO_HOST_BETA
        }
    }

    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and the
     * order of values().
     */
    enum class ECStoreTab {
        DISCOVERY_STREAM,
        FAVORITE_STORE,
        CHAT,
        SHOPPING_CART,
        MY_ACCOUNT;
    }

    enum class ECMyFavoriteTab {
        STORE,
        STORE_FEEDS,
        PRODUCT;
    }

    /**
     * Two targets, stored under the ARG_PUSH_FRAGMENT_TYPE key.
     */
    enum class PushFragmentType {
        SHOPPING_CART,
        CLOSE_ALL_PRODUCTS
    }

    enum class ECMyVoucherTab {
        UNUSED,
        USED,
        INVALID;
    }

    enum class ECMyReviewTab {
        RECENT,
        DONE,
        BADGES;
    }

    /**
     * Two levels. HIGH_QUALITY_IMAGE_NETWORK_SPEED_THRESHOLD is the related speed threshold.
     */
    enum class SuggestImageQuality {
        LOW, HIGH
    }
}
