/*
 * Central analytics and crash-report entry point for the auction app: a singleton holding the
 * event, screen and link-name strings that callers pass in, plus methods that forward to
 * OathAnalytics and YCrashManager. Each analytics method first turns the caller's ECEventParams or
 * map into one param set, hands it to OathAnalytics with an event type and trigger, and then,
 * except logCMSError, writes a verbose Log line. logScreen is the only method that changes state:
 * it stores the ScreenName it logged in currentScreen, which getCurrentScreen returns. The
 * exception helpers leave their breadcrumbs before calling logHandledException.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams.Companion.appendProperty
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

import java.util.HashMap

/**
 * Event key constants
 */
object FlurryTracker : ECTracker() {

    /**
     * Tag on every Log.v call in this object.
     */
    private const val TAG = "FlurryTracker"
    const val APP_LEVEL_SPACE_ID = 964310632L

    /**
     * Last ScreenName passed to logScreen, and null until the first logScreen call. The setter is
     * private, so only logScreen changes it. The getter is renamed for the JVM because the
     * explicit getCurrentScreen function below would otherwise clash with the generated getter,
     * which has the same JVM signature.
     */
    var currentScreen: ECTracker.ScreenName? = null
        @JvmName("currentScreenValue") get
        private set

    /** The screen logged last; callers read it in this form. */
    @JvmStatic
    fun getCurrentScreen(): ECTracker.ScreenName? = currentScreen

    /********** Common Space  **********/
    // event name
    const val EVENT_NAME_COMMON_HEADER_CLICK = "common_header_click"
    /**
     * Event names are plain strings handed to logEvent or the timed-event methods as the event
     * argument, and that exact string is what OathAnalytics receives. Renaming a value therefore
     * changes the reported event name, not just the code.
     */
    const val EVENT_NAME_COMMON_CATEGORY_CLICK = "common_category_click"
    const val EVENT_NAME_COMMON_SEARCH_CLICK = "common_search_click"
    const val EVENT_NAME_COMMON_DISCOVER_CLICK = "common_discover_click"
    const val EVENT_NAME_COMMON_POST_CLICK = "common_post_click"
    const val EVENT_NAME_COMMON_SHOPPINGCART_CLICK = "common_shoppingcart_click"
    const val EVENT_NAME_COMMON_MYACCOUNT_CLICK = "common_myaccount_click"
    const val EVENT_NAME_COMMON_POSTLIVE_CLICK = "common_postlive_click"
    const val EVENT_NAME_COMMON_SIDEBAR_DISPLAY = "common_sidebar_display"
    const val EVENT_NAME_COMMON_CHAT_CLICK = "common_chat_click"
    const val EVENT_NAME_COMMON_MBOX_CLICK = "common_mbox_click"
    const val EVENT_NAME_MULTI_OPTIONS_HAMMER_CLICK = "common_hammer_click"
    const val EVENT_NAME_SIDEBAR_OPTIONS_CLICK = "sidebar_options_click"

    /**
     * Each nested object only namespaces its constants. Kotlin callers write
     * LinkNameItemInfoClick.DETAILS, and Java callers see static final fields on the nested class.
     */
    object LinkNameItemInfoClick {
        const val DETAILS = "details"
        const val PROMOTIONS = "promotions"
        const val SHIPPING = "shipping"
        const val BIDDING_DETAILS = "bidding_details"
    }

    /**
     * Unlike most link names here, these values are Chinese text rather than snake_case keys.
     * Whatever code reports them sends this exact text, so a wording change is a change in the
     * recorded value.
     */
    object LinkNameRatingFilterClick {
        const val NEGATIVE = "負評"
        const val NEUTRAL = "普評"
        const val POSITIVE = "正評"
        const val ALL = "全部"
    }

    /**
     * Generic action values for add and remove toggles, shared by any event that needs them.
     */
    const val COMMON_STRING_ADD = "add"

    const val COMMON_STRING_REMOVE = "remove"

    const val NID_LIMIT = "nid_limit"

    // Experiment / identifier events
    const val EVENT_NAME_EXPERIMENT = "Experiment"
    const val EVENT_NAME_IDENTIFIER = "Identifier"
    /**
     * Five generic experiment slot values, test1 to test5; this object does not tie any of them to
     * a particular experiment.
     */
    const val EXPERIMENT_TEST_1 = "test1"
    const val EXPERIMENT_TEST_2 = "test2"
    const val EXPERIMENT_TEST_3 = "test3"
    const val EXPERIMENT_TEST_4 = "test4"
    const val EXPERIMENT_TEST_5 = "test5"

