/*
 * Sends the app's analytics events through static OathAnalytics calls and crash data through
 * YCrashManager. Screens are described by ScreenName constants; logScreen stores the latest one in
 * a shared static field. getCurrentScreenName, getCurrentSpaceId and the general logEvent then
 * read that field, so an event logged after a screen carries that screen's name. Parameter objects
 * are folded into one map by mergePageParams and attached as custom params. Duration events share
 * a static map keyed by event name, so logDurationStart must run before logDurationStop for
 * anything to be sent.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.ColdStartParamMap;
import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.OathAnalyticsUtils;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link YI13NTracker} provides a centralized place to record all analytics events,
 * including event triggers and the data necessary for the events.
 */
public class YI13NTracker {
    /**
     * Tag for every Log.v call in this class.
     */
    private static final String TAG = YI13NTracker.class.getSimpleName();

    ////////////////////////////////////
    /// Event Name String Constants
    ////////////////////////////////////

    // Common Event Names
    public static final String EVENTNAME_API_ERROR = "api_error";
    /**
     * Each EVENTNAME constant is passed as the tracker argument of a logEvent overload, which
     * sends it as the event name unchanged.
     */
    public static final String EVENTNAME_BUCKET_TEST = "experiment";

    // Shortcuts Event Names or ScreenName
    public static final String EVENTNAME_DAILYDEALS_TAB_CLICK = "dailydeals_tab_click";
    /**
     * The value differs from the constant's name, so search for the string value when matching
     * against reported events.
     */
    public static final String EVENTNAME_ANCHOR_TAB_CLICK = "item_menubar_click";
    public static final String EVENTNAME_FLASHSALE_MEMBER_CLICK = "flashsale_member_click";
    public static final String EVENTNAME_FLASHSALE_MEMBER_DISPLAY = "flashsale_member_display";
    public static final String EVENTNAME_SPECIALEVENT_DISPLAY = "specialevent_display";
    public static final String EVENTNAME_SPECIALEVENT_CONFIRM_CLICK = "specialevent_confirm_click";
    public static final String EVENTNAME_DAILYDEALS_DEALS_CLICK = "dailydeals_deals_click";
    public static final String EVENTNAME_NOTIFY_DISPLAY    = "notify_display";
    public static final String EVENTNAME_NOTIFY_CLICK      = "notify_click";
    public static final String EVENTNAME_DISPLAY_MODULE    = "display_module";

    // Daily Deals Bank Prompt Event
    public static final String EVENTNAME_DAILYDEALS_BANK_PROMT_CLICK = "dailydeals_bankpromt_click";

    // Daily Deals Top Entry Events (Sidebar or Shortcut Click)
    public static final String EVENTNAME_DAILYDEALS_PROMOTION_CLICK = "dailydeals_promotion_click";
    public static final String EVENTNAME_DAILYDEALS_SEO_CLICK = "dailydeals_seo_click";
    public static final String EVENTNAME_DAILYDEALS_SHORTCUT_CLICK = "dailydeals_shortcut_click";
    public static final String EVENTNAME_DAILYDEALS_FLAGSHIP_CLICK = "dailydeals_flagship_click";
    public static final String EVENTNAME_DAILYDEALS_TOPIC_CLICK = "dailydeals_topic_click";
    public static final String EVENTNAME_DAILYDEALS_FLASHSALE_CLICK = "dailydeals_flashsale_click";

    // Item Page Events
    public static final String EVENTNAME_SEARCH_ITEM_ID = "itemid_search";
    public static final String EVENTNAME_ITEM_INFO_CLICK = "item_info_click";
    public static final String EVENTNAME_SELLER_PRODUCT = "seller_product";

