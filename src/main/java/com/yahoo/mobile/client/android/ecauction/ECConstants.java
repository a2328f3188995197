/*
 * Central store of constants for the auction app: preference keys, activity request codes, payment
 * and shipping id strings, web page addresses, timeouts, regular expressions and small enums.
 * Almost everything is a literal, but three things are built when the class loads: the payment id
 * sets, filled by the static block; the space-joined shipping id string; and the web addresses
 * prefixed with ECWebView's base URL. The four payment sets are public, mutable HashSets that
 * every caller shares. Java runs static initializers in textual order, so the sets must be
 * declared before the block that fills them.
 */
package com.yahoo.mobile.client.android.ecauction;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ECConstants {

    /**
     * Nested holder, so the room id reads as ECConstants.SocketRoomIDs at call sites. The id is
     * kept as a string literal rather than a number.
     */
    public static class SocketRoomIDs {
        public static final String LANDING_EDITOR_PICKED_BIDDING_NOTIFY = "99151430198093";
    }

    /**
     * Default category ids for fast posting, one plain and one for beta. They are kept as strings,
     * so they can be compared or sent without number conversion.
     */
    public static final String DEFAULT_FAST_POST_CATEGORY_ID = "39539159";
    public static final String DEFAULT_FAST_POST_CATEGORY_ID_BETA = "8491984";

    public static final String ECAUCTION_FAVORITE_CATEGORY_KEY = "ECAUCTION_FAVORITE_CATEGORY_KEY";
    public static final String ECAUCTION_TAB_FEEDS = "tab_feeds";
    public static final String ECAUCTION_TAB_CATEGORY = "tab_category";
    public static final String ECAUCTION_TAB_POST = "tab_post";
    public static final String ECAUCTION_TAB_CART = "tab_cart";
    public static final String ECAUCTION_TAB_CHAT = "tab_chat";
    public static final String ECAUCTION_TAB_MYACCOUNT = "tab_myaccount";

    /**
     * When these keys name stored settings, the string value is the stored name, not the field
     * name. Renaming a field is harmless, but editing a value makes anything saved under the old
     * string unreachable.
     */
    public static final String ECAUCTION_PREF_SETTINGS = "app_settings";
    public static final String ECAUCTION_PREF_NOTIFICATION_ENABLED_KEY = "pref_notification_enabled";
    public static final String ECAUCTION_PREF_NOTIFICATION_ENABLED_MOST_SIGNIFICANT_BIT = "pref_notification_enabled_most_significant_bit";
    public static final String ECAUCTION_PREF_NOTIFICATION_ANNOUNCEMENTS_KEY = "pref_notification_announcements_enable";
    public static final String ECAUCTION_PREF_NOTIFICATION_USER_ORDER_QA_KEY = "pref_notification_order_qa_enable";
    public static final String ECAUCTION_PREF_IS_AUCTION_MEMBER_KEY = "ECAUCTION_PREF_IS_AUCTION_MEMBER_KEY";
    public static final String ECAUCTION_PREF_ECID_KEY = "ECAUCTION_PREF_ECID_KEY";
    public static final String ECAUCTION_PREF_2LC_KEY = "ECAUCTION_PREF_2LC_KEY";
    public static final String ECAUCTION_PREF_API_SHOPPINGCART_ENV_KEY = "pref_api_shoppingcart_env";

    public static final String ECAUCTION_ALL_STORE_SETTING = "ECAUCTION_ALL_STORE_SETTING";
    /**
     * Unlike the other keys, this value ends in '=', and that character is part of the literal.
     */
    public static final String ECAUCTION_NOTIFICATION_MYACCOUNT_RED_DOT_KEY = "ECAUCTION_NOTIFICATION_MYACCOUNT_RED_DOT_KEY=";

    /**
     * Request codes must stay distinct so a returned result can be matched to the request that
     * started it. The values skip 102 and 105, and all of them are small enough for the 16-bit
     * limit androidx places on fragment request codes.
     */
    public static final int CAPTURE_MEDIA_ACTIVITY_REQUEST_CODE = 100;
    public static final int REGISTER_ACTIVITY_REQUEST_CODE = 101;
    public static final int REQUEST_CODE_ASK_READ_EXTERNAL_STORAGE_PERMISSIONS = 103;
    public static final int REQUEST_CODE_MANAGE_ACCOUNTS = 104;
    public static final int REQUEST_CODE_ASK_CAMERA_PERMISSIONS = 106;
    public static final int REQUEST_CODE_ASK_LIVE_PERMISSIONS = 107;
    public static final int REQUEST_CODE_CROP_IMAGE = 108;
    public static final int REQUEST_CODE_ASK_LOCATION_PERMISSION = 109;
    public static final int REQUEST_CODE_NPS = 110;
    public static final int REQUEST_CODE_SCREENSHOT = 111;
    public static final int REQUEST_CODE_COVER_PAGE = 200;
    /**
     * Two thresholds, 1000 and 500; the small one is exactly half the default.
     */
    public static final int FAST_CLICK_THRESHOLD = 1000;
    public static final int FAST_CLICK_THRESHOLD_SMALL = 500;

    public static final String POSTING_NEW = "newPosting";
    public static final String POSTING_MODIFIED = "modifiedPosting";
    public static final String POSTING_IMAGE = "imagePosting";

    /**
     * Posting limits are ints. The price ceiling of 3,000,000 fits easily within int range, and
     * both minimums are 1.
     */
    public static final int POST_ITEM_MAX_PRICE_VALUE = 3000000;
    public static final int POST_ITEM_MIN_PRICE_VALUE = 1;
    public static final int POST_ITEM_MAX_QUANTITY = 999;
    public static final int POST_ITEM_MIN_QUANTITY = 1;

    public static final String ECAUCTION_MAINPOST_DRAFT = "POST_DATAMODEL_DRAFT";
    /**
     * Pages opened from the posting flow. Three of them go through a login page that carries the
     * billing target page in a query parameter.
     */
    public static final String ECAUCTION_MAINPOST_POLICY_URL = "https://tw.bid.yahoo.com/help/new_auc/policy/";
    public static final String ECAUCTION_MAINPOST_CREDICT_URL = "https://tw.bid.yahoo.com/help/c2c/seller/ccard.html";
    public static final String ECAUCTION_MAINPOST_SEVEN_URL = "https://login.yahoo.com/?.done=https://tw.billing.yahoo.com/c2c/auc/sevenPayAtPickupSetting";
    public static final String ECAUCTION_MAINPOST_FAMI_URL = "https://login.yahoo.com/?.done=https://tw.billing.yahoo.com/c2c/auc/familyPayAtPickupSetting";
    public static final String ECAUCTION_MAINPOST_HILIFE_URL = "https://login.yahoo.com/?.done=https://tw.billing.yahoo.com/c2c/auc/hilifePayAtPickupSetting";
    public static final String ECAUCTION_MAINPOST_POST_COD_URL = "https://tw.billing.yahoo.com/c2c/auc/post_office_cod_setting";
    /**
     * Every payment id starts with '.'. The '.pctc' ids feed EASY_PAY_PAYMENTS and the '.pockii'
     * ids feed YAPEE_PAYMENTS in the static block below.
     */
    public static final String PAYMENT_CASH = ".pctc";
    public static final String PAYMENT_YAPEE_CASH = ".pockii";
    public static final String PAYMENT_YAPEE_CUP = ".pockii_cup";
    public static final String PAYMENT_YAPEE_PDA = ".pockii_pda";
    public static final String PAYMENT_YAPEE_FAMI = ".pockii_famicvs";
    public static final String PAYMENT_YAPEE_SEVEN = ".pockii_711cvs";
    public static final String PAYMENT_YAPEE_CREDIT_CARD = ".pockii_cc";
    public static final String PAYMENT_CREDIT_PAYOFF = ".pctc_cc";
    public static final String PAYMENT_CREDIT_3 = ".pctc_cc_3";
    public static final String PAYMENT_CREDIT_6 = ".pctc_cc_6";
    public static final String PAYMENT_CREDIT_12 = ".pctc_cc_12";
    public static final String PAYMENT_CREDIT_24 = ".pctc_cc_24";
    public static final String PAYMENT_SEVEN = ".pctc_711cvs";
    public static final String PAYMENT_FAMI = ".pctc_famicvs";
    public static final String PAYMENT_HILIFE = ".pctc_hilifecvs";
    public static final String PAYMENT_POST_COD = ".pctc_postOffice";

    /**
     * The four sets start empty and are filled by the static block. Because they are declared
     * textually before it, they already exist when the block runs; declared after it, they would
     * still be null there and class loading would fail. Their contents can be changed by any
     * caller.
     */
    public static final Set<String> ALL_PAYMENTS = new HashSet<>();
    public static final Set<String> YAPEE_PAYMENTS = new HashSet<>();
    public static final Set<String> EASY_PAY_PAYMENTS = new HashSet<>();
    public static final Set<String> EASY_PAY_CREDIT_CARD_PAYMENTS = new HashSet<>();

    /**
     * Shipping ids share the leading '.' style of the payment ids and are gathered into
     * SHIPPING_ALL_ID just below.
     */
    public static final String SHIPPING_ID_METRO_EXPRESS = ".sge";
    public static final String SHIPPING_ID_POST = ".srm";
    public static final String SHIPPING_ID_HOME = ".sh";
    public static final String SHIPPING_ID_LOW_TEMP = ".sc";
    public static final String SHIPPING_ID_FAMI = ".sfc";
    public static final String SHIPPING_ID_HILIFE = ".shc";
    public static final String SHIPPING_ID_SEVEN = ".s7c";
    public static final String SHIPPING_ID_POST_COD = ".spc";
    public static final String SHIPPING_ID_ISLAND = ".si";
    public static final String SHIPPING_ID_OVERSEAS = ".sn";
    public static final String SHIPPING_ID_HEAVY = ".sbh";
    public static final String SHIPPING_ID_INPERSON = ".sff_sg";

    /**
     * Joins the twelve ids with single spaces, giving ".sge .srm .sh .sc .sfc .shc .s7c .spc .si
     * .sn .sbh .sff_sg", with 11 separators and no trailing space. It depends on the android
     * TextUtils class at class-load time. Adding a shipping id means adding it to this array as
     * well.
     */
    public static final String SHIPPING_ALL_ID = TextUtils.join(" ",
            Arrays.asList(new String[]{
                    SHIPPING_ID_METRO_EXPRESS,
                    SHIPPING_ID_POST,
                    SHIPPING_ID_HOME,
                    SHIPPING_ID_LOW_TEMP,
                    SHIPPING_ID_FAMI,
                    SHIPPING_ID_HILIFE,
                    SHIPPING_ID_SEVEN,
                    SHIPPING_ID_POST_COD,
                    SHIPPING_ID_ISLAND,
                    SHIPPING_ID_OVERSEAS,
                    SHIPPING_ID_HEAVY,
                    SHIPPING_ID_INPERSON
            }));

    // Groups the payment ids; easy-pay includes the credit card ones, all includes both families
    static {
        // Credit card ids go in first, because the addAll into EASY_PAY_PAYMENTS below copies
        // whatever this set holds at that moment. If that order were swapped, the easy-pay set
        // would miss these five.
        EASY_PAY_CREDIT_CARD_PAYMENTS.add(PAYMENT_CREDIT_PAYOFF);
        EASY_PAY_CREDIT_CARD_PAYMENTS.add(PAYMENT_CREDIT_3);
        EASY_PAY_CREDIT_CARD_PAYMENTS.add(PAYMENT_CREDIT_6);
        EASY_PAY_CREDIT_CARD_PAYMENTS.add(PAYMENT_CREDIT_12);
        EASY_PAY_CREDIT_CARD_PAYMENTS.add(PAYMENT_CREDIT_24);

        // Five '.pctc' ids plus the five credit card ids, giving 10 entries.
        EASY_PAY_PAYMENTS.add(PAYMENT_CASH);
        EASY_PAY_PAYMENTS.add(PAYMENT_FAMI);
        EASY_PAY_PAYMENTS.add(PAYMENT_HILIFE);
        EASY_PAY_PAYMENTS.add(PAYMENT_SEVEN);
        EASY_PAY_PAYMENTS.add(PAYMENT_POST_COD);
        EASY_PAY_PAYMENTS.addAll(EASY_PAY_CREDIT_CARD_PAYMENTS);

        // Six '.pockii' ids. None of them equals a '.pctc' id, so neither family overlaps the
        // other.
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_CASH);
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_PDA);
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_FAMI);
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_SEVEN);
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_CREDIT_CARD);
        YAPEE_PAYMENTS.add(PAYMENT_YAPEE_CUP);

        // Union of both families. Since the two families share no strings, this holds 6 + 10 = 16
        // entries, and it must run after both are filled.
        ALL_PAYMENTS.addAll(YAPEE_PAYMENTS);
        ALL_PAYMENTS.addAll(EASY_PAY_PAYMENTS);
    }

    public static final String ECAUCTION_MAINPOST_DELIVERY_LAST_ANNOUNCE_KEY = "ECAUCTION_MAINPOST_DELIVERY_LAST_ANNOUNCE_KEY";

    public static final String ECAUCTION_PREF_LAST_SELECTED_TAB_INDEX_OF_MY_ACCOUNT_FRAGMENT_KEY = "pref_the_last_focused_tab_index_of_my_account_fragment";


    public static final String ECAUCTION_PREF_LIVE_BROADCASTING_POST_POLICY_AGREEMENT_KEY = "ECAUCTION_PREF_LIVE_BROADCASTING_POST_POLICY_AGREEMENT_KEY";

    public static final String ECAUCTION_PREF_FAVORITE_SELLERS = "favorite_sellers";
    /**
     * Caps the seller ids counted for the favorite page at 20.
     */
    public static final int MAX_ECID_COUNT_IN_FAVORITE_PAGE = 20;
    public static final String ECAUCTION_PREF_MY_AUCTION_CMS_BANNER = "ECAUCTION_PREF_MY_AUCTION_CMS_BANNER";
    public static final String ECAUCTION_PREF_NOTIFICATION_CMS_TOPICID_KEY = "pref_notification_cms_topicid";
    public static final String ECAUCTION_PREF_NOTIFICATION_CMS_TOPICID_PP_KEY = "pref_notification_cms_topicid_pp";

    public static final String ECAUCTION_PREF_ENABLE_POWER_PACK_KEY = "pref_enable_power_pack";

    public static final String ECAUCTION_PREF_ENABLE_REVAMPED_BOOTH_PAGE_KEY = "pref_booth_revamp";

    public static final String ECAUCTION_PREF_SELECTED_CHANNEL_LIST_FILTER_NAME = "ECAUCTION_PREF_SELECTED_CHANNEL_LIST_FILTER_NAME";

    public static final String PREF_LANDING_COMPONENT_SCROLL_POS = "hot_hit_scroll_pos";

    public static final String ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE = "ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE";

    public static final String ECAUCTION_PREF_HOST_ACTIVE = "pref_host_active";
    public static final String ECAUCTION_PREF_LEAK_CANARY_KEY = "pref_leak_canary2";

    public static final String ECAUCTION_PREF_SEARCH_HISTORY_ENABLE = "search_history_enable";
    public static final String ECAUCTION_PREF_ENABLE_ESCROW_DEBUG_MODE_KEY = "pref_escrow_debug_mode";
    public static final String ECAUCTION_PREF_ENABLE_CHAT_ORDER_GUIDE_KEY = "ECAUCTION_PREF_ENABLE_CHAT_ORDER_GUIDE_KEY";
    public static final String ECAUCTION_PREF_POST_CATEGORY_HISTORY_KEY = "POST_CATEGORY_HISTORY_KEY";
    public static final String ECAUCTION_PREF_POST_PAYMENT_HISTORY_KEY = "POST_PAYMENT_HISTORY_KEY";
    public static final String ECAUCTION_PREF_POST_DELIVERY_HISTORY_KEY = "POST_DELIVERY_HISTORY_KEY";
    public static final String ECAUCTION_PREF_POST_LOCATION_HISTORY_KEY = "POST_LOCATION_HISTORY_KEY";
    public static final String ECAUCTION_PREF_SHOW_POST_HASHTAG_HIGHLIGHT = "ECAUCTION_PREF_SHOW_POST_HASHTAG_HIGHLIGHT";


    public static final String ECAUCTION_PREF_SUSPEND_AND_BILLING_KEY = "ECAUCTION_PREF_SUSPEND_AND_BILLING_KEY";

    public static final String ECAUCTION_SMART_RATING_LAST_VSERSION = "ECAUCTION_SMART_RATING_LAST_VSERSION";
    public static final String ECAUCTION_SMART_RATING_LAST_TIMESTAMP_BUYER = "ECAUCTION_SMART_RATING_LAST_TIMESTAMP_BUYER";
    public static final String ECAUCTION_SMART_RATING_LAST_CHOICE_BUYER = "ECAUCTION_SMART_RATING_LAST_CHOICE_BUYER";
    public static final String ECAUCTION_SMART_RATING_LAST_TIMESTAMP_SELLER = "ECAUCTION_SMART_RATING_LAST_TIMESTAMP_SELLER";
    public static final String ECAUCTION_SMART_RATING_LAST_CHOICE_SELLER = "ECAUCTION_SMART_RATING_LAST_CHOICE";

    /**
     * Largest count meant for the tab, 99.
     */
    public static final int NOTIFICATION_MAXNUM_IN_TAB = 99;

    public static final String METRO_EXPRESS_DESCRIPTION_URL = "https://tw.promo.yahoo.com/2019auction/metro-express/index03.html";
    public static final String METRO_EXPRESS_FREE_DETAIL_URL = "https://yahoometroexpress.tumblr.com/shippinginfo";
    public static final String WEB_URL_METRO_EXPRESS_RULES_URL = "https://yahoometroexpress.tumblr.com/shippinginfo";
    public static final String ECAUCTION_PREF_METROEXPRESS_LOCATION = "ECAUCTION_PREF_METROEXPRESS_LOCATION";
    public static final String ECAUCTION_PREF_DISPLAY_METRO_EXPRESS_LOCATION_UPDATE = "ECAUCTION_PREF_DISPLAY_METRO_EXPRESS_LOCATION_UPDATE";

    /**
     * Relative path with no leading slash and a trailing one, so it sits directly after a base URL
     * that ends in '/'.
     */
    public static final String ORDER_ESCROW_PATH = "myauc/escrow/";

    public static final String ORDER_DETAIL_ACTION_REPLENISHMENT = "https://tw.billing.yahoo.com/c2c/trans/payer_detail?property_id=auction2&service_id=auction2";
    public static final String ORDER_DETAIL_ACTION_TAKE_BACK = "https://tw.bid.yahoo.com/tw/show/orderreturnapply";

    /**
     * Keys and result codes for the rating prompt. The ints 0, 1 and 2 are distinct codes: already
     * rated, send feedback, next time.
     */
    public static final String SMART_RATING_RATING = "rating";
    public static final String SMART_RATING_FEEDBACK = "feedback";
    public static final String SMART_RATING_NEXT_TIME = "nextTime";
    public static final int SMART_RATING_SEND_FEEDBACK = 1;
    public static final int SMART_RATING_NEXT_TIME_SELECTED = 2;
    public static final int SMART_RATING_IS_RATED = 0;
    /**
     * Source tags naming the buyer or seller screen that raised the rating prompt; each value is a
     * distinct string.
     */
    public static final String SMART_RATING_FROM_CHECKOUT = "buyerCheckout";
    public static final String SMART_RATING_FROM_ORDER_ACTION = "sellerOrderAction";
    public static final String SMART_RATING_FROM_BUYER_MSG_BOARD = "buyerMsgBoard";
    public static final String SMART_RATING_FROM_BUYER_RATING = "buyerRating";
    public static final String SMART_RATING_FROM_BUYER_QA = "buyerQA";
    public static final String SMART_RATING_FROM_SELLER_MSG_BOARD = "sellerMsgBoard";
    public static final String SMART_RATING_FROM_SELLER_RATING = "sellerRating";
    public static final String SMART_RATING_FROM_SELLER_QA = "sellerQA";
    public static final String SMART_RATING_FROM_CHECKOUT_TRACK_RATED = "trackCheckoutRated";    //for tracking item rated or not

    public static final String BROADCAST_DESC_URL = "https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-190329-fansIM";
    public static final String CHAT_DESC_URL = "https://tw.bid.yahoo.com/help/new_auc/im/bcst.html";
    /**
     * Anchored, so the whole string must be exactly 12 digits, which agrees with LISTINGID_LENGTH.
     * For example, "123456789012" matches, while 11 digits (ECID_LENGTH) or a string with a
     * trailing space does not.
     */
    public static final String ECLISTINGID_PATTERN = "^\\d{12}$";
    public static final int ECID_LENGTH = 11;
    public static final int LISTINGID_LENGTH = 12;

    public static final String BOOTH_PREFIX = "https://tw.bid.yahoo.com/booth/";

    // Facebook
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static final String FEEDBACK_MAIL = "app-feedback@mail.example";

    public static final String PROMOTION_FREE_ADVERTISEMENT_FOR_DAU_URL = "https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-180830-appfreead#01";
    public static final String PROMOTION_FREE_ADVERTISEMENT_REGISTRATION_VERIFICATION_URL = "https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-180904-appfreead2#05";
    public static final String PROMOTION_FREE_ADVERTISEMENT_FOR_POWER_PACK = "https://tw.promo.yahoo.com/2020auction/PowerKit/index.html"; //PowerKit link
    public static final String REGISTER_MEMBERSHIP_ACCOUNT_URL = "https://login.yahoo.com/account/security";

    /**
     * Android application ids, not web addresses, kept next to the help pages for posting and
     * fees.
     */
    public static final String LINE_PACKAGE = "jp.naver.line.android";
    public static final String TUMBLR_PACKAGE = "com.tumblr";
    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String FAST_POST_HELP_URL = "https://tw.bid.yahoo.com/help/new_auc/myauc/live_quick_submit.html";
    public static final String FLASH_SALE_MAIN_PAGE_URL = "https://tw.bid.yahoo.com/flashsale"; // Flash link
    public static final String MOBILE_ITEM_ADVERTISEMENT_URL = "https://tw.bid.yahoo.com/help/new_auc/fee/MobileItemAdvertisingAdfee.html";
    public static final String BUY_AD = "https://tw.bid.yahoo.com/help/new_auc/fee/MobileSearchResultAdfee.html";
    public static final String BUY_TOP_AD = "https://tw.bid.yahoo.com/help/new_auc/fee/MobilePrioritySearchResultAdfee.html";
    public static final String LISTING_MANAGEMENT_URL = "https://tw.bid.yahoo.com/partner/merchandise/list_merchandise";

    public static final String FILE_SCHEME = "file://";

    public static final String AUCTION_LIVE_BROADCASTING_HOST_RECRUIT_URL = "https://tw.promo.bid.yahoo.com/tw/show/activity/join?id=4160";

    public static final String ECAUCTION_PREF_MOST_VIEWD_CATEGORIES_KEY = "pref_most_viewed_categories_key";
    public static final String ECAUCTION_PREF_MOST_VIEWD_CATEGORIES_VALUE = "pref_most_viewed_categories_value";

    public static final String ECAUCTION_PREF_LANDING_POPUP = "ECAUCTION_PREF_LANDING_POPUP";
    public static final String ECAUCTION_PREF_LAST_COVER_PAGE_SHOW_TIME = "ECAUCTION_PREF_LAST_COVER_PAGE_SHOW_TIME";

    /**
     * Ends in '/', so a listing id can follow directly. Regex.ITEM_PAGE_URL accepts this form and
     * also a form with a title prefix.
     */
    public static final String WEBURL_ITEM_PAGE_PREFIX = "https://tw.bid.yahoo.com/item/";
    public static final String PROPERTY_AUCTION = "auction";
    public static final String PROPERTY_AUCTION_2 = "auction2";

    public static final String APP_INDEX_APP_URI = "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/";
    public static final String APP_INDEX_APP_URI_CATEGORY = "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/tw/$S%-category.html";
    public static final String APP_INDEX_APP_URI_CATEGORY_LEAF = "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/tw/$S%-category-leaf.html";
    public static final String APP_INDEX_APP_URI_SEARCH = "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/search/auction/product?p=$S%&act=srp";
    public static final String APP_INDEX_APP_URI_ITEM = "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/item/";

    /**
     * These are built from ECWebView's base URL rather than written out in full, so they follow
     * whatever that base holds.
     */
    public static final String APP_INDEX_WEBURL_ITEM = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "item/";
    public static final String APP_INDEX_WEBURL_CATEGORY = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "tw/$S%-category.html";
    public static final String APP_INDEX_WEBURL_CATEGORY_LEAF = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "tw/$S%-category-leaf.html";
    public static final String APP_INDEX_WEBURL_SEARCH = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "search/auction/product?p=$S%&act=srp";
    public static final String BOOTH_SETTING_URL = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "myauc/booth/profile";
    public static final String MANAGE_CAMPAIGN_URL = ECWebView.WEB_URL_ECAUCTION_BASE_URL + "myauc/coupon/list";
    public static final String APPLICATION_VERSION_DEFAULT = "NA";
    public static final String ECAUCTION_PREF_LIVE_IN_APP_PROMO_KEY = "ECAUCTION_PREF_LIVE_IN_APP_PROMO_KEY";
    @NonNull
    public static final String ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME = "ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME";
    @NonNull
    public static final String ECAUCTION_PREF_NOTIFICATION_HELP_LAST_DISPLAY_TIME = "ECAUCTION_PREF_NOTIFICATION_HELP_LAST_DISPLAY_TIME";
    public static final String ECAUCTION_PREF_NOTIFICATION_IN_APP_LIVE_PROMO = "ECAUCTION_PREF_NOTIFICATION_IN_APP_LIVE_PROMO";
    public static final String ECAUCTION_PREF_NOTIFICATION_SPECIFY_LOW_QUALITY_BROADCAST_KEY = "pref_live_specified_low_quality_broadcast";

    public static final String ECAUCTION_PREF_STREAM_RELAY_FACEBOOK_KEY = "ECAUCTION_PREF_STREAM_RELAY_FACEBOOK_KEY";
    public static final String ECAUCTION_PREF_STREAM_RELAY_YOUTUBE_KEY = "ECAUCTION_PREF_STREAM_RELAY_YOUTUBE_KEY";
    /**
     * Lists the two relay keys in declaration order so they can be walked together. It is a plain
     * array, so its elements can be reassigned by any caller.
     */
    public static final String[] STREAM_RELAY_PREF_KEYS = {ECAUCTION_PREF_STREAM_RELAY_FACEBOOK_KEY, ECAUCTION_PREF_STREAM_RELAY_YOUTUBE_KEY};
    public static final String STREAM_RELAY_TUTORIAL_URL = "https://tw.bid.yahoo.com/help/new_auc/myauc/live_relay.html";
    public static final String ECAUCTION_PREF_TURN_OFF_LIVE_IN_APP_NOTIFY_DIALOG = "ECAUCTION_PREF_TURN_OFF_LIVE_IN_APP_NOTIFY_DIALOG";
    public static final int BLUR_LEVEL = 5;
    /**
     * Falls within the 0–100 range used by JPEG quality settings.
     */
    public static final int JPG_QUALITY = 80;

    /**
     * Largest 8-bit alpha value; 255 means fully opaque in an Android color int.
     */
    public static final int COLOR_ALPHA_MAX = 255;

    public static final int MAX_RANGE_VALUE = 100000;

    @NonNull
    public static final String PREF_SWITCH_PROPERTY_REWARD_REWARDED = "pref_switch_property_reward_rewarded";

    @NonNull
    public static final String PREF_SWITCH_PROPERTY_REWARD_DAILY_OUT = "pref_switch_property_reward_daliy_out";

    public static final String NEW_REGISTER_RAFFLE_POINTS_PROMOTION_ID = "promoReg";

    public static final String ECAUCTION_PREF_QUALIFIED_FOR_NEW_REGISTER_RAFFLE_POINTS = "ECAUCTION_PREF_QUALIFIED_FOR_NEW_REGISTER_RAFFLE_POINTS_KEY";

    public static final String SWITCH_PROPERTY_REWARD_RAFFLE_PROMOTION_ID = "app2In1Promo";

    public static final String ECAUCTION_PREF_QUALIFIED_FOR_STICKER_RAFFLE_POINTS = "ECAUCTION_PREF_QUALIFIED_FOR_STICKER_RAFFLE_POINTS_KEY";
    public static final String ECAUCTION_PREF_ITEMPAGE_REMINDER = "ECAUCTION_PREF_ITEMPAGE_REMINDER";
    public static final String CUT_PRICE_NOTIFY_RECEIVE = "cutPriceNotifyReceive";
    public static final String CUT_PRICE_NOTIFY_OPEN = "cutPriceNotifyOpen";

    public static final String PREF_ENABLE_MONKEY = "enable_monkey";

    public static final String AD_TRACE_INFO_URL = "https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-190513-attribution";

    public static final String BUYEE_AUTHORITY = "twyahoo.buyee.jp";

    public static final String BUYEE_URL = "https://twyahoo.buyee.jp?utm_source=twy&utm_medium=twy_mypage_appa&rc=twy_mypage_app&mrc1=twy&mrc2=cobrand_app&mrc3=link";

    public static final String BUYEE_MNC_AD_PRODUCT_URL = "https://s.yimg.com/cv/apiv2/default/buyee/tw_banner_top@2x.png";

    public static final String BUYEE_MNC_AD_DESC_URL = "https://s.yimg.com/cv/apiv2/default/buyee/tw_banner_down@2x.png";

    public static final String CMS_CCODE = "tw";

    public static final String CMS_SERVICE = "auctionapp";

    public static final String CMS_PROPERTY = "auction2";

    /**
     * The PP name maps to the value "dev", so comparisons must use the value.
     */
    public static final String API_WEB_ENV_PP = "dev";
    public static final String API_WEB_ENV_BETA = "beta";
    public static final String API_WEB_ENV_PROD = "prod";

    /**
     * Three network timeouts of 10000 each; the delay values below are 500 and 5000.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    public static final int DEFAULT_WRITE_TIMEOUT = 10000;
    public static final int SHORT_DELAY_TIME = 500;
    public static final int LONG_DELAY_TIME = 5000;
    /**
     * The L suffix makes the product a long: 60 * 1000 gives 60000. SECS_IN_HOUR and SECS_IN_DAY
     * chain from SECS_IN_MINUTE, giving 3600 and 86400.
     */
    public static final long MINISECS_IN_MINUTE = 60 * 1000L;
    public static final long SECS_IN_MINUTE = 60L;
    public static final long SECS_IN_HOUR = SECS_IN_MINUTE * 60L;
    public static final long SECS_IN_DAY = SECS_IN_HOUR * 24L;
    public static final long TOAST_SHORT_DELAY = 2000L;
    public static final long MAIN_CATEGORY_ANIMATION_DURATION = 1200L;

    public static final int CUPID_CAMPAIGN_LIMIT = 50;
    public static final String CMS_NODE_NAME_LIST_1 = "g_list1";
    public static final String CMS_NODE_NAME_LIST_2 = "g_list2";
    /**
     * Slash-separated node paths. The grids path is the sections path plus "/m1/grids", so
     * changing one without the other breaks that relation.
     */
    public static final String CMS_SECTIONS_NODE = "/result/module_setting/sections";

    public static final String CMS_GRIDS_NODE = "/result/module_setting/sections/m1/grids";

    public static final long FRAGMENT_CLOSE_TOAST_DELAY_MILLIS = 500L;

    /**
     * Tutorial version key and the int 590 stored against it, plus a position key, named "PERF" as
     * written.
     */
    public static final String TUTORIAL_PREF_VER_KEY = "TUTORIAL_PREF_VER_KEY";

    public static final int TUTORIAL_PREF_VER = 590;

    public static final String TUTORIAL_PERF_POS_KEY = "TUTORIAL_PERF_POS_KEY";

    /**
     * Deep link kinds. Each value is a distinct string, so an equality check selects exactly one
     * kind.
     */
    public static final String DEEP_LINK_UNKNOWN = "linkUnknown";

    public static final String DEEP_LINK_ITEM_PAGE = "linkItemPage";

    public static final String DEEP_LINK_BOOTH_PAGE = "linkBoothPage";

    public static final String DEEP_LINK_INDEX = "linkIndex";

    public static final String DEEP_LINK_CATEGORY_PAGE = "linkCategoryPage";

    public static final String DEEP_LINK_SEARCH_PAGE = "linkSearchPage";

    public static final String DEEP_LINK_POST_PAGE = "linkPostPage";

    public static final String DEEP_LINK_RATING_LIST = "linkRatingList";

    public static final String DEEP_LINK_RATING_BUYER = "linkRatingBuyer";

    public static final String DEEP_LINK_RATING_SELLER = "linkRatingSeller";

    public static final String DEEP_LINK_RATING_REPLY = "linkRatingReply";

    public static final String DEEP_LINK_ORDER_BUYER = "linkOrderBuyer";

    public static final String DEEP_LINK_ORDER_SELLER = "linkOrderSeller";

    public static final String DEEP_LINK_ITEM_QNA_SELLER = "linkItemQnASeller";

    public static final String DEEP_LINK_ITEM_QNA_BUYER = "linkItemQnABuyer";

    public static final String ESCROW_NEGOTIATION_GUIDE_URL = "https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-200714-Escrow";

    public static final String BROADCAST_MY_SERVICE_URL = "https://tw.bid.yahoo.com/myservice";

    public static final String AUCTION_LIVE_BROADCASTING_POWER_PACK_URL = "https://tw.promo.yahoo.com/2020auction/auctionlive/index.html";

    public static final String AUCTION_LIVE_BROADCASTING_POLICY_URL = "https://tw.bid.yahoo.com/help/new_auc/policy/live_webcast.html";

    public static final String AUCTION_LIVE_STREAMING_POLICY_URL = "https://tw.bid.yahoo.com/help/new_auc/policy/live_tos_v1.html";

    public static final String BACKEND_DEFAULT_LISTING_IMAGE_URL = "https://s.yimg.com/ma/migrate/newauctions/common/item_default_45.png";

    public static final String BACKEND_DEFAULT_PROFILE_IMAGE_URL = "https://ct.yimg.com/cy/1768/39361574426_98028a_192sq.jpg";

    /**
     * Pattern strings only; callers compile them. Whether a pattern must cover the whole input
     * depends on calling matches() or find(), and only ECLISTINGID_PATTERN and GIF_URL carry their
     * own anchors.
     */
    public static class Regex {
        /**
         * Accepts https only, one of the five listed subdomains, then either the end of input or
         * '/' followed by non-whitespace characters.
         */
        public static final String AUCTION_TUMBLR_URL = "https://(?:aucboard|yahoo\\-auction\\-hot|yauctionuniversity|auchelp|ybidding).tumblr.com(?:$|/\\S*)";
        public static final String YAHOO_DOMAIN_URL = "https://([a-zA-Z0-9\\-]+\\.)*yahoo.com(?:\\:\\d{1,5})?(?:$|/\\S*)";
        /**
         * Standard 8-4-4-4-12 hex layout, accepting upper or lower case. With no anchors, find()
         * can locate one inside longer text.
         */
        public static final String UUID = "[0-9a-fA-F]{8}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{12}";
        /**
         * Group 1 captures the 12-digit listing id. An optional "anything-" part may come before
         * it, and the greedy .* stops at the last hyphen, so ".../item/red-cup-123456789012"
         * yields "123456789012".
         */
        public static final String ITEM_PAGE_URL = "https://tw.bid.yahoo.com/item/(?:.*-)?(\\d{12})";
        /**
         * Anchored at both ends and case-sensitive, so a URL ending in ".GIF" or with a query
         * after "gif" does not match.
         */
        public static final String GIF_URL = "^(http|https)://.*gif$";
    }

    /**
     * Distinct bits that can be combined. For example, FLAG_LISTINGQA | FLAG_ORDER = 5, and (flags
     * & FLAG_ORDER) != 0 tests one of them.
     */
    public static class PageFlag {
        public static final int FLAG_LISTINGQA = 0x01;
        public static final int FLAG_MESSAGEBOARD = 0x02;
        public static final int FLAG_ORDER = 0x04;
    }

    @NonNull
    public static final String ECAUCTION_PREF_HAS_SYNCED_NOTIFICATION_PREFERENCES = "ECAUCTION_PREF_HAS_SYNCED_NOTIFICATION_PREFERENCES";

    @NonNull
    public static final String ECAUCTION_LAST_NPS_DIALOG_DISPLAYED_TIMESTAMP = "ECAUCTION_LAST_NPS_DIALOG_DISPLAYED_TIMESTAMP";
    public static final String ECAUCTION_PREF_SURVEY_ID = "ECAUCTION_PREF_SURVEY_ID";

    /**
     * Page size 20, with a load-more threshold of 8 below it.
     */
    public static final int ECAUCTION_PAGE_SIZE = 20;
    public static final int ECAUCTION_LOADMORE_THRESHOLD = 8;

    public static final String ECAUCTION_PREF_THEME_PROMOTION_KEY = "pref_theme_promotion";

    /* ===================================================================================== */
    /* =============================== Application constants =============================== */
    /* ===================================================================================== */
    public static final String APP_THEME_ID = "app_theme_id";

    /**
     * Action strings that contain spaces; they are compared as whole literals.
     */
    public static final String ACTION_2LC_REQUEST = "request 2LC";

    public static final String ACTION_2LC_CANCEL = "cancel 2LC";

    public static final String ACTION_2LC_PASS = "pass 2LC";

    /**
     * Each kind pairs the string value for its list with a string resource for its label.
     */
    public enum BidListingType {
        BID("bid", R.string.auc_bidded_listing_bid), WON("won", R.string.auc_bidded_listing_won),
        LOST("lost", R.string.auc_bidded_listing_lost);

        private final String value;
        private final int descResId;

        BidListingType(String value, @StringRes int descResId) {
            this.value = value;
            this.descResId = descResId;
        }

        /**
         * Returns the resource id, not text; a Context resolves it to the label.
         */
        @StringRes
        public int getDescResId() {
            return this.descResId;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Explicit values (BUYER 0, SELLER 1) stay fixed even if the constants are reordered, unlike
     * ordinal().
     */
    public enum OrderViewType {
        BUYER(0), SELLER(1);
        public final int value;

        OrderViewType(int value) {
            this.value = value;
        }
    }

    // Each entry is a single bit in the stored tutorial flags
    public enum TutorialPrefPos {
        /**
         * Twenty entries use bits 0–19, all safely inside a positive int. An entry at 1 << 31
         * would be negative, and shifting by 32 or more wraps around.
         */
        PERMANENT_MENU_FANS_COUPON(1 << 0),
        LIKE_TUTORIAL_IN_ITEM_PAGE(1 << 1),
        LIVE_PROFILE_TUTORIAL_HINT(1 << 2),
        CANCEL_BID(1 << 3),
        CANCEL_BID_ENTRY_IN_LIVE(1 << 4),
        FEATURE_CUE_360_ITEM(1 << 5),
        FEATURE_CUE_BLOCK_SLING_STONE_ITEM(1 << 6),
        FEATURE_CUE_CHAT_ITEM_PAGE(1 << 7),
        MY_ACCOUNT_POSTING_HIGHLIGHT(1 << 8),
        LANDING_PAGE_NEW_SETTING_TUTORIAL(1 << 9),
        FEATURE_CUE_ORDER_CHAT_ENTRY(1 << 10),
        MY_ACCOUNT_POSTED_ITEM_HIGHLIGHT(1 << 11),
        BROWSING_HISTORY_DELETE(1 << 12),
        BROADCAST_NEW_USER_ENTRY(1 << 13),
        BROADCAST_OWNER_TEXT(1 << 14),
        BROADCAST_OWNER_LOTTERY(1 << 15),
        FEATURE_CUE_LIKE_ITEM_PAGE(1 << 16),
        BROADCAST_SEND_VIDEO(1 << 17),
        SINGLE_SEND_VIDEO(1 << 18),
        BROADCAST_CREATE_RICH_MEDIA(1 << 19);

        private int value;

        TutorialPrefPos(int value) {
            this.value = value;
        }

        /**
         * Returns the mask, not the bit index. For example, CANCEL_BID.getPos() is 8 (1 << 3), and
         * (stored & 8) != 0 tests it.
         */
        public int getPos() {
            return value;
        }
    }

    /**
     * Source retention means the compiler discards it. Because no value set is declared on it, it
     * does not restrict which strings are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShippingId {
    }

    /**
     * Each view type carries a lowercase string, "default" or "detail".
     */
    public enum ProductViewType {
        DEFAULT("default"), DETAIL("detail");

        private final String value;

        ProductViewType(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ListViewType {
        LIST_VIEW_TYPE_SMALL,
        LIST_VIEW_TYPE_LARGE,
        LIST_VIEW_TYPE_GRID;

        /**
         * The mapping is written out explicitly, so 0, 1 and 2 give SMALL, LARGE and GRID even if
         * the constants are reordered. For example, fromInt(2) gives GRID.
         */
        public static ListViewType fromInt(int value) {
            switch (value) {
                case 0:
                    return LIST_VIEW_TYPE_SMALL;
                case 1:
                    return LIST_VIEW_TYPE_LARGE;
                case 2:
                    return LIST_VIEW_TYPE_GRID;
                default:
                    // Any other int, including negatives and 3 or more, gives null, so callers
                    // must handle a null result.
                    return null;
            }
        }
    }


}