    /**
     * Bucket labels come in pairs that share a prefix, for example CATE_R12N_DEFAULT with
     * CATE_R12N_ENABLED, and RANKING_QUANTITY_NOT_SHOW with RANKING_QUANTITY_SHOW.
     */
    object BucketAssist {
        const val CATE_R12N_DEFAULT = "ds_hotbuy_control"
        const val CATE_R12N_ENABLED = "ds_hotbuy_p13n"
        const val LANDING_LIVE_ROOMS_ENTRY_CLICK = "landing_live_rooms_control"
        const val LANDING_LIVE_ROOMS_ENTRY_PULL = "landing_live_rooms_test"
        const val RANKING_QUANTITY_NOT_SHOW = "hot_buycounts_control"
        const val RANKING_QUANTITY_SHOW = "hot_buycounts_test"
    }

    /**
     * Y and N flag values. public is already the Kotlin default, so the modifier changes nothing.
     */
    object VideoEmb {
        public const val YES = "Y"
        public const val NO = "N"
    }

    /**
     * The members carry no custom strings. If a caller reports one through name() or toString(),
     * renaming a constant changes the reported value.
     */
    enum class CampaignReferral {
        DISCOVER_BANNER,
        NOTIFICATION_CRM,
        NOTIFICATION,
        SPECIAL_DAY,
        UNKNOWN
    }

    object LinkNameBiddingButtonClick {
        const val PAYMENT = "payment"
        const val CHECKOUT = "checkout"
    }

    // Rating options link names
    const val LINK_NAME_RATING_OPTIONS_CLICK_REPLY = "reply"
    /**
     * These share raw values with the rating send names below ("reply", "give_rating"). A link
     * name alone therefore cannot tell which of the two events it came with.
     */
    const val LINK_NAME_RATING_OPTIONS_CLICK_GIVE_RATING = "give_rating"
    const val LINK_NAME_RATING_OPTIONS_CLICK_HIDE_ITEM = "hide_item"
    const val LINK_NAME_RATING_OPTIONS_CLICK_SHOW_ITEM = "show_item"

    // Rating send link names
    const val LINK_NAME_RATING_SEND_CLICK_REPLY = "reply"
    const val LINK_NAME_RATING_SEND_CLICK_GIVE_RATING = "give_rating"

    // Sidebar options link names
    const val LINK_NAME_SIDEBAR_OPTIONS_CLICK_SHARE = "分享這個App"
    /**
     * Sidebar option link names are Chinese labels like the rating filter values, so the same rule
     * about exact wording applies.
     */
    const val LINK_NAME_SIDEBAR_OPTIONS_CLICK_RATE = "給予評分鼓勵"
    const val LINK_NAME_SIDEBAR_OPTIONS_CLICK_FEEDBACK = "我有話要說"
    const val LINK_NAME_SIDEBAR_OPTIONS_CLICK_EDIT_PROFILE = "編輯會員資料"

    /********** Discover space **********/
    // screen name / standard event name
    @JvmField
    val SCREEN_NAME_TUTORIAL_1 = ECTracker.ScreenName("tutorial_1", 964318043L, "discover")
    @JvmField
    val SCREEN_NAME_DISCOVER = ECTracker.ScreenName("discover", 964318050L, "discover")
    @JvmField
    val SCREEN_NAME_SELLERS_UPDATE = ECTracker.ScreenName("sellers_update", 964318051L, "discover")
    /**
     * Notification and discover-space event names; like the other event constants, they are only
     * strings until passed to logEvent.
     */
    const val EVENT_NAME_NOTIFICATION_CHECK = "Notification_check"
    const val EVENT_NAME_NOTIFICATION_SWITCH_PROMOTION = "Notification_switch_promotion"
    const val EVENT_NAME_MSG_NOTIFICATION_RECEIVED = "msg_received_notification"
    const val EVENT_NAME_MSG_NOTIFICATION_READ = "msg_read_notification"
    const val EVENT_NAME_DISCOVER_CMS_DISPLAY = "discover_cms_display"

    const val EVENT_NAME_DISCOVER_CATEGORY_DISPLAY = "discover_category_display"
    const val EVENT_NAME_DISCOVER_CATEGORY_CLICK = "discover_category_click"
    const val EVENT_NAME_DISCOVER_RECOMMENDED_CATEGORY_CLICK = "discover_historycat_click"
    const val EVENT_NAME_DISCOVER_ALL_CATEGORY_CLICK = "discover_cat_click"

    /********** Category space **********/
    // screen name / standard event name
    val SCREEN_NAME_CATEGORY_HOME = ECTracker.ScreenName("category_home", 964316497L, "category")
    val SCREEN_NAME_CATEGORY_SUB = ECTracker.ScreenName("category_sub", 964316499L, "category")
    val SCREEN_NAME_CATEGORY_LISTING = ECTracker.ScreenName("category_listing", 964316498L, "category")