    // Profile Page Re-purchase Events
    public static final String EVENTNAME_PROFILE_REPURCHASE_DISPLAY = "profile_repurchase_display";
    public static final String EVENTNAME_PROFILE_REPURCHASE_CART_CLICK = "profile_repurchase_cart_click";
    public static final String EVENTNAME_PROFILE_REPURCHASE_ADD_TO_CART_CLICK = "profile_repurchase_addtocart_click";
    public static final String EVENTNAME_PROFILE_REPURCHASE_CLICK = "profile_repurchase_click";

    /////////////////////////////////////////////////
    /// Property Name String Constants
    /////////////////////////////////////////////////
    public static final String PROPERTY_SHOPPING            = "shopping";
    public static final String PROPERTY_STORE               = "store";
    /**
     * SELLER_SHOPPING and PROPERTY_SHOPPING hold the same value "shopping", so a receiver cannot
     * tell them apart by value alone.
     */
    public static final String SELLER_SHOPPING              = "shopping";
    public static final String SELLER_COMBOPACK             = "shopping_combo";
    /**
     * The literal "na" is a plain string constant; nothing in this class substitutes it
     * automatically for null values.
     */
    public static final String NULL_STRING                  = "na";

    ///////////////////
    /// Screen Names
    ///////////////////

    public static final ScreenName SCREENNAME_WELCOME = new ScreenName("auto_splash", 964313133L);

    /**
     * Screens built with the two-argument constructor have no flurryEventName, so logScreen sends
     * only the SCREEN_VIEW event for them.
     */
    public static final ScreenName SCREENNAME_VVIP_NOTICE = new ScreenName("vvip_announce", 964319468L);

    public static final ScreenName SCREENNAME_COMMON_WEB = new ScreenName("common_web", 964320880L);

    //deal
    public static final ScreenName SCREENNAME_DEALS = new ScreenName("deals", 964320875L, "deals_view_classic");

    // daily deals
    public static final ScreenName SCREENNAME_DAILYDEALS_MAIN = new ScreenName("dailydeals_main", 964313108L, "dailydeals_view_classic");
    public static final ScreenName SCREENNAME_DAILYDEALS_CATE = new ScreenName("dailydeals_cate", 964322757L, "dailydeals_view_classic");

    // category
    public static final ScreenName SCREENNAME_CATEGORY_HOME = new ScreenName("category_home", 964313105L, "categoryhome_view_classic");
    public static final ScreenName SCREENNAME_CATEGORY_HOME_L2 = new ScreenName("category_home_l2", 964324133L, "categoryhomel2_view_classic");

    // cart
    public static final ScreenName SCREENNAME_CART_LIST = new ScreenName("cart_list", 964313128L, "cartlist_view_classic");
    /**
     * SCREENNAME_CART and SCREENNAME_STORE_CART share the name "payment_view" and the same
     * flurryEventName, so only spaceId separates the two in logged data.
     */
    public static final ScreenName SCREENNAME_CART = new ScreenName("payment_view", 964313129L, "payment_view_classic");
    public static final ScreenName SCREENNAME_PAYMENT_INFO_WEB = new ScreenName("payment_info", 964313130L, "payinfo_view_classic");
    public static final ScreenName SCREENNAME_ACKNOWLEDGEMENT_WEB = new ScreenName("payment_ok", 964313131L, "payok_view_classic");

    // store cart
    public static final ScreenName SCREENNAME_STORE_CART = new ScreenName("payment_view", 964322272L, "payment_view_classic");
    public static final ScreenName SCREENNAME_STORE_PAYMENT_INFO_WEB = new ScreenName("payment_info", 964322270L, "payinfo_view_classic");
    /**
     * The three store payment screens reuse the non-store names and flurry names; only their space
     * ids differ.
     */
    public static final ScreenName SCREENNAME_STORE_ACKNOWLEDGEMENT_WEB= new ScreenName("payment_ok", 964322271L, "payok_view_classic");

