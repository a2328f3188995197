/*
 * Gathers the shopping app's shared constants: web hosts, paging sizes, timeouts, job and request
 * codes, and the integer and string codes exchanged in requests and links. The six web-view host
 * fields are its only reassignable state. They start with the production hosts and are replaced as
 * a group by initWebViewHost, so it should run once with the chosen Environment before any of them
 * is read. A static initializer fills a map from each message-box app id to its five categories,
 * and nested enums convert between numeric or string codes and typed constants, returning null for
 * unknown input instead of throwing. The source-retained annotations limit int and string
 * parameters to the listed codes for lint only; nothing is checked at run time.
 */
package com.yahoo.mobile.client.android.ecshopping.constant;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.AttributeDisplayStrategy;
import com.yahoo.mobile.client.android.mbox.model.MboxCategory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ECConstants {

    public static final String APP_NAME_EC_SHOPPING = "com.yahoo.mobile.client.android.ecshopping";

    /*
     * Environment
     */
    public static final String ECSHOPPING_BUILD_TYPE_DEBUG = "debug";
    public static final String ECSHOPPING_BUILD_TYPE_DOGFOOD = "dogfood";
    public static final String ECSHOPPING_BUILD_TYPE_RELEASE = "release";

    /*
     * Web URLs
     */
    public static final String WEB_URL_ECSHOPPING_BASE_HOST_PROD = "m.tw.buy.yahoo.com";
    /**
     * Hosts come in mobile, mobile-pay, desktop and desktop-pay groups, each with prod, stage and
     * beta variants; the two old production hosts, like the cards and billing hosts below, are
     * plain constants that initWebViewHost never assigns.
     */
    public static final String WEB_URL_ECSHOPPING_BASE_HOST_PROD_OLD = "m.buy.yahoo.com.tw";
    public static final String WEB_URL_ECSHOPPING_BASE_HOST_STAGE = "mstage-tw.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_BASE_HOST_BETA = "sb-m-tw.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PAY_BASE_HOST_PROD = "m.tw.pay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PAY_BASE_HOST_STAGE = "mstage-twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PAY_BASE_HOST_BETA = "sb-m-twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PC_BASE_HOST_PROD = "tw.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PC_BASE_HOST_PROD_OLD = "buy.yahoo.com.tw";
    public static final String WEB_URL_ECSHOPPING_PC_BASE_HOST_STAGE = "stage-tw.buy.yahoo.com";
    /**
     * Holds the same string as the desktop-pay beta host below, so in beta the desktop and
     * desktop-pay roles point at one host.
     */
    public static final String WEB_URL_ECSHOPPING_PC_BASE_HOST_BETA = "sb-twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_PROD = "twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_STAGE = "stage-twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_BETA = "sb-twpay.buy.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_CO_BRANDED_CCARD_BASE_HOST = "tw.cards.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_BILLING_BASE_HOST = "tw.billing.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_FE_ECO_HOST_PROD = "fe.eco.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_FE_ECO_HOST_STAGE = "beta-fe.eco.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_YAHOO_HOST_PROD = "tw.mobi.yahoo.com";
    public static final String WEB_URL_ECSHOPPING_YAHOO_HOST_STAGE = "staging-tw.mobi.yahoo.com";

    /**
     * These six fields are read as the current hosts; they hold the production values until
     * initWebViewHost reassigns all six together, so code reading them before that call gets the
     * production set.
     */
    public static String ECSHOPPING_WEBVIEW_MOBILE_BASE_HOST = WEB_URL_ECSHOPPING_BASE_HOST_PROD;
    public static String ECSHOPPING_WEBVIEW_PC_BASE_HOST = WEB_URL_ECSHOPPING_PC_BASE_HOST_PROD;
    public static String ECSHOPPING_WEBVIEW_MOBILE_PAY_HOST = WEB_URL_ECSHOPPING_PAY_BASE_HOST_PROD;
    public static String ECSHOPPING_WEBVIEW_PAY_HOST = WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_PROD;
    public static String ECSHOPPING_WEBVIEW_FE_ECO_HOST = WEB_URL_ECSHOPPING_FE_ECO_HOST_PROD;
    public static String ECSHOPPING_WEBVIEW_YAHOO_HOST = WEB_URL_ECSHOPPING_YAHOO_HOST_PROD;

    /**
     * Chooses one host for each of the six roles from env: PROD and STAGE get their own variants,
     * and every other value, DEV or null, falls into the beta branch; comparing with == means a
     * null env does not throw. Example: initWebViewHost(Environment.STAGE) sets the mobile base
     * host to mstage-tw.buy.yahoo.com and the desktop-pay host to stage-twpay.buy.yahoo.com.
     */
    public static void initWebViewHost(Environment env) {
        if (env == Environment.PROD) {
            // Writes the same values as the field initializers, so calling with PROD after another
            // environment returns every role to production.
            ECSHOPPING_WEBVIEW_MOBILE_BASE_HOST = WEB_URL_ECSHOPPING_BASE_HOST_PROD;
            ECSHOPPING_WEBVIEW_PC_BASE_HOST = WEB_URL_ECSHOPPING_PC_BASE_HOST_PROD;

            ECSHOPPING_WEBVIEW_MOBILE_PAY_HOST = WEB_URL_ECSHOPPING_PAY_BASE_HOST_PROD;
            ECSHOPPING_WEBVIEW_PAY_HOST = WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_PROD;

            ECSHOPPING_WEBVIEW_FE_ECO_HOST = WEB_URL_ECSHOPPING_FE_ECO_HOST_PROD;
            ECSHOPPING_WEBVIEW_YAHOO_HOST = WEB_URL_ECSHOPPING_YAHOO_HOST_PROD;
        } else if (env == Environment.STAGE) {
            // In stage every role, including the fe.eco and tw.mobi roles, takes its stage
            // variant.
            ECSHOPPING_WEBVIEW_MOBILE_BASE_HOST = WEB_URL_ECSHOPPING_BASE_HOST_STAGE;
            ECSHOPPING_WEBVIEW_PC_BASE_HOST = WEB_URL_ECSHOPPING_PC_BASE_HOST_STAGE;

            ECSHOPPING_WEBVIEW_MOBILE_PAY_HOST = WEB_URL_ECSHOPPING_PAY_BASE_HOST_STAGE;
            ECSHOPPING_WEBVIEW_PAY_HOST = WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_STAGE;

            ECSHOPPING_WEBVIEW_FE_ECO_HOST = WEB_URL_ECSHOPPING_FE_ECO_HOST_STAGE;
            ECSHOPPING_WEBVIEW_YAHOO_HOST = WEB_URL_ECSHOPPING_YAHOO_HOST_STAGE;
        } else {
            // Reached by DEV and by null; DEV has no hosts of its own, so it is served by the beta
            // set.
            ECSHOPPING_WEBVIEW_MOBILE_BASE_HOST = WEB_URL_ECSHOPPING_BASE_HOST_BETA;
            ECSHOPPING_WEBVIEW_PC_BASE_HOST = WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_BETA;

            ECSHOPPING_WEBVIEW_MOBILE_PAY_HOST = WEB_URL_ECSHOPPING_PAY_BASE_HOST_BETA;
            ECSHOPPING_WEBVIEW_PAY_HOST = WEB_URL_ECSHOPPING_PC_PAY_BASE_HOST_BETA;

            // Beta uses the stage hosts for these
            ECSHOPPING_WEBVIEW_FE_ECO_HOST = WEB_URL_ECSHOPPING_FE_ECO_HOST_STAGE;
            ECSHOPPING_WEBVIEW_YAHOO_HOST = WEB_URL_ECSHOPPING_YAHOO_HOST_STAGE;
        }
    }


    /*
     * JobId
     */
    public static final int JOB_ID_UPDATE_THEME_SERVICE = 1000;
    /**
     * Job ids count up from 1000, so this one is 1001; a new job should take the next unused value
     * so that no two jobs share an id.
     */
    public static final int JOB_ID_CHALLENGE_REMINDER_DISPLAY_SERVICE = JOB_ID_UPDATE_THEME_SERVICE + 1;

    /*
     * CampaignImage animation
     */
    public static final int DS_CAMPAIGN_IMAGE_ANIMATION_DURATION = 200;

    /*
     * Time Format related
     */
    public static final String TIME_FORMAT_YMDHM = "yyyy/MM/dd HH:mm";

    /**
     * Second counts built by multiplication: an hour is 3600 and a day is 86400. They are long, so
     * multiplying them by a count is done in 64-bit arithmetic.
     */
    public static final long SECS_IN_MINUTE = 60;
    public static final long SECS_IN_HOUR = 60 * SECS_IN_MINUTE;
    public static final long SECS_IN_DAY = 24 * SECS_IN_HOUR;

    /*
     * Log Event
     */
    public static final int LOG_EVENT_EVERY_NUMBER_OF_ITEMS_VIEWED = 10;

    /*
     * Image placeholder related
     */
    public static final String URI_DEFAULT_USER_PHOTO = "https://s.yimg.com/dh/ap/social/profile/profile_b192.png";

    // Advertisement Text Hidden
    public static final String HIDDEN_TITLE_TEXT = " ";

    /**
     * The scheme plus the desktop production host with no trailing slash, so any path appended to
     * it must begin with '/'.
     */
    public static final String URL_WEBLINK_PREFIX = "https://tw.buy.yahoo.com";

    // rivendell type
    public static final String[] RIVENDELL_APP_ID_ALL = {
            "publishhistory.twshopping"};
    /**
     * Filled once by the static block below and sized to the app id count; the reference is final
     * but the ArrayMap itself stays mutable.
     */
    public static final Map<String, List<MboxCategory>> RIVENDELL_APP_ID_CATEGORY_MAP = new ArrayMap<>(
            RIVENDELL_APP_ID_ALL.length);

    static {
        // For each app id, builds a list of the five message-box type ids in a fixed order and
        // stores it under that id. The RIVENDELL_TYPE_ID constants are declared further down, but
        // they are compile-time String constants, so their values, not null, are read here.
        for (int i = 0, n = RIVENDELL_APP_ID_ALL.length; i < n; ++i) {
            String appId = RIVENDELL_APP_ID_ALL[i];
            List<MboxCategory> mboxCategories = new ArrayList<>();
            mboxCategories.add(new MboxCategory(appId, ECConstants.RIVENDELL_TYPE_ID_BROADCAST));
            mboxCategories.add(new MboxCategory(appId, ECConstants.RIVENDELL_TYPE_ID_ORDER));
            mboxCategories.add(new MboxCategory(appId, ECConstants.RIVENDELL_TYPE_ID_PERSONAL));
            mboxCategories.add(new MboxCategory(appId, ECConstants.RIVENDELL_TYPE_ID_QNA));
            mboxCategories.add(new MboxCategory(appId, ECConstants.RIVENDELL_TYPE_ID_TARGET));
            // put replaces an earlier entry, so an app id listed twice in the array would keep
            // only the list built for its last occurrence.
            RIVENDELL_APP_ID_CATEGORY_MAP.put(appId, mboxCategories);
        }
    }

    public static final int TARGETING_MAX_COUNT = 5;

    public static final String ECSHOPPING_TAB_DAILY_DEALS = "tab_daily_deals";
    public static final String ECSHOPPING_TAB_CLUSTER = "tab_cluster";
    public static final String ECSHOPPING_TAB_DISCOVERY_STREAM = "tab_discovery_stream";
    public static final String ECSHOPPING_TAB_PASSPORT = "tab_passport";
    public static final String ECSHOPPING_TAB_CART = "tab_cart";
    public static final int ECSHOPPING_TABMENU_SHOW_TABBAR_MESSAGE_ID = 1;
    public static final int ECSHOPPING_TABMENU_SHOW_DELAY = 0;

    public static final int ECSHOPPING_LOADMORE_THRESHOLD = 5;
    public static final int ECSHOPPING_PAGE_SIZE = 20;

    public static final int ECSHOPPING_MIP_PAGE_SIZE = 10;
    public static final int ECSHOPPING_MIP_IS_MULTIPLE_IMAGES = 1;
    public static final int ECSHOPPING_MIP_IS_VIDEO = 1;

    public static final String YOU_MAY_LIKE_BUCKET_GA = "ga";
    public static final String YOU_MAY_LIKE_MODULE_COLLECTION = "collection";
    public static final String YOU_MAY_LIKE_MODULE_DISCOVERY = "discovery";
    public static final String YOU_MAY_LIKE_MODULE_MYACCOUNT = "myaccount";
    public static final String ID_EGS_CATEGORY_ALL_BRAND = "25734323";

    public static final String DEALS_DEFAULT_IMAGE_URL = "https://s.yimg.com/wb/images/default.jpg";

    /**
     * Source-retained, so only lint checks that an argument carries one of the five promotion
     * codes defined below; at run time any int passes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PROMOTION_TYPE_NSM, PROMOTION_TYPE_DISCOUNT, PROMOTION_TYPE_ACTPROMO,
            PROMOTION_TYPE_MIP, PROMOTION_TYPE_QTA})
    public @interface PROMOTION_TYPE {

    }

    public static final int PROMOTION_TYPE_DISCOUNT = 1;
    public static final int PROMOTION_TYPE_ACTPROMO = 2;
    public static final int PROMOTION_TYPE_MIP = 3;
    public static final int PROMOTION_TYPE_NSM = 4;
    public static final int PROMOTION_TYPE_QTA = 5;

    public enum PromotionSortType {
        RECOMMEND, LATEST, PRICE_ASC, PRICE_DESC;

        /**
         * Overloads the enum's generated valueOf(String) with a mapping from the cluster sort
         * options. An option with no case returns null, so callers must handle null. Example:
         * SORT_TYPE_LOWEST gives PRICE_ASC and SORT_TYPE_PV gives RECOMMEND.
         */
        @Nullable
        public static PromotionSortType valueOf(AttributeDisplayStrategy.SORT_TYPE sortType) {
            // Switching on a null enum throws NullPointerException, so null is turned into a null
            // result first.
            if (sortType == null) {
                return null;
            }
            switch (sortType) {
                case SORT_TYPE_LOWEST:
                    return PRICE_ASC;
                case SORT_TYPE_HIGHEST:
                    return PRICE_DESC;
                case SORT_TYPE_PV:
                    return RECOMMEND;
                case SORT_TYPE_DATE:
                    return LATEST;
                default:
                    return null;
            }
        }
    }

    /**
     * Category levels from the top (HOME) down to single items (CATITEM); the declared order
     * matches the depth used by valueOf(int), so ordinal() equals that depth.
     */
    public enum CategoryLevel {
        /**
         * Each SerializedName repeats its constant's name, so Gson reads and writes the same
         * upper-case strings as the constant names.
         */
        @SerializedName("HOME")
        HOME, @SerializedName("ZONE")
        ZONE, @SerializedName("SUB")
        SUB, @SerializedName("CAT")
        CAT, @SerializedName("CATITEM")
        CATITEM;

        /**
         * Maps a depth to its level, 0 being HOME and 4 CATITEM. IntRange only guides lint, so an
         * out-of-range value such as 5 or -1 reaches the default and returns null. Example: 3
         * gives CAT.
         */
        @Nullable
        public static CategoryLevel valueOf(@IntRange(from = 0L, to = 4L) int level) {
            switch (level) {
                case 0:
                    return HOME;
                case 1:
                    return ZONE;
                case 2:
                    return SUB;
                case 3:
                    return CAT;
                case 4:
                    return CATITEM;
                default:
                    return null;
            }
        }
    }

    /* api server parsec */
    public static final String PARSEC_STORE_TYPE_YAHOO = "YAHOO";
    public static final String PARSEC_STORE_TYPE_STORE = "STORE";

    /**
     * Lint-only restriction of a store-type string to the two values above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PARSEC_STORE_TYPE_YAHOO, PARSEC_STORE_TYPE_STORE})
    public @interface ParsecStoreType {

    }

    /**
     * The sort direction is a leading sign on the field name: minus for newest first, plus for
     * oldest first.
     */
    public static final String PARSEC_SORT_TYPE_NEW_TO_OLD = "-createdTs";
    public static final String PARSEC_SORT_TYPE_OLD_TO_NEW = "+createdTs";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PARSEC_SORT_TYPE_NEW_TO_OLD, PARSEC_SORT_TYPE_OLD_TO_NEW})
    public @interface ParsecSortType {

    }

    /*
     * Recommend Products Layout
     */
    public static final int RECENT_BROWSED_CLUSTER_LIST_MAX_COUNT = 9;
    /**
     * Evaluates to 9 * 2 + 7 = 25.
     */
    public static final int RECENT_BROWSED_LIST_MAX_COUNT = RECENT_BROWSED_CLUSTER_LIST_MAX_COUNT * 2 + 7; ;

    /**
     * Same value as the only entry of RIVENDELL_APP_ID_ALL, so it is a key present in
     * RIVENDELL_APP_ID_CATEGORY_MAP.
     */
    public static final String RIVENDELL_APP_ID_SHOPPING = "publishhistory.twshopping";

    public static final int RQS_IMAGE_SLIDER = 9995;

    /*
     * Chart Page Category
     */
    public static final String SALES_CHARTS_MIX_CATEGORY_ID = "-1";

    //Rivendell type id
    public static final String RIVENDELL_TYPE_ID_BROADCAST = "broadcast";
    public static final String RIVENDELL_TYPE_ID_ORDER = "order";
    public static final String RIVENDELL_TYPE_ID_PERSONAL = "personal";
    public static final String RIVENDELL_TYPE_ID_QNA = "qna";
    public static final String RIVENDELL_TYPE_ID_TARGET = "target";

    /*
     * Category Choose Modal
     */
    public static final float BOTTOM_SHEET_FIX_HEIGHT_RATIO = .75f;

    /**
     * Discovery Stream
     */
    public static final int DAILYDEAL_REFRESH_TIME_HOUR = 10;
    /**
     * Together with the hour constant this gives 10:00.
     */
    public static final int DAILYDEAL_REFRESH_TIME_MINUTE = 0;
    public static final String DISCOVERY_STREAM_HOME_TAB_ID = "-1";
    public static final int CHANNEL_ENTRY_MAX_NUMBER_IN_ROW_MY_ACCOUNT = 4;
    /**
     * Four entries fit in a row in my account and five in the discovery stream; the per-page count
     * of 10 equals two rows of five.
     */
    public static final int CHANNEL_ENTRY_MAX_NUMBER_IN_ROW_DISCOVERY_STREAM = 5;
    public static final int CHANNEL_ENTRY_MAX_NUMBER_PER_PAGE_DISCOVERY_STREAM = 10;

    /**
     * CollapsingToolbarLayout - Scrim animation
     */
    public static final int COLLAPSING_TOOLBAR_LAYOUT_SCRIM_ANIMATION_DURATION = 200;

    /**
     * Item page
     */
    public static final int ITEM_PAGE_RECOMMEND_PRODUCT_DISPLAY_COUNT = 20;
    public static final boolean ENABLE_ITEM_PAGE_FOLD_DETAIL = false;

    /**
     * Timeout
     */
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    public static final int DEFAULT_WRITE_TIMEOUT = 10000;
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    /**
     * Request Code, must be <= 2^16 [-1]
     */
    public static final int REQUEST_CODE_NPS_SURVEY = 10000;
    /**
     * The codes sit next to each other: this one is 10001 and the alarm code below is 9999, all
     * within the 16-bit limit.
     */
    public static final int REQUEST_CODE_CHALLENGE_REMINDER = REQUEST_CODE_NPS_SURVEY + 1;
    public static final int REQUEST_CODE_REMIND_SERVICE_ALARM = REQUEST_CODE_NPS_SURVEY -
            1;

    public static final String SRP_PRODUCT_LIST_FRAGMENT_TAG = "SRP_PRODUCT_LIST_FRAGMENT_TAG";

    /** Enable Quick Add To Cart */
    public static final boolean ENABLE_FILTER_QTA = true;

    public static final boolean ENABLE_RELOAD_MIP = true;

    public static final int MIN_DISPLAYED_NUM_FOLLOWER = 1000;

    /** Snow Effect */
    public static final int SNOW_FLAKE_NUM = 40;

    /**
     * Level 2, which CategoryLevel.valueOf maps to SUB.
     */
    public static final int FLAGSHIP_STORE_CATEGORY_LEVEL = 2;

    /** Time stamp of the year 1994 in millisecond */
    public static final long TIMESTAMP_MILLISECONDS_1994 = 757378087000L;

    /** max value for un-limited range filter */
    public static final int MAX_RANGE_VALUE = 100000;

    /**
     * Source-retained list of the pickup location codes 0 to 5 that lint accepts for an annotated
     * parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PICKUP_LOCATION_TYPE_CUSTOMIZE, PICKUP_LOCATION_TYPE_SEVEN_ELEVEN, PICKUP_LOCATION_TYPE_CVS, PICKUP_LOCATION_TYPE_ESD, PICKUP_LOCATION_TYPE_VIRTUAL_ACCOUNT, PICKUP_LOCATION_TYPE_OVERSEAS})
    public @interface GdPickupLocation {

    }

    public static final int PICKUP_LOCATION_TYPE_CUSTOMIZE = 0;
    public static final int PICKUP_LOCATION_TYPE_SEVEN_ELEVEN = 1;
    public static final int PICKUP_LOCATION_TYPE_CVS = 2;
    public static final int PICKUP_LOCATION_TYPE_ESD = 3;
    public static final int PICKUP_LOCATION_TYPE_VIRTUAL_ACCOUNT = 4;
    public static final int PICKUP_LOCATION_TYPE_OVERSEAS = 5;
    public static final int PICKUP_LOCATION_TYPE_FAMILY = 6;

    /**
     * Payment
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAYMENT_ID_ATM, PAYMENT_ID_CVS_PAY_ONLY, PAYMENT_ID_CVS_PAY_AND_PICK, PAYMENT_ID_CREDIT_CARD,
            PAYMENT_ID_CREDIT_CARD_REWARD, PAYMENT_ID_CREDIT_CARD_INSTALMENT, PAYMENT_ID_WELFARE_FUND,
            PAYMENT_ID_CASH_ON_DELIVERY, PAYMENT_ID_EASY_PAY, PAYMENT_ID_LINE_PAY, PAYMENT_ID_FULL_PAY,
            PAYMENT_ID_APPLE_PAY, PAYMENT_ID_GOOGLE_PAY, PAYMENT_ID_NON_CREDIT_CARD_BASED_INSTALLMENT_PAY})
    public @interface GdPaymentType {

    }

    /**
     * Codes 1 to 13 are consecutive, but full pay takes 99, so code that loops over payment ids
     * cannot assume one contiguous block.
     */
    public static final int PAYMENT_ID_ATM = 1;
    public static final int PAYMENT_ID_CVS_PAY_ONLY = 2;
    public static final int PAYMENT_ID_CVS_PAY_AND_PICK = 3;
    public static final int PAYMENT_ID_CREDIT_CARD = 4;
    public static final int PAYMENT_ID_CREDIT_CARD_REWARD = 5;
    public static final int PAYMENT_ID_CREDIT_CARD_INSTALMENT = 6;
    public static final int PAYMENT_ID_WELFARE_FUND = 7;
    public static final int PAYMENT_ID_CASH_ON_DELIVERY = 8;
    public static final int PAYMENT_ID_EASY_PAY = 9;
    public static final int PAYMENT_ID_LINE_PAY = 10;
    public static final int PAYMENT_ID_FULL_PAY = 99;
    public static final int PAYMENT_ID_APPLE_PAY = 11;
    public static final int PAYMENT_ID_GOOGLE_PAY = 12;
    public static final int PAYMENT_ID_NON_CREDIT_CARD_BASED_INSTALLMENT_PAY = 13;

    /**
     * Booth Type
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BOOTH_TYPE_NORMAL, BOOTH_TYPE_PCDIY, BOOTH_TYPE_NSM, BOOTH_TYPE_BOOKS, BOOTH_TYPE_VOUCHER,
            BOOTH_TYPE_QTA, BOOTH_TYPE_COMBO_PACK})
    public @interface GdBoothType {

    }

    /**
     * Booth codes 0 to 5 are consecutive; combo pack jumps to 11.
     */
    public static final int BOOTH_TYPE_NORMAL = 0;
    public static final int BOOTH_TYPE_PCDIY = 1;
    public static final int BOOTH_TYPE_NSM = 2;
    public static final int BOOTH_TYPE_BOOKS = 3;
    public static final int BOOTH_TYPE_VOUCHER = 4;
    public static final int BOOTH_TYPE_QTA = 5;
    public static final int BOOTH_TYPE_COMBO_PACK = 11;

    /**
     * Each constant stores its shipping id, which getValue returns. URI codes are a separate
     * mapping handled by getCartTypeFromUriQuery and getCartTypeValueForUri. Example:
     * EXPRESS_CHECKOUT has shipping id 30 but URI code "40", so the two must not be mixed.
     */
    public enum CartType {
        EXPRESS_CHECKOUT(30), STORE_CHECKOUT(20), HOME_CHECKOUT(10);

        private final int value;

        CartType(int referenceId) {
            this.value = referenceId;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue: 10, 20 and 30 give home, store and express checkout; any other id
         * returns null.
         */
        @Nullable
        public static CartType getCartTypeFromShippingId(int shippingId) {
            switch (shippingId) {
                case 10:
                    return HOME_CHECKOUT;
                case 20:
                    return STORE_CHECKOUT;
                case 30:
                    return EXPRESS_CHECKOUT;
                default:
                    return null;
            }
        }

        @Nullable
        public static CartType getCartTypeFromUriQuery(String uriQuery) {
            // Switching on a null String throws NullPointerException, so null is turned into a
            // null result first.
            if (uriQuery == null) {
                return null;
            }

            // Matches the whole string exactly, so "40" gives EXPRESS_CHECKOUT while " 40" or
            // "040" give null.
            switch (uriQuery) {
                case "10":
                    return HOME_CHECKOUT;
                case "40":
                    return EXPRESS_CHECKOUT;
                case "50":
                    return STORE_CHECKOUT;
                default:
                    return null;
            }
        }

        /**
         * Inverse of getCartTypeFromUriQuery, so a round trip through the URI string returns the
         * same constant. Each of the three constants has a case, so the default is not reached.
         */
        @Nullable
        public String getCartTypeValueForUri() {
            switch (this) {
                case HOME_CHECKOUT:
                    return "10";
                case EXPRESS_CHECKOUT:
                    return "40";
                case STORE_CHECKOUT:
                    return "50";
                default:
                    return null;
            }
        }

        /**
         * Looks up the constant's localized label in the core string resources and needs a
         * non-null Context. Each constant has a case, so the empty string is returned only for a
         * constant that lacks one.
         */
        public String getName(Context context) {
            switch (this) {
                case HOME_CHECKOUT:
                    return context.getString(R.string.shp_home_delivery);
                case EXPRESS_CHECKOUT:
                    return context.getString(R.string.shp_fast_delivery);
                case STORE_CHECKOUT:
                    return context.getString(R.string.shp_cvs_get);
                default:
                    return "";
            }
        }
    }

    /**
     * Daily deal item view types
     */
    public enum DailyDealItemType {
        DEAL_MOBILE_ONLY,
        DEAL_BIG,
        DEAL_SMALL,
        DEAL_NEWLY_MIP,
        DEAL_TOTAL_MIP,
        DEAL_YOU_MAY_LIKE_SEPARATOR,
        DEAL_YOU_MAY_LIKE_PRODUCT,
        DEAL_YOU_MAY_LIKE_PROMOTION,
        DEAL_CATEGORY_HEADER,
        DEAL_MORE_ITEMS, DEAL_FLAGSHIP_STORE,
        DEAL_CHANNEL_ENTRY,
        DEAL_FLASH_SALE_NOW,
        DEAL_TARGETING,
        DEAL_TOPIC_CHANNEL
    }

    public enum DailyDealItemCategory {
        CATEGORY_DEFAULT, CATEGORY_8H, CATEGORY_FASHION, CATEGORY_3C, CATEGORY_LIFE
    }

    public enum DealType {
        MOBILE_ONLY_DEAL, TODAY_DEAL, NEWLY_MIP, TOTAL_MIP, YOU_MAY_LIKE, FLAGSHIP_STORE, CHANNEL_ENTRY, FLASH_SALE_NOW, TARGETING, TOPIC_CHANNEL
    }
}