    /********** Shopping Cart space **********/
    // screen name / standard event name
    @JvmField
    val SCREEN_NAME_SHOPPINGCART = ECTracker.ScreenName("shoppingcart", 964316496L, "shoppingcart")
    /**
     * Shopping cart display and click events; the click event pairs with
     * LinkNameShoppingCartCartsClick below.
     */
    const val EVENT_NAME_SHOPPINGCART_CARTS_DISPLAY = "shoppingcart_cart_display"
    const val EVENT_NAME_SHOPPINGCART_CARTS_CLICK = "shoppingcart_cart_click"

    object LinkNameShoppingCartCartsClick {
        const val GENERAL_CARTS = "general_carts"
    }

    /********** Item space **********/
    // screen name / standard event name
    @JvmField
    val SCREEN_NAME_ITEM_DETAILS = ECTracker.ScreenName("item_details", 964316500L, "item")
    /**
     * Item-space screens all share the third ScreenName argument "item", while each has its own
     * space id.
     */
    @JvmField
    val SCREEN_NAME_ITEM_BIDDING = ECTracker.ScreenName("item_bidding", 964316505L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_BIDDINGNOW = ECTracker.ScreenName("item_biddingnow", 964316506L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_BUYNOW = ECTracker.ScreenName("item_buynow", 964316507L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_QUESTIONS = ECTracker.ScreenName("item_questions", 964316503L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_PICTURES = ECTracker.ScreenName("item_pictures", 964318285L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_PAY_SHIP = ECTracker.ScreenName("item_pay_ship", 964316501L, "item")
    val SCREEN_NAME_ITEM_PROMOTIONS = ECTracker.ScreenName("item_promotions", 964316502L, "item")
    @JvmField
    val SCREEN_NAME_ITEM_BIDDING_DETAILS = ECTracker.ScreenName("item_bidding_details", 964319065L, "item")

    // event name
    const val EVENT_NAME_ITEM_VIEW_CLASSIC = "item_view_classic"
    /**
     * The *_view_classic names are event names, so they can be the eventName argument of
     * logScreen. In that case they go out as a STANDARD event right after the screen view.
     */
    const val EVENT_NAME_LISTING_QNA_VIEW_CLASSIC = "itemqna_view_classic"
    const val EVENT_NAME_ITEM_INFO_CLICK = "item_info_click"
    const val EVENT_NAME_ITEM_SELLER_CLICK = "item_seller_click"
    const val EVENT_NAME_ITEM_SELLEROPTIONS_CLICK = "item_selleroptions_click"
    const val EVENT_NAME_ITEM_ADDTOCART_CLICK = "item_addtocart_click"
    const val EVENT_NAME_ITEM_PICTURES_CLICK = "item_pictures_click"
    const val EVENT_NAME_ITEM_PICTURES_SWIPE = "item_pictures_swipe"
    const val EVENT_NAME_ITEM_RELATED_DISPLAY = "item_related_display"
    const val EVENT_NAME_ITEM_BIDDING_CONFIRM = "item_bidding_confirm"
    const val EVENT_NAME_ITEM_DOOR_DISPLAY = "item_door_display"
    const val EVENT_NAME_ITEM_HASHTAG_DISPLAY = "item_hashtag_display"
    const val EVENT_NAME_ITEM_RECOMMEND_DISPLAY = "item_recommend_display"
    const val EVENT_NAME_ITEM_CALENDAR_CLICK = "item_calendar_click"
    const val EVENT_NAME_ITEM_BIDDING_CLICK = "item_bidding_click"
    const val EVENT_NAME_ITEM_BUYNOW_CLICK = "item_buynow_click"
    const val EVENT_NAME_ITEM_FOLLOW_CLICK = "item_follow_click"
    const val EVENT_NAME_ITEM_VIDEO_DISPLAY = "item_video_display"
    const val EVENT_NAME_ITEM_360_DISPLAY = "item_360_display"
    const val EVENT_NAME_ITEM_DOOR_CLICK = "item_door_click"
    const val EVENT_NAME_ITEM_RECOMMEND_CLICK = "item_recommend_click"
    const val EVENT_NAME_ORDER_ESCROW_ITEM_CLICK = "order_escrow_click"
    const val EVENT_NAME_ORDERDETAILS_BUTTON_CLICK = "orderdetails_button_click"
    const val EVENT_NAME_ORDERDETAILS_OPTIONS_CLICK = "orderdetails_options_click"
    const val EVENT_NAME_ITEMPICS_CLOSE_CLICK = "itempics_close_click"
    const val EVENT_NAME_ITEMPICS_PICTURES_SWIPE = "itempics_pictures_swipe"
    const val EVENT_NAME_QNA_CLOSE_CLICK = "qna_close_click"
    const val EVENT_NAME_SELLERSUPDATE_ITEM_CLICK = "sellersupdate_item_click"
    const val EVENT_NAME_SELLERSUPDATE_ITEM_LOADMORE = "sellersupdate_item_loadmore"
    const val EVENT_NAME_SELLERSUPDATE_ITEM_SCROLL = "sellersupdate_item_scroll"
    const val EVENT_NAME_SELLERSUPDATE_SELLER_CLICK = "sellersupdate_seller_click"
    const val EVENT_NAME_BIDDING_OPTIONS_CLICK = "bidding_options_click"
    const val EVENT_NAME_BIDDING_BUTTON_CLICK = "bidding_button_click"
    const val EVENT_NAME_BIDDING_ITEM_CLICK = "bidding_item_click"

    /**
     * Chinese-text link names for seller clicks; the values must match exactly what is expected
     * downstream.
     */
    object LinkNameItemSellerClick {
        const val RATING = "評價"
        const val ABOUT_ME = "關於我"
        const val ADD_TO_FAVORITE = "加入最愛"
        const val BOOTH_LISTINGS = "全部商品"
    }

    /**
     * Bidding confirmation modes, reported as link names with EVENT_NAME_ITEM_BIDDING_CONFIRM.
     */
    object LinkNameItemBiddingConfirm {
        const val MANUAL = "manual"
        const val AUTO = "auto"
        const val CLOSING = "closing"
    }

    /**
     * Seller option link names. Several of these raw values, such as "edit", "copy" and "delete",
     * also appear in the post-items option names below.
     */
    object LinkNameItemSellerOptionsClick {
        const val QNA = "qna"
        const val EDIT = "edit"
        const val COPY = "copy"
        const val REPOST = "repost"
        const val ONSHELF = "onshelf"
        const val OFFSHELF = "offshelf"
        const val DELETE = "delete"
    }

    object LinkNamePromotionDetailClick {
        const val COMMON_PROMOT_CLICK = "common_promot_click"
        const val COMMON_COUPON_CLICK = "common_coupon_click"
    }

    // Space order escrow
    const val LINK_NAME_ORDERDETAILS_BUTTON_CLICK_RATING = "rating"
    /**
     * Order detail button and options names overlap ("rating", "order_delivery"), so the event
     * name is what separates a button click from an options click.
     */
    const val LINK_NAME_ORDERDETAILS_BUTTON_CLICK_ORDER_DELIVERY = "order_delivery"

    const val LINK_NAME_ORDERDETAILS_OPTIONS_CLICK_ESCROW = "escrow"
    const val LINK_NAME_ORDERDETAILS_OPTIONS_CLICK_RATING = "rating"
    const val LINK_NAME_ORDERDETAILS_OPTIONS_CLICK_ORDER_DELIVERY = "order_delivery"
    const val LINK_NAME_ORDERDETAILS_OPTIONS_CLICK_PCVIEW = "pcview"

    const val NULL_STRING = "na"

    // target status
    const val TARGET_STATUS_DEFAULT = "default"
    /**
     * Target status values chosen by callers to describe how many targets an action had.
     */
    const val TARGET_STATUS_SINGLE = "single"
    const val TARGET_STATUS_MULTIPLE = "multiple"
    const val TARGET_STATUS_RECOMMEND = "recommand"

    /********** Buy flow space **********/
    // screen name / standard event name
    @JvmField
    val SCREEN_NAME_SHOPPINGCART_PAY_LIST = ECTracker.ScreenName("shoppingcart_pay_list", 964318048L, "shoppingcart")
    /**
     * Buy flow screens; their *_view_classic events follow below and can be paired with them
     * through logScreen's eventName argument.
     */
    @JvmField
    val SCREEN_NAME_SHOPPINGCART_PAY_INFO = ECTracker.ScreenName("shoppingcart_pay_info", 964318047L, "shoppingcart")
    @JvmField
    val SCREEN_NAME_SHOPPINGCART_PAY_OK = ECTracker.ScreenName("shoppingcart_pay_ok", 964318049L, "shoppingcart")
    const val EVENT_NAME_PAY_LIST_VIEW_CLASSIC = "pay_list_view_classic"
    const val EVENT_NAME_PAY_INFO_VIEW_CLASSIC = "pay_info_view_classic"
    const val EVENT_NAME_PAY_OK_VIEW_CLASSIC = "pay_ok_view_classic"

    /********** Post flow space **********/
    // screen name / standard event name
    @JvmField
    val SCREEN_NAME_POST_POST_FAIL = ECTracker.ScreenName("post_post_fail", 964316516L, "seller_post")
    /**
     * Post-fail screen event; the two revamp link names record which recovery action was picked.
     */
    const val EVENT_NAME_POSTFAIL_VIEW_CLASSIC = "postfail_view_classic"

    const val EVENT_NAME_POSTFAIL_REVAMP_CLICK = "postfail_revamp_click"
    const val LINK_NAME_POSTFAIL_REVAMP_CLICK_RE_UPLOAD = "re_upload"
    const val LINK_NAME_POSTFAIL_REVAMP_CLICK_BACK_EDIT = "back_edit"

    /********** Account space **********/
    // screen name / standard event name
    val SCREEN_NAME_ACCOUNT_MANAGE_BUYER = ECTracker.ScreenName("myaccount_buyer", 964321969L, "my_account")
    val SCREEN_NAME_ACCOUNT_MANAGE_SELLER = ECTracker.ScreenName("myaccount_seller", 964321970L, "my_account")
    const val EVENT_NAME_MYACCOUNT_ITEM_CLICK = "myaccount_item_click"
    const val EVENT_NAME_MYACCOUNT_BROADCAST_CLICK = "myaccount_broadcast_click"
    val SCREEN_NAME_FAVORITE_SELLERS = ECTracker.ScreenName("favorite_sellers", 964318054L, "favorite_sellers")
    const val EVENT_NAME_MYACCOUNT_SELLERS_CLICK = "myaccount_sellers_click"
    const val EVENT_NAME_MYACCOUNT_FOLLOW_CLICK = "myaccount_follow_click"
    val SCREEN_NAME_FOLLOWING_ITEMS = ECTracker.ScreenName("following_items", 964318053L, "following_items")
    const val EVENT_NAME_MYACCOUNT_DIALOG_DISPLAY = "myaccount_dialog_display"
    const val EVENT_NAME_MYACCOUNT_FAVORITE_CLICK = "myaccount_favorite_click"

    /********** Order inquiry space **********/
    // screen name / standard event name
    val SCREEN_NAME_ORDER_INQUIRY_BUYER = ECTracker.ScreenName("order_inquiry_buyer", 964318066L, "my_account")
    @JvmField
    val SCREEN_NAME_ORDER_INQUIRY_DETAILS = ECTracker.ScreenName("order_inquiry_details", 964318190L, "my_account")
    @JvmField
    val SCREEN_NAME_ORDER_DELIVERY = ECTracker.ScreenName("order_delivery", 964318806L, "my_account")
    @JvmField
    val SCREEN_NAME_ORDER_DELIVERY_DETAILS = ECTracker.ScreenName("order_delivery_details", 964318807L, "my_account")
    const val EVENT_NAME_MOBILEAUTH_VIEW_CLASSIC = "mobileauth_view_classic"

    /********** QNA space **********/
    @JvmField
    val SCREEN_NAME_QNA_BUYER = ECTracker.ScreenName("qna_buyer", 964318070L, "my_account")
    @JvmField
    val SCREEN_NAME_QNA_SELLER = ECTracker.ScreenName("qna_seller", 964318071L, "my_account")

    /**********Register Info space**********/
    @JvmField
    val SCREEN_NAME_REGISTER_INFO = ECTracker.ScreenName("register_info", 964318683L, "register")
    /**
     * Register-space screens; each has a *_view_classic event further down that callers can pass
     * as logScreen's eventName.
     */
    @JvmField
    val SCREEN_NAME_MEMBER_INFO = ECTracker.ScreenName("member_info", 964318686L, "register")
    @JvmField
    val SCREEN_NAME_MEMBER_NAME = ECTracker.ScreenName("member_name", 964321209L, "register")
    @JvmField
    val SCREEN_NAME_MEMBER_MAIL = ECTracker.ScreenName("member_mail", 964321210L, "register")
    @JvmField
    val SCREEN_NAME_REGISTER_ERROR = ECTracker.ScreenName("register_error", 964321211L, "register")
    @JvmField
    val SCREEN_NAME_MOBILE_AUTH = ECTracker.ScreenName("mobile_auth", 964321212L, "register")
    const val EVENT_NAME_REGISTERINFO_VIEW_CLASSIC = "registerinfo_view_classic"
    const val EVENT_NAME_REGISTERERROR_VIEW_CLASSIC = "registererror_view_classic"
    const val EVENT_NAME_MEMBERMAIL_VIEW_CLASSIC = "membermail_view_classic"
    const val EVENT_NAME_MEMBERNAME_VIEW_CLASSIC = "membername_view_classic"
    const val EVENT_NAME_MEMBERINFO_VIEW_CLASSIC = "memberinfo_view_classic"

    /********** Sell items space **********/
    @JvmField
    val SCREEN_NAME_POST_ITEMS = ECTracker.ScreenName("post_items", 964318058L, "my_account")
    /**
     * The post-items option names repeat raw values used by LinkNameItemSellerOptionsClick, plus
     * "reopen", which appears only here.
     */
    const val EVENT_NAME_POSTITEMS_ITEM_CLICK = "postitems_item_click"
    const val EVENT_NAME_POSTITEMS_SELLEROPTIONS_CLICK = "postitems_selleroptions_click"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_DELETE = "delete"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_EDIT = "edit"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_ONSHELF = "onshelf"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_OFFSHELF = "offshelf"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_COPY = "copy"
    const val LINK_NAME_POSTITEMS_SELLEROPTIONS_CLICK_REOPEN = "reopen"

    @JvmField
    val SCREEN_NAME_BIDDING_BID = ECTracker.ScreenName("bidding_bid", 964319062L, "my_account")
    @JvmField
    val SCREEN_NAME_BIDDING_WIN = ECTracker.ScreenName("bidding_win", 964319063L, "my_account")
    @JvmField
    val SCREEN_NAME_BIDDING_LOST = ECTracker.ScreenName("bidding_lost", 964319064L, "my_account")

    @JvmField
    val SCREEN_NAME_MY_LIVE_ITEMS = ECTracker.ScreenName("my_live_items", 964320917L, "my_account")
    @JvmField
    val SCREEN_NAME_MY_LIVE_VIDEOS = ECTracker.ScreenName("my_live_videos", 964320918L, "my_account")
    @JvmField
    val SCREEN_NAME_FAVORITES_BROADCAST = ECTracker.ScreenName("favorites_broadcast", 964320916L, "my_account")

    /********** Rating Space space **********/
    @JvmField
    val SCREEN_NAME_RATING_BUYER = ECTracker.ScreenName("rating_buyer", 964318990L, "my_account")
    @JvmField
    val SCREEN_NAME_RATING_SELLER = ECTracker.ScreenName("rating_seller", 964318991L, "my_account")
    const val EVENT_NAME_RATING_OPTIONS_CLICK = "rating_options_click"
    const val EVENT_NAME_RATING_SEND_CLICK = "rating_send_click"
    const val EVENT_NAME_RATING_FILTER_CLICK = "rating_filter_click"

    /**
     * Landing-screen values. ITEM_PAGE and ITEM_LIKED both hold "item_main", so a recorded value
     * cannot tell those two apart.
     */
    const val LANDING_SCREEN_ITEM_PAGE = "item_main"
    const val LANDING_SCREEN_ITEM_MAIN_BIDDING = "item_main_bidding"
    const val LANDING_SCREEN_BOOTT_LISTING = "booth_listing"
    const val LANDING_SCREEN_MY_ACCOUNT = "my_account"
    const val LANDING_SCREEN_CATEGORY_LISTING = "category_listing"
    const val LANDING_SCREEN_POST_INFO = "post_info"
    const val LANDING_SCREEN_SEARCH_LISTING = "search_listing"
    const val LANDING_SCREEN_RATING = "rating"
    const val LANDING_SCREEN_ORDER = "order_details"
    const val LANDING_SCREEN_ITEM_QNA = "qna"
    const val LANDING_SCREEN_ITEM_LIKED = "item_main"
    const val LANDING_SCREEN_CAMPAIGN_WEB = "campaign_web"

    /********** Booth Space space **********/
    @JvmField
    val SCREEN_NAME_ABOUT_ME = ECTracker.ScreenName("about_me", 964318062L, "booth")

    /********** Campaign Web Space space **********/
    val SCREEN_NAME_CAMPAIGN_WEB = ECTracker.ScreenName("campaign_web", 964318811L, "campaign")

    // Category referral URI header
    const val URI_FORMAT_CAT = "cat"
    /**
     * URI format prefixes for category referral values.
     */
    const val URI_FORMAT_BOOTH = "booth"
    const val URI_FORMAT_LISTING = "listing"
    const val URI_FORMAT_SRP = "srp"

    // Header link name
    const val LINK_NAME_HEADER_BACK = "back"
    /**
     * Header link names for the back and sidebar controls.
     */
    const val LINK_NAME_HEADER_SIDEBAR = "sidebar"

    /** Facebook AppLink Detection URL, Notification's Schema, Campaign Schema **/
    const val EVENT_NAME_APPLAUNCH_NOTIFICATION = "applaunch_notification"
    /**
     * App-launch event names, one for each launch source named in the block comment above.
     */
    const val EVENT_NAME_APPLAUNCH_URI = "applaunch_uri"
    const val EVENT_NAME_APPLAUNCH_DEEPLINK = "applaunch_deeplink"
    const val EVENT_NAME_APPLAUNCH_FACEBOOK = "applaunch_facebook"

    object TargetTypePostInfoCategoryClick {
        /**
         * Chinese-text target types for category clicks in post info.
         */
        const val SUGGEST = "推薦分類"
        const val HISTORY = "歷史分類"
        const val NORMAL = "一般分類"
    }

    /*** Timed event ***/
    @JvmStatic
    fun logTimeEventStart(event: String, vararg eventParams: ECEventParams) {
        // Merges every given ECEventParams into one set via mergeEventParams; with no params, the
        // vararg is an empty array. logTimeEventEnd sends the TIMED_END counterpart for the same
        // event string. Both use the UNCATEGORIZED trigger, so only the event type distinguishes
        // start, end and a standard event.
        val mergeParams = ECEventParams.mergeEventParams(*eventParams)
        OathAnalytics.logEvent(
            event,
            Config.EventType.TIMED_START,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults().customParams(mergeParams)
        )
        Log.v(TAG, "event: $event #timeEvent: start #customParams: $mergeParams")
    }

    /**
     * Same steps as logTimeEventStart, with TIMED_END instead of TIMED_START. The event string
     * must match the one used at start for the two to correspond.
     */
    @JvmStatic
    fun logTimeEventEnd(event: String, vararg eventParams: ECEventParams) {
        val mergeParams = ECEventParams.mergeEventParams(*eventParams)
        OathAnalytics.logEvent(
            event,
            Config.EventType.TIMED_END,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults().customParams(mergeParams)
        )
        Log.v(TAG, "event: $event #timeEvent: end #customParams: $mergeParams")
    }

    /** The one-params form that callers name as (eventName, eventParms). */
    @JvmStatic
    fun logEvent(eventName: String, eventParms: ECEventParams) = logEvent(eventName, *arrayOf(eventParms))

    /*** Standard event ***/
    @JvmStatic
    fun logEvent(event: String, vararg eventParams: ECEventParams) {
        // Kotlin prefers the non-vararg overload above for a single argument, and that overload
        // wraps its one ECEventParams in an array and spreads it here. Both forms end up in this
        // body and make the same OathAnalytics call.
        val mergeParams = ECEventParams.mergeEventParams(*eventParams)
        OathAnalytics.logEvent(
            event,
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults().customParams(mergeParams)
        )
        Log.v(TAG, "event: $event #customParams: $mergeParams")
    }

    /*** Screen view event ***/
    @JvmStatic
    fun logScreen(screenName: ECTracker.ScreenName, vararg eventParams: ECEventParams) {
        // Delegates with a null eventName, which takes the single screen-view branch of the
        // overload below.
        logScreen(screenName, null, *eventParams)
    }

    /**
     * Logs a screen view; when [eventName] is given, the screen view is logged on its own
     * and a standard event carrying the merged params follows it.
     */
    @JvmStatic
    fun logScreen(screenName: ECTracker.ScreenName, eventName: String?, vararg eventParams: ECEventParams) {
        // screen_name and space_id are written after merging, and setBCookie is called on the
        // merged set, so the screen fields are added to whatever the caller passed.
        val mergeParams = ECEventParams.mergeEventParams(*eventParams)
        mergeParams.put("screen_name", screenName.name)
        mergeParams.put("space_id", screenName.spaceId)
        mergeParams.setBCookie()

        // With an eventName, two events go out. First a SCREEN_VIEW named after the screen,
        // carrying only a fresh set (screen_name, space_id and setBCookie), then a STANDARD event
        // under eventName with the merged params. For example, logScreen(SCREEN_NAME_ITEM_DETAILS,
        // EVENT_NAME_ITEM_VIEW_CLASSIC, p) sends "item_details" with space id 964316500 and only
        // screen fields, then "item_view_classic" with p plus the screen fields.
        if (eventName != null) {
            val screenParams = ECEventParams()
            screenParams.put("screen_name", screenName.name)
            screenParams.put("space_id", screenName.spaceId)
            screenParams.setBCookie()
            OathAnalytics.logEvent(
                screenName.name,
                Config.EventType.SCREEN_VIEW,
                Config.EventTrigger.SCREEN_VIEW,
                EventParamMap.withDefaults().eventSpaceId(screenName.spaceId).customParams(screenParams)
            )
            OathAnalytics.logEvent(
                eventName,
                Config.EventType.STANDARD,
                Config.EventTrigger.SCREEN_VIEW,
                EventParamMap.withDefaults().customParams(mergeParams)
            )
        } else {
            // Without an eventName, the caller's params ride on the screen view itself, together
            // with the screen fields and the screen's eventSpaceId.
            OathAnalytics.logEvent(
                screenName.name,
                Config.EventType.SCREEN_VIEW,
                Config.EventTrigger.SCREEN_VIEW,
                EventParamMap.withDefaults().eventSpaceId(screenName.spaceId).customParams(mergeParams)
            )
        }

        // Set only after the OathAnalytics calls, so if one of them throws, currentScreen keeps
        // the previous screen.
        currentScreen = screenName
        // Logs the merged params in both branches, even though in the eventName branch the screen
        // view itself carried only the screen fields.
        Log.v(TAG, "screen: ${screenName.name} #event: $eventName #customParams:$mergeParams")
    }

    /*** Leave breadcrumbs event ***/
    @JvmStatic
    fun leaveBreadcrumb(value: String?) {
        // Passes value through unchanged, with no prefix, unlike the "tag:" and "message:"
        // breadcrumbs that logCatchedException leaves.
        YCrashManager.leaveBreadcrumb(value)
    }

    /*** Handled exception report ***/
    @JvmStatic
    @JvmOverloads
    fun logCatchedException(
        e: Throwable?,
        tag: String? = null,
        message: String? = null
    ) {
        // @JvmOverloads gives Java the (e), (e, tag) and (e, tag, message) forms. A null tag or
        // message leaves no breadcrumb. The breadcrumbs are left before logHandledException, so
        // they precede the report; for tag "Cart" and message "timeout", "tag:Cart" is left first,
        // then "message:timeout".
        tag?.let { YCrashManager.leaveBreadcrumb("tag:$tag") }
        message?.let { YCrashManager.leaveBreadcrumb("message:$it") }

        YCrashManager.logHandledException(e)
    }

    /**
     * Log a handled exception, leaving the given map as a breadcrumb first
     * @param e
     * @param map
     */
    fun logCatchedException(e: Throwable?, map: HashMap<String, String>) {
        // data
        if (!map.isEmpty()) {
            // An empty map leaves no breadcrumb; otherwise the whole map becomes one breadcrumb
            // through HashMap's toString, so {id=7} becomes "map:{id=7}". This overload has no
            // @JvmStatic, so Java calls it through FlurryTracker.INSTANCE.
            YCrashManager.leaveBreadcrumb("map:$map")
        }
        YCrashManager.logHandledException(e)
    }

    /**
     * Log durationEvent
     * @param eventName <Requirement>
     * @param duration <Requirement>
     * @param params <Requirement>
     */
    fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
        // The caller's map is copied with toMutableMap before appendProperty("auction"), so params
        // itself is left as passed. ignoreSampling is true on every build type that is not debug.
        // This path uses ColdStartParamMap, not the EventParamMap of the other events, and the Log
        // line below shows params without the appended property.
        OathAnalytics.logDurationEvent(
            eventName,
            duration,
            ColdStartParamMap.withDefaults().ignoreSampling(ECSuperEnvironment.buildType.isNotDebug).customParams(
                params.toMutableMap().appendProperty("auction")
            )
        )

        // Custom log
        Log.v(TAG, "eventName: $eventName #params: $params #duration:$duration")
    }

    /**
     * For PlaneWalker/CMS Error params
     * @param eventName
     * @param params Map<String, String>
     * @param ignoreSampling <Requirement>
     */
    fun logTelemetryEvent(
        eventName: String,
        params: Map<String, String>,
        ignoreSampling: Boolean
    ) {
        // Same copy-then-appendProperty("auction") step as logDurationEvent. Here ignoreSampling
        // comes from the caller, while the duration and CMS paths derive it from the build type.
        OathAnalytics.logTelemetryEvent(
            eventName,
            params.toMutableMap().appendProperty("auction"),
            ignoreSampling
        )

        // Custom log
        Log.v(TAG, "eventName: $eventName #params: $params #ignoreSampling:$ignoreSampling")
    }

    /**
     * For CMS Error params
     * @param eventName
     * @param message
     * @param modelName
     */
    fun logCMSError(eventName: String, message: String, modelName: String) {
        // Fixed type "wrong_data" and severity "warn" mark every CMS error the same way, and the
        // caller's message is carried as is. Sampling is ignored on any build that is not release,
        // and unlike logTelemetryEvent no Log line is written.
        val pwTelemetryParams = PWTelemetryParams()
        pwTelemetryParams.type = "wrong_data"
        pwTelemetryParams.severity = "warn"
        pwTelemetryParams.message = message
        // The model name is stored in the url field, because PWTelemetryParams is filled here
        // without a separate field for it.
        pwTelemetryParams.url = modelName
        OathAnalytics.logTelemetryEvent(
            eventName,
            pwTelemetryParams.telemetryParams.toMutableMap().appendProperty("auction"),
            ECSuperEnvironment.buildType.isNotRelease
        )
    }

    /**
     * Bidding option link names; "qna" also appears as a value in LinkNameItemSellerOptionsClick.
     */
    object LinkNameBiddingOptionsClick {
        const val QNA = "qna"
        const val BIDDING = "bidding"
    }

    /**
     * Video presence and play states for items; like CampaignReferral, these carry no custom
     * strings.
     */
    enum class ItemVideoPlay {
        NOVIDEO,
        VIDEOPLAY,
        VIDEONOPLAY
    }
}