    // Personalized Footprints
    public static final ScreenName SCREENNAME_RECENT_BROWSED_PRODUCT = new ScreenName("foorptint_recent_items", 964320876L, "recentitems_view_classic");
    public static final ScreenName SCREENNAME_FOLLOW_BRANDS = new ScreenName("follow", 964322026L);
    public static final ScreenName SCREENNAME_FAVORITE_ITEMS = new ScreenName("foorptint_favorite_items", 964320877L, "favitems_view_classic");
    public static final ScreenName SCREENNAME_SURPRISE_BOX = new ScreenName("special_event", 964318600L, "specialevent_view_classic");

    // Card and Address manage
    public static final ScreenName SCREENNAME_CREDIT_CARD_MANAGER = new ScreenName("card_picker_manage", 964321215L, "cardpicker_view_classic");
    //Address Manager Fragment
    public static final ScreenName SCREENNAME_ADDRESS_MANAGER = new ScreenName("address_picker_manage", 964321217L, "addresspicker_view_classic");
    //Personalized setting
    public static final ScreenName SCREENNAME_SIDEBAR = new ScreenName("sidebar", 964313104L);
    //Personlized setting
    public static final ScreenName SCREENNAME_SETTING = new ScreenName("setting", 964313132L);

    //Personlized setting
    public static final ScreenName SCREENNAME_NOTIFICATION_HISTORY_LIST = new ScreenName("announce", 964318692L);

    // flagship screen
    public static final ScreenName SCREENNAME_FLAGSHIP_HOME = new ScreenName("flagship_home", 964320597L, "flagship_view_classic");
    public static final ScreenName SCREENNAME_FLAGSHIP_LISTING = new ScreenName("flagship_listing", 964320598L, "flagshiplisting_view_classic");
    /**
     * A flagship store list has its own name "flagshiplist", which is distinct from
     * "flagship_listing" above.
     */
    public static final ScreenName SCREENNAME_FLAGSHIP_STORE_LIST = new ScreenName("flagshiplist", 964320873L, "flagshiplist_view_classic");

    // sales charts
    public static final ScreenName SCREENNAME_SALES_CHARTS = new ScreenName("hotbuy_main", 964320871L, "hot_view_classic");

    // checkin collection
    public final static ScreenName SCREENNAME_CHECKIN_COLLECTION = new ScreenName("collection_card", 964321316L, "collection_view_classic");

    // flash sale list
    public final static ScreenName SCREENNAME_FLASH_SALE_LIST = new ScreenName("flashsale", 964321548L, "flashsale_view_classic");

    // buy free one Fragment
    public final static ScreenName SCREENNAME_BUY_FREE_ONE = new ScreenName("mip_cp", 964321636L, "mipcp_view_classic");

    // myaccount
    public final static ScreenName SCREENNAME_MYACCOUNT = new ScreenName("profile", 964313118L, "profile_view_classic");
    /**
     * The VVIP, redeem and order action screens below that pass only two arguments send no extra
     * STANDARD event from logScreen.
     */
    public final static ScreenName SCREENNAME_MYACCOUNT_VVIP_STATUS = new ScreenName("vvip", 964319357L);
    public final static ScreenName SCREENNAME_MYACCOUNT_VVIP_CHAT = new ScreenName("vvip_chat", 964321633L);
    public final static ScreenName SCREENNAME_MYACCOUNT_REDEEM = new ScreenName("redeem", 964319171L);
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDERLIST = new ScreenName("order_inquiry2", 964319622L, "orderinquiry_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_DETAIL = new ScreenName("order_details", 964319623L, "orderdetails_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_CANCEL = new ScreenName("order_cancel", 964319624L);
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_CHANGE = new ScreenName("order_change", 964319625L);
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_RETURN = new ScreenName("order_return", 964319626L);
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_QNA = new ScreenName("customer_care", 964319628L, "cc_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_ASK = new ScreenName("customer_care_add", 964319629L, "ccadd_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ITEM_QNA = new ScreenName("item_qna", 964320508L, "qna_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ITEM_ASK = new ScreenName("item_qna_add", 964320509L, "qnaadd_view_classic");
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_SURVEY = new ScreenName("satisfaction", 964320174L);
    public final static ScreenName SCREENNAME_MYACCOUNT_ORDER_INVOICE = new ScreenName("invoice", 964320173L);

    // item
    public final static ScreenName SCREENNAME_ITEM_MAIN = new ScreenName("item_main", 964313109L, "item_view_classic");
    // store item
    public final static ScreenName SCREENNAME_ITEM_MAIN_STORE = new ScreenName("item_main", 964322254L, "item_view_classic");
    //PC DIY item
    public final static ScreenName SCREENNAME_ITEM_PCDIY = new ScreenName("item_main", 964319982L, "item_view_classic");

    /**
     * SCREENNAME_ITEM_MAIN, SCREENNAME_ITEM_MAIN_STORE and SCREENNAME_ITEM_PCDIY above all use
     * "item_main", so their space ids are what tell regular, store and PC DIY item pages apart.
     */
    public final static ScreenName SCREENNAME_ITEM_PROMOTIONS = new ScreenName("item_promotions", 964313110L);
    public final static ScreenName SCREENNAME_ITEM_SIMILARS = new ScreenName("item_similarity", 964320269L);
    public final static ScreenName SCREENNAME_ITEM_DETAILS = new ScreenName("item_details", 964313113L, "itemdetails_view_classic");
    /**
     * Shares name and flurry name with SCREENNAME_ITEM_DETAILS; the combo pack version is
     * separated by its space id alone.
     */
    public final static ScreenName SCREENNAME_ITEM_DETAILS_COMBOPACK = new ScreenName("item_details", 964322801L, "itemdetails_view_classic");
    // item slide show - bottom nav action
    public final static ScreenName SCREENNAME_ITEM_SLIDESHOW = new ScreenName("item_slideshow", 964314761L);
    // item slide show - mip fragment
    public final static ScreenName SCREENNAME_ITEM_SLIDESHOW_MIP = new ScreenName("mip_item_slideshow", 964313116L);
    // combo pack product item slide show - mip fragment
    public final static ScreenName SCREENNAME_ITEM_SLIDESHOW_COMBOPACK = new ScreenName("item_slideshow", 964322802L);

    // gwp main
    public final static ScreenName SCREENNAME_GWP_MAIN = new ScreenName("gwp_main", 794033180L, "gwp_view_classic");

    // coupons
    public final static ScreenName SCREENNAME_COUPON_LIST = new ScreenName("coupon_list", 964321341L, "couponlist_view_classic");
    public final static ScreenName SCREENNAME_COUPON_USED = new ScreenName("coupon_used", 964321342L, "couponused_view_classic");
    // store coupons
    public final static ScreenName SCREENNAME_COUPON_LIST_STORE = new ScreenName("coupon_list_store", 964322454L, "couponlist_view_classic");
    /**
     * Store coupon screens have their own names, yet they reuse the non-store flurry names, so the
     * STANDARD events from logScreen match those of SCREENNAME_COUPON_LIST and
     * SCREENNAME_COUPON_USED.
     */
    public final static ScreenName SCREENNAME_COUPON_USED_STORE = new ScreenName("coupon_used_store", 964322455L, "couponused_view_classic");
    public final static ScreenName SCREENNAME_COUPON_APPLY_ITEM = new ScreenName("coupon_main", 964321339L, "coupon_view_classic");
    public final static ScreenName SCREENNAME_COUPON_ACQUIRE_LIST = new ScreenName("coupon_all", 964321338L, "couponall_view_classic");

    // booth
    public final static ScreenName SCREENNAME_BOOTH_INTRO = new ScreenName("boothintro", 964322265L);
    public final static ScreenName SCREENNAME_BOOTH_PURCHASING_INFO = new ScreenName("boothpurchasinginfo", 964322264L);
    public final static ScreenName SCREENNAME_BOOTH_QNA = new ScreenName("boothqna", 964322266L, "boothqna_view_classic");
    public final static ScreenName SCREENNAME_BOOTH_QNA_REPLY = new ScreenName("boothqnareply", 964322267L, "boothqnareply_view_classic");
    public final static ScreenName SCREENNAME_BOOTH_LISTING = new ScreenName("boothlisting", 964322260L, "boothlisting_view_classic");
    public final static ScreenName SCREENNAME_BOOTH_HOME = new ScreenName("boothhome", 964322259L, "boothhome_view_classic");
    /**
     * Name and flurryEventName are the same string here, so logScreen logs two events under one
     * name: first a STANDARD event with custom params, then a SCREEN_VIEW event without them.
     */
    public final static ScreenName SCREENNAME_BOOTH_PROMOTION = new ScreenName("boothpromotion_view_classic", 964322263L, "boothpromotion_view_classic");

    // global screen space id
    public static final int REL_APP_LEVEL_SPACE_ID = 964312655;

    // ///////////////////
    // / START - Ad related analytics
    // ///////////////////

    public static void logEvent(@NonNull final String tracker, @NonNull final AdParams tParam) {
        // Ad events use the ALWAYS_YI13N reason code, unlike screen and general events, which use
        // USER_ANALYTICS.
        final EventParamMap params = EventParamMap.withDefaults()
                .reasonCode(Config.ReasonCode.ALWAYS_YI13N);
        // Custom params are attached only when the map exists and has entries, so an empty
        // AdParams yields an event with defaults only.
        if (tParam.getMap() != null && !tParam.getMap().isEmpty()) {
            params.customParams(tParam.getMap());
        }

        OathAnalytics.logEvent(tracker, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, params);
        // The verbose log uses the params' JSON form, while the seller and general overloads print
        // the map's toString.
        Log.v(TAG, "Ad Event: " + tracker + " = " + tParam.toJSONString());
    }

    // ///////////////////
    // / END - Ad related analytics
    // ///////////////////

    // ------------SCREEN
    public static class ScreenName {
        /**
         * name is the event name of the SCREEN_VIEW event; spaceId goes into eventSpaceId and
         * getCurrentSpaceId; flurryEventName, when non-empty, triggers a second, STANDARD event in
         * logScreen.
         */
        public String name;
        public long spaceId;
        public String flurryEventName;

        ScreenName(String name, long spaceId) {
            // A null flurryEventName makes TextUtils.isEmpty true in logScreen, which skips the
            // extra STANDARD event.
            this(name, spaceId, null);
        }

        ScreenName(String name, long spaceId, String flurryEventName) {
            this.name = name;
            this.spaceId = spaceId;
            this.flurryEventName = flurryEventName;
        }
    }

    // ////////////////////
    // / Current Screen
    // ////////////////////

    private static ScreenName sCurrentScreenName = null;

    @Nullable
    public static String getCurrentScreenName() {
        // Returns null until the first logScreen call, because the field starts as null and only
        // logScreen sets it.
        return sCurrentScreenName != null ? sCurrentScreenName.name : null;
    }

    @NonNull
    public static String getCurrentSpaceId() {
        // Before any screen is logged this falls back to REL_APP_LEVEL_SPACE_ID; either way the id
        // is returned as a decimal string.
        return sCurrentScreenName != null ? String.valueOf(sCurrentScreenName.spaceId)
                : String.valueOf(REL_APP_LEVEL_SPACE_ID);
    }

    public static void leaveBreadcrumb(String text) {
        // Breadcrumbs go straight to the crash manager; the general logEvent and
        // logHandledException both route through here.
        YCrashManager.leaveBreadcrumb(text);
    }

    /**
     * Maps each event name to its start time in uptime milliseconds; at most one pending start per
     * name.
     */
    private static Map<String, Long> sDurationTable = new HashMap<>();

    public static void logDurationStart(@NonNull final String eventName) {
        // A second start for the same name replaces the earlier time, so the measured duration
        // counts from the latest start.
        sDurationTable.put(eventName, SystemClock.uptimeMillis());
    }

    public static void logDurationStop(@NonNull final String eventName) {
        // A stop with no matching start finds null and logs nothing, so unpaired stops are
        // ignored.
        final Long startTime = sDurationTable.get(eventName);
        if (startTime != null) {
            // Removing the entry before logging means a repeated stop without a new start sends
            // nothing the second time.
            sDurationTable.remove(eventName);
            // Duration is the uptime now minus the stored start; for example, a start at 1000 and
            // a stop at 1750 report 750 ms, tagged with the current network type. uptimeMillis
            // does not advance in deep sleep, so time asleep is not counted.
            OathAnalytics.logDurationEvent(eventName, SystemClock.uptimeMillis() - startTime,
                    ColdStartParamMap.withDefaults()
                            .networkType(OathAnalyticsUtils.getNetworkType(ECShoppingApplication
                                    .getContext())));
        }
    }

    /**
     * Screen appearance. Parameters can be provided to describe the context of the screen
     * appearance, and all values must be Strings.
     *
     * @param screenName The specific target of the screen appearance.
     * @param tParams The parameter data to help describe the context in which the screen appeared.
     */
    public static void logScreen(@NonNull ScreenName screenName, @Nullable ECBaseParams... tParams) {
        // Set before any logging, so later general events pick up this screen's name even if the
        // rest of this method logs nothing extra.
        sCurrentScreenName = screenName;

        // Optional: input params
        ECBaseParams params = tParams != null ? mergePageParams(tParams) : new ECBaseParams();

        // Only screens built with a flurryEventName get this extra event; the merged params are
        // attached only to this event.
        if (!TextUtils.isEmpty(screenName.flurryEventName)) {
            // Run additional event logging in FlurryParams
            ECScreenParams.removeYWAKeys(params);

            // This event carries the screen's space id, along with USER_ANALYTICS and the custom
            // params.
            final EventParamMap flurryParams = EventParamMap.withDefaults()
                    .eventSpaceId(screenName.spaceId)
                    .reasonCode(Config.ReasonCode.USER_ANALYTICS);
            // An empty or absent map leaves the event with defaults, space id and reason code
            // only.
            if (params.getMap() != null && !params.getMap().isEmpty()) {
                flurryParams.customParams(params.getMap());
            }

            OathAnalytics.logEvent(screenName.flurryEventName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, flurryParams);
            Log.v(TAG, "screen event:" + screenName.name + " - " + screenName.flurryEventName + " ### " + params.toJSONString());

        }

        // The SCREEN_VIEW event is always sent, but it carries no custom params; callers' params
        // reach analytics only through the STANDARD event above.
        OathAnalytics.logEvent(screenName.name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, EventParamMap.withDefaults()
                .eventSpaceId(screenName.spaceId)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS));
        Log.v(TAG, "screen:" + screenName.name + " ### " + params.toJSONString());
    }

    private static ECBaseParams mergePageParams(@NonNull ECBaseParams... tParams) {
        // With exactly one argument the same instance is returned rather than a copy.
        if (tParams.length == 1) {
            return tParams[0];
        } else {
            // For zero arguments the loop does not run and an empty ECBaseParams is returned.
            ECBaseParams finalParams = new ECBaseParams();
            for (ECBaseParams params : tParams) {
                Map<String, String> paramMap = params.getMap();
                // Keys are copied in argument order, so a later object overrides an earlier one:
                // merging {a=1} then {a=2, b=3} yields {a=2, b=3}.
                for (String key : paramMap.keySet()) {
                    finalParams.put(key, paramMap.get(key));
                }
            }
            return finalParams;
        }
    }

    /**
     * logEvent with seller name
     *
     * @param tracker Event name.
     * @param tParam ECSellerParams holding the seller parameters.
     */
    public static void logEvent(@NonNull String tracker, @NonNull  ECSellerParams tParam) {
        // Seller events share the ALWAYS_YI13N reason code with ad events, and unlike the general
        // logEvent they add no screen name and leave no breadcrumb.
        final EventParamMap params = EventParamMap.withDefaults()
                .reasonCode(Config.ReasonCode.ALWAYS_YI13N);
        if (tParam.getMap() != null && !tParam.getMap().isEmpty()) {
            params.customParams(tParam.getMap());
        }
        OathAnalytics.logEvent(tracker, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, params);
        // The verbose message prints only the seller map, not the tracker name.
        final String msg = "seller event:" + tParam.getMap().toString();
        Log.v(TAG, msg);
    }


    /**
     * logEvent event
     *
     * @param tracker Event name.
     */
    public static void logEvent(String tracker) {
        // Delegates with one empty ECFlurryParams, so the event still gets the current screen name
        // added by the general overload.
        logEvent(tracker, new ECFlurryParams());
    }

    /**
     * general event
     *
     * @param tracker Event name.
     * @param tParams Parameters merged into the event.
     */
    public static void logEvent(String tracker, ECFlurryParams... tParams) {
        // A null or empty event name is dropped silently, before any params are built.
        if (TextUtils.isEmpty(tracker)) {
            return;
        }
        ECFlurryParams[] tParamsList = tParams;
        // A null varargs array, such as from an explicit null argument, becomes an empty array so
        // mergePageParams receives a non-null array.
        if(tParams != null) {
            tParamsList = tParams;
        } else {
            tParamsList = new ECFlurryParams[0];
        }

        // Optional: input params
        final ECFlurryParams flurryParams = new ECFlurryParams().accept(mergePageParams(tParamsList));

        if (sCurrentScreenName != null) {
            // The screen name is set after the merge, so it is applied last on top of the caller's
            // params.
            flurryParams.screenName(sCurrentScreenName.name);
        }

        // General events use USER_ANALYTICS, like screen events.
        final EventParamMap params = EventParamMap.withDefaults()
                .reasonCode(Config.ReasonCode.USER_ANALYTICS);
        if (flurryParams.getMap() != null && !flurryParams.getMap().isEmpty()) {
            params.customParams(flurryParams.getMap());
        }

        // Sent before the breadcrumb and the log, so the same message string is shared by both
        // after the event is queued.
        OathAnalytics.logEvent(tracker, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, params);
        final String msg = "flurry event:" + tracker + " ### " + flurryParams.getMap().toString();
        // Each general event also leaves a crash breadcrumb, so the events that led up to a crash
        // appear in crash reports.
        leaveBreadcrumb(msg);
        Log.v(TAG, msg);
    }

    /**
     * Log handled exception
     *
     * @param t The handled exception.
     * @param tImportantMap Extra values left as a breadcrumb.
     */
    public static void logHandledException(Throwable t, HashMap<String, String> tImportantMap) {
        // A null throwable is ignored entirely, so no breadcrumbs are left either.
        if (t == null) {
            return;
        }

        // The extra map is recorded as one breadcrumb string, prefixed with "map:".
        if (ArrayUtils.isNotEmpty(tImportantMap)) {
            leaveBreadcrumb("map:" + tImportantMap.toString());
        }

        // The message breadcrumb is skipped when the message is null or empty; both breadcrumbs
        // are left before the exception is reported.
        if (!TextUtils.isEmpty(t.getMessage())) {
            leaveBreadcrumb(t.getMessage());
        }

        // log to server
        YCrashManager.logHandledException(t);
    }

    /**
     * Marker annotation with SOURCE retention, so the compiler discards it and it leaves no trace
     * at run time; it can be placed on fields, methods, local variables and types, and it is
     * applied to its own declaration.
     */
    @Instrumentation
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.TYPE})
    public @interface Instrumentation {

    }

}
