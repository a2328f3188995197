/*
 * Sends screen views and events to the analytics library through OathAnalytics.logEvent, and
 * writes a verbose ECLog line for each one. logScreen stores the shown ScreenName in a static
 * field before logging it, and getCurrentSpaceId reads that field, falling back to the app-level
 * space id until the first screen is logged. Every logging path builds an EventParamMap with the
 * ALWAYS_YI13N reason code. Only when the caller's parameter map is non-empty does getParams add a
 * bucket value under b_id and attach the map as custom params. The public constants supply the
 * event, module and screen names, with space ids, that callers pass in.
 */
package com.yahoo.mobile.client.android.ecstore.tracking;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils;
import com.yahoo.mobile.client.android.ecstore.util.ECLog;

import java.util.Map;

/**
 * There are three different kinds of logging methods implemented:<br>
 * <br>
 * 1. logScreen - log a screen view and remember it as the current screen<br>
 * 2. logEvent - log interaction event<br>
 * 3. logEvent - log non-interaction event<br>
 */
public class YI13NTracker {

    /**
     * Public constant for callers that need the analytics app property; no method in this class
     * reads it.
     */
    public static final String APP_PROPERTY_ID = "YOUR_APP_PROPERTY_ID";
    public static final int YWA_PROJECT_ID = 0; // placeholder project id
    /**
     * Space id used by getCurrentSpaceId before any screen is logged, and sent with every event
     * logged through the four-argument logEvent.
     */
    public static final long APP_LEVEL_SPACE_ID = 985587439L;

    /**
     * Event names passed as the event name to the logEvent overloads; the library receives them
     * unchanged.
     */
    public static final String EVENTNAME_LOAD_MORE = "load_more";
    public static final String EVENTNAME_SLIDE = "slide";
    public static final String EVENTNAME_START_TEAR = "start_tear";
    public static final String EVENTNAME_FINISH_TEAR = "finish_tear";
    public static final String EVENTNAME_START_WIPE = "start_wipe";
    public static final String EVENTNAME_FINISH_WIPE = "finish_wipe";
    public static final String EVENTNAME_SWIPE = "swipe";
    public static final String EVENTNAME_LEFT_SWIPE = "left_swipe";
    public static final String EVENTNAME_RIGHT_SWIPE = "right_swipe";
    public static final String EVENTNAME_SELLER_PRODUCT = "seller_product";
    public static final String EVENTNAME_SELLER_STORE_CATEGORY = "seller_store_category";
    public static final String EVENTNAME_TAP_TAB_BAR = "tap_tab_bar";
    public static final String EVENTNAME_TAP_SIDEBAR = "tap_sidebar";
    public static final String EVENTNAME_TAP = "tap";
    public static final String EVENTNAME_TAP_BACK = "tap_back";
    public static final String EVENTNAME_OPEN_NOTIFICATION = "open_notification";
    public static final String EVENTNAME_INPUT_VOICE = "input_voice";
    public static final String EVENTNAME_SEARCH = "search";
    public static final String EVENTNAME_TAP_SEARCH = "tap_search";
    public static final String EVENTNAME_VANISH_MODULE = "vanish_module";
    public static final String EVENTNAME_DISPLAY_MODULE = "display_module";
    public static final String EVENTNAME_NOTIFY_DISPLAY = "notify_display";
    public static final String EVENTNAME_NOTIFY_CLICK = "notify_click";
    public static final String EVENTNAME_SCAN = "scan";
    public static final String EVENTNAME_DISPLAY_LINK = "display_link";
    public static final String EVENTNAME_TOGGLE = "toggle";
    public static final String EVENTNAME_REFRESH = "refresh";

    /**
     * Event names for API and connection failures, passed to logEvent like the interaction names
     * above.
     */
    public static final String EVENTNAME_API_ERROR = "api_error";
    public static final String EVENTNAME_API_TIMEOUT = "api_timeout";
    public static final String EVENTNAME_CON_ERROR = "con_error";

    /**
     * Module names are plain strings that callers place in their parameter sets; no method in this
     * class reads them directly.
     */
    public static final String MODULENAME_SCANNER = "scanner";
    public static final String MODULENAME_MAP_GUIDE = "map_guide";
    public static final String MODULENAME_STORE_QUEUE = "store_queue";
    public static final String MODULENAME_CATEGORY_QUEUE = "category_queue";
    public static final String MODULENAME_SEE_OPTIONS = "see_options";
    public static final String MODULENAME_NEARBY_NEW = "nearby_new";
    public static final String MODULENAME_COLLECTED_STORES = "collected_stores";
    public static final String MODULENAME_NEARBY_ALERT = "nearby_alert";
    public static final String MODULENAME_LBS_SETTING = "LBS_setting";
    public static final String MODULENAME_RECOMMENDED_STORES = "recommended_stores";
    public static final String MODULENAME_VOUCHERS = "vouchers";
    public static final String MODULENAME_ACCOUNT_OPTIONS = "account_options";
    public static final String MODULENAME_HEADER = "header";
    public static final String MODULENAME_CALL_PANEL = "call_panel";
    public static final String MODULENAME_SEGMENTS = "segments";
    public static final String MODULENAME_CART_REMINDERS = "cart_reminders";
    /**
     * Despite its group, this is a parent name rather than a module name, and its value matches
     * the name of SCREENNAME_MYACCOUNT.
     */
    public static final String PARENTNAME_MY_ACCOUNT = "my_account";
    public static final String MODULENAME_VOUCHER_FILTER = "voucher_filter";
    public static final String MODULENAME_VOUCHER_SEARCH = "voucher_search";
    public static final String MODULENAME_ITEM_INFO = "item_info";
    public static final String MODULENAME_VOUCHER_INFO = "voucher_info";
    public static final String MODULENAME_VOUCHER_PROMT = "voucher_promt";
    public static final String MODULENAME_CONFIRM = "confirm";

    /**
     * Text values that callers can put into parameters when a field has no value; this class does
     * not read them.
     */
    public static final String NONE_STRING = "none";
    public static final String NULL_STRING = "na";
    /**
     * A space id of 0 sends this screen through the STANDARD / UNCATEGORIZED branch of logScreen
     * instead of SCREEN_VIEW.
     */
    public static final ScreenName SCREENNAME_NONE = new ScreenName("na", 0);

    /**
     * Set only by logScreen and read only by getCurrentSpaceId; it stays null until the first
     * logScreen call and is never reset afterwards.
     */
    private static ScreenName sCurrentScreenName = null;

    /**
     * Each ScreenName pairs the name sent as the event name with the space id sent as
     * eventSpaceId. Several constants below share a space id, so getCurrentSpaceId gives the same
     * result for either screen of such a pair.
     */
    public static final ScreenName SCREENNAME_TUTORIAL2_WELCOME = new ScreenName("tutorial2_welcome", 964320583);
    public static final ScreenName SCREENNAME_SET_CAT_PREFERENCES = new ScreenName("set_cat_preferences", 985591278);
    public static final ScreenName SCREENNAME_TUTORIAL_ONE = new ScreenName("tutorial_one", 964318606);
    public static final ScreenName SCREENNAME_TUTORIAL_TWO = new ScreenName("tutorial_two", 964318607);
    public static final ScreenName SCREENNAME_TUTORIAL_THREE = new ScreenName("tutorial_three", 964318608);
    public static final ScreenName SCREENNAME_DISCOVERY_STREAM = new ScreenName("discovery_stream", 985591286);
    public static final ScreenName SCREENNAME_MARKETING_ACTIVITY = new ScreenName("marketing_activity", 985591323);
    public static final ScreenName SCREENNAME_SURPRISE_DEAL_SCRATCHER = new ScreenName("surprise_deal_scratcher", 985591311);
    /**
     * Shares space id 985591311 with SCREENNAME_SURPRISE_DEAL_SCRATCHER but is logged under a
     * different name.
     */
    public static final ScreenName SCREENNAME_SURPRISE_DEALS = new ScreenName("surprise_deals", 985591311);
    public static final ScreenName SCREENNAME_FAV_STORES = new ScreenName("favorite_stores", 985591296);
    public static final ScreenName SCREENNAME_FAVORITE_STORES_DISCOVER = new ScreenName("favorite_stores_discover", 964319899);
    public static final ScreenName SCREENNAME_FAVORITE_ITEMS = new ScreenName("favorite_items", 985591316);
    public static final ScreenName SCREENNAME_FAVORITE_ITEMS_STORE = new ScreenName("favorite_items_store", 964319470);
    public static final ScreenName SCREENNAME_STORE_LISTINGS = new ScreenName("store_listings", 985591298);
    public static final ScreenName SCREENNAME_STORE_CATEGORIES = new ScreenName("store_categories", 985591299);
    public static final ScreenName SCREENNAME_STORE_PROMOTIONS_LIST = new ScreenName("store_promotions_list", 985591301);
    public static final ScreenName SCREENNAME_STORE_PURCHASE_INFO = new ScreenName("store_purchasing_info", 985591300);
    public static final ScreenName SCREENNAME_CATEGORIES_HOME = new ScreenName("categories_home", 985591292);
    public static final ScreenName SCREENNAME_SUBCATEGORIES = new ScreenName("sub_categories", 985591293);
    public static final ScreenName SCREENNAME_CATEGORY_LISTINGS = new ScreenName("category_listings", 985591294);
    public static final ScreenName SCREENNAME_SEARCH_START = new ScreenName("search_start", 985591288);
    public static final ScreenName SCREENNAME_SEARCH_RESULTS = new ScreenName("search_item_results", 985591289);
    public static final ScreenName SCREENNAME_SEARCH_STORE_RESULTS = new ScreenName("search_store_results", 985591290);
    public static final ScreenName SCREENNAME_ITEM_MAIN = new ScreenName("item_main", 985591304);
    public static final ScreenName SCREENNAME_ITEM_REVIEW_LIST = new ScreenName("item_review_list", 964320245);
    public static final ScreenName SCREENNAME_ITEM_REVIEW_DETAIL = new ScreenName("item_review_detail", 964320246);
    /**
     * Shares space id 985591304 with SCREENNAME_ITEM_MAIN.
     */
    public static final ScreenName SCREENNAME_SURPRISE_DEAL = new ScreenName("surprise_deal", 985591304);
    public static final ScreenName SCREENNAME_ITEM_PROMOTIONS_LIST = new ScreenName("item_promotions_list", 985591305);
    public static final ScreenName SCREENNAME_ITEM_FREEBIES = new ScreenName("item_freebies", 985591306);
    public static final ScreenName SCREENNAME_ITEM_ADDONS = new ScreenName("item_add_ons", 985591307);
    public static final ScreenName SCREENNAME_ITEM_DETAILS = new ScreenName("item_details", 985591308);
    public static final ScreenName SCREENNAME_ITEM_PAYSHIP = new ScreenName("item_pay_ship", 985591309);
    public static final ScreenName SCREENNAME_SHOPPINGCART_LIST = new ScreenName("shopping_cart_list", 985591325);
    public static final ScreenName SCREENNAME_MYACCOUNT = new ScreenName("my_account", 985591314);
    public static final ScreenName SCREENNAME_COLLECTION_CARD = new ScreenName("collection_card", 964320878);
    /**
     * Same name and space id as SCREENNAME_FAVORITE_ITEMS, and the next constant mirrors
     * SCREENNAME_FAVORITE_ITEMS_STORE, so either constant of each pair logs identically.
     */
    public static final ScreenName SCREENNAME_FAV_ITEMS = new ScreenName("favorite_items", 985591316);
    public static final ScreenName SCREENNAME_FAV_ITEMS_STORE = new ScreenName("favorite_items_store", 964319470);
    public static final ScreenName SCREENNAME_OFFLINE_DISCOUNT_LIST = new ScreenName("offline_discounts_list", 985591319);
    public static final ScreenName SCREENNAME_OFFLINE_DISCOUNT_DETAILS = new ScreenName("offline_discount_details", 985591320);
    public static final ScreenName SCREENNAME_COMMON_WEB = new ScreenName("common_web", 964318867);
    public static final ScreenName SCREENNAME_PROMOTIONS_WEB = new ScreenName("promotions_web", 985591302);
    public static final ScreenName SCREENNAME_ECOUPONS_WEB = new ScreenName("ecoupons_web", 985591318);
    public static final ScreenName SCREENNAME_ORDER_INQUIRY_WEB = new ScreenName("order_inquiry_web", 985591317);
    public static final ScreenName SCREENNAME_SHOPPING_CART_WEB = new ScreenName("shopping_cart_web", 985591326);
    public static final ScreenName SCREENNAME_PAYMENT_INFO_WEB = new ScreenName("payment_info_web", 985591327);
    public static final ScreenName SCREENNAME_PAYMENT_FAIL_WEB = new ScreenName("pay_fail_web", 964316795);
    public static final ScreenName SCREENNAME_ACKNOWLEDGEMENT_WEB = new ScreenName("acknowledgement_web", 985591328);
    public static final ScreenName SCREENNAME_SIDEBAR = new ScreenName("sidebar", 985591280);
    public static final ScreenName SCREENNAME_SIDEBAR_CAT_PREFERENCES = new ScreenName("sidebar_cat_preferences", 985591281);

    public static final ScreenName SCREENNAME_BARCODE = new ScreenName("barcode_start", 964301147);
    public static final ScreenName SCREENNAME_BARCODE_ITEM_RESULTS = new ScreenName("barcode_item_results", 964301148);
    public static final ScreenName SCREENNAME_BARCODE_ITEM_FOUND = new ScreenName("barcode_item_found", 964317910);
    public static final ScreenName SCREENNAME_NOTIFICATION_HISTORY_LIST = new ScreenName("notifications", 964301145);
    public static final ScreenName SCREENNAME_RECENT_BROWSED_PRODUCT = new ScreenName("recent_items", 964309255);
    public static final ScreenName SCREENNAME_RECENT_BROWSED_STORE = new ScreenName("recent_stores", 964309256);
    public static final ScreenName SCREENNAME_NOTIFICATION_COUPONS = new ScreenName("notification_coupons", 964314744);

    public static final ScreenName SCREENNAME_UNUSED_VOUCHER = new ScreenName("unused_voucher", 964318027);
    public static final ScreenName SCREENNAME_USED_VOUCHER = new ScreenName("used_voucher", 964318026);
    public static final ScreenName SCREENNAME_EXPIRED_VOUCHER = new ScreenName("expired_voucher", 964318028);
    public static final ScreenName SCREENNAME_VOUCHER_ITEM = new ScreenName("voucher_item", 964318041);
    public static final ScreenName SCREENNAME_VOUCHER_MAIN = new ScreenName("voucher_main", 964318029);
    public static final ScreenName SCREENNAME_VOUCHER_INSTRUCTION = new ScreenName("voucher_instruction", 964318030);
    public static final ScreenName SCREENNAME_VOUCHER_DETAILS = new ScreenName("voucher_details", 964318240);
    public static final ScreenName SCREENNAME_STORE_RATING = new ScreenName("store_rating", 964318260);
    public static final ScreenName SCREENNAME_FAQ = new ScreenName("faq", 964320084);
    public static final ScreenName SCREENNAME_ITEM_QNA = new ScreenName("item_qna", 964318259);
    public static final ScreenName SCREENNAME_VOUCHER_ACTIVITY = new ScreenName("voucher_activity", 964318610);
    public static final ScreenName SCREENNAME_STORE_PROMOTIONS = new ScreenName("store_promotions", 985591302);
    public static final ScreenName SCREENNAME_STORE_PROMOTIONS_SELECTED = new ScreenName("store_promotions_selected", 964319023);

    public static final ScreenName SCREENNAME_IMAGE_SEARCH_ALBUM = new ScreenName("album", 964319200);
    public static final ScreenName SCREENNAME_IMAGE_SEARCH_CAMERA = new ScreenName("camera", 964319201);
    public static final ScreenName SCREENNAME_IMAGE_SEARCH_CROP = new ScreenName("crop", 964319202);
    public static final ScreenName SCREENNAME_IMAGE_SEARCH_CATEGORY = new ScreenName("image_category", 964319203);
    public static final ScreenName SCREENNAME_IMAGE_SEARCH_RESULT = new ScreenName("image_result", 964319204);
    public static final ScreenName SCREENNAME_TOPIC_LIST = new ScreenName("topic_list", 964319370);
    public static final ScreenName SCREENNAME_TOPIC_MAIN = new ScreenName("topic_main", 964319371);
    public static final ScreenName SCREENNAME_MORE_ITEMS = new ScreenName("more_items", 964319890);

    public static final ScreenName SCREENNAME_MESSAGE_BOX = new ScreenName("message_box", 964319923);
    public static final ScreenName SCREENNAME_HOTBUY_LIST = new ScreenName("hotbuy_list", 964319985);
    public static final ScreenName SCREENNAME_RATING_LIST = new ScreenName("rating_list", 964320275);
    public static final ScreenName SCREENNAME_RATING_ALBUM = new ScreenName("rating_album", 964320276);
    public static final ScreenName SCREENNAME_RATING_CROP = new ScreenName("rating_crop", 964320277);
    public static final ScreenName SCREENNAME_ITEM_RATING = new ScreenName("item_rating", 964318260);
    public static final ScreenName SCREENNAME_ITEM_RATING_DETAILS = new ScreenName("item_rating_details", 964320272);
    public static final ScreenName SCREENNAME_MY_ORDER = new ScreenName("my_order", 964320388);
    public static final ScreenName SCREENNAME_MY_REVIEW = new ScreenName("my_review", 964320389);
    public static final ScreenName SCREENNAME_STORE_CUSTOMER_CARE = new ScreenName("store_customer_care", 964320765);
    public static final ScreenName SCREENNAME_PROMOTION_DIGGER = new ScreenName("promotion_digger", 964321047);
    public static final ScreenName SCREENNAME_BADGE = new ScreenName("badge", 964321518);
    /**
     * Shares space id 985591298 with SCREENNAME_STORE_LISTINGS but is logged under the name
     * booth_listing.
     */
    public static final ScreenName SCREENNAME_BOOTH = new ScreenName("booth_listing", 985591298);

    public static final ScreenName SCREENNAME_ADDRESS_PICKER = new ScreenName("address_picker_manage", 964320022);
    public static final ScreenName SCREENNAME_CREDITCARD_PICKER = new ScreenName("card_picker_manage", 964320020);
    public static final ScreenName SCREENNAME_TUTORIAL2_RECOMMAND = new ScreenName("tutorial2_recommand", 964320584);
    public static final ScreenName SCREENNAME_FEATUREINTRO = new ScreenName("featureintro", 964321604);
    public static final ScreenName SCREENNAME_SIMILAR_PRODUCTS = new ScreenName("searchsimilar", 964321684);

    /**
     * Returns the space id of the last screen logged, as a decimal string. For example, after
     * logScreen(SCREENNAME_ITEM_MAIN) it returns "985591304", and before any logScreen call it
     * returns "985587439". Logging SCREENNAME_NONE makes it return "0", not the app-level id.
     */
    public static String getCurrentSpaceId() {
        return sCurrentScreenName != null ? String.valueOf(sCurrentScreenName.spaceId) : String.valueOf(APP_LEVEL_SPACE_ID);
    }

    /**
     * Combines the page parameter sets into one. A null or empty varargs array gives a fresh empty
     * set. A single set is returned as the same object, not a copy, so later writes by getParams
     * go through that caller's object.
     */
    private static ECBaseParams mergePageParams(ECBaseParams... params) {
        if (params == null || params.length == 0) {
            return new ECBaseParams();
        } else if (params.length == 1) {
            return params[0];
        }

        // With two or more sets, each key of each set is put into a new set in argument order. For
        // example, {a:1} then {a:2,b:3} puts a=1, then a=2, then b=3, so the last set wins for a
        // repeated key. A null entry among several sets throws a NullPointerException at getMap.
        ECBaseParams finalParam = new ECBaseParams();
        Map<String, Object> m;
        for (ECBaseParams baseParam : params) {
            m = baseParam.getMap();
            for (String key : m.keySet()) {
                finalParam.put(key, m.get(key));
            }
        }

        return finalParam;
    }

    /**
     * Writes the generated bucket value under the key b_id into the map returned by getMap, then
     * returns that same map for use as custom params. A caller key named b_id is replaced by the
     * bucket value.
     */
    private static Map<String, Object> getParams(ECBaseParams baseParams) {
        Map<String, Object> map = baseParams.getMap();
        String bucket = BucketUtils.generateBucketParameter();
        map.put("b_id", bucket);
        return map;
    }

    /**
     * Logs a screen view for the given screen and remembers it as the current
     * screen. Screens without a space id are logged as standard events.
     *
     * @param space the screen being shown
     * @param params page parameters, merged into one set
     */
    public static void logScreen(ScreenName space, ECBaseParams... params) {
        // The current screen is recorded before any other step, so getCurrentSpaceId reports this
        // screen even if a later step throws. A null space is stored here before space.spaceId
        // throws a NullPointerException.
        sCurrentScreenName = space;
        // Several parameter sets are flattened into one here, because only a single custom-params
        // map can be attached to the event.
        ECBaseParams merged = mergePageParams(params);

        // Screen views are always flagged as user interaction, whatever parameters are passed.
        EventParamMap eventParams = EventParamMap.withDefaults().reasonCode(Config.ReasonCode.ALWAYS_YI13N);
        eventParams.userInteraction(true);
        // The screen's own space id is sent with the event, including 0 for screens that have
        // none.
        eventParams.eventSpaceId(space.spaceId);
        // An empty merged set sends no custom params, and so no b_id bucket either.
        if (!merged.getMap().isEmpty()) {
            eventParams.customParams(getParams(merged));
        }

        // The space id chooses the event type. Any non-zero id is logged as SCREEN_VIEW with the
        // SCREEN_VIEW trigger, while 0, as in SCREENNAME_NONE, falls back to a STANDARD event with
        // the UNCATEGORIZED trigger under the same name.
        if (space.spaceId != 0) {
            OathAnalytics.logEvent(space.name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW,
                    eventParams);
        } else {
            OathAnalytics.logEvent(space.name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED,
                    eventParams);
        }
        // The debug line prints the merged parameters, which still contain b_id if getParams wrote
        // it into this same map.
        ECLog.v("ec_yi13n", "screen:" + space.name + " ### " + merged.toJSONString());
    }

    /**
     * Logs an event with the given type and trigger under the app-level space id.
     *
     * @param eventName the event name
     * @param eventType the event type
     * @param eventTrigger the event trigger
     * @param params the event parameters
     */
    public static void logEvent(@NonNull String eventName,
                                @NonNull Config.EventType eventType,
                                @NonNull Config.EventTrigger eventTrigger,
                                @NonNull ECEventParams params) {
        // Every event logged through this overload carries the app-level space id instead of the
        // current screen's id. The user-interaction flag is left at the library's default.
        EventParamMap eventParams = EventParamMap.withDefaults().eventSpaceId(APP_LEVEL_SPACE_ID)
                .reasonCode(Config.ReasonCode.ALWAYS_YI13N);

        // A null or empty map skips custom params, so no bucket value is generated for that event.
        if (!(params.getMap() == null) && !params.getMap().isEmpty()) {
            eventParams.customParams(getParams(params));
        }
        // Type and trigger come from the caller, unlike the other overloads, which always send
        // STANDARD / UNCATEGORIZED.
        OathAnalytics.logEvent(eventName, eventType, eventTrigger, eventParams);
        ECLog.v("ec_yi13n", "event:" + eventName + " ### " + params.toString());
    }

    /**
     * Logs an interaction event. Unlike
     * {@link #logScreen(ScreenName, ECBaseParams...)}, a new event map is
     * created and the {@link ECEventParams} object is appended to it.
     *
     * @param space the event name
     * @param params the event parameters
     */
    public static void logEvent(@NonNull String space, @NonNull ECEventParams params) {
        logEvent(space, params, true);
    }

    /**
     * Logs a STANDARD, UNCATEGORIZED event under the given name, with the interaction flag chosen
     * by the caller. Passing false records a non-interaction event. No eventSpaceId is set here,
     * so the library default applies rather than the app-level or current-screen id.
     */
    public static void logEvent(String space, ECEventParams params, boolean interaction) {
        EventParamMap eventParams = EventParamMap.withDefaults().reasonCode(Config.ReasonCode.ALWAYS_YI13N);
        // The caller's flag is sent unchanged; the two-argument overload always passes true.
        eventParams.userInteraction(interaction);
        // Only a non-empty parameter map is attached, and only then is b_id added.
        if (!params.getMap().isEmpty()) {
            eventParams.customParams(getParams(params));
        }
        // Type and trigger are fixed here, so events with other types have to go through the
        // four-argument overload.
        OathAnalytics.logEvent(space, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParams);
        ECLog.v("ec_yi13n", "event:" + space + " ### " + params.toString());
    }

    /**
     * Seller parameters are a separate type, so they get their own overload. The event is always
     * flagged as user interaction and logged as STANDARD / UNCATEGORIZED, without an eventSpaceId.
     */
    public static void logEvent(@NonNull String space, @NonNull ECSellerParams params) {

        EventParamMap eventParams = EventParamMap.withDefaults().reasonCode(Config.ReasonCode.ALWAYS_YI13N);
        eventParams.userInteraction(true);
        // As in the other overloads, an empty map sends no custom params and no bucket value.
        if (!params.getMap().isEmpty()) {
            eventParams.customParams(getParams(params));
        }

        OathAnalytics.logEvent(space, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParams);
        // Seller parameters are printed with toJSONString, while the ECEventParams overloads print
        // with toString.
        ECLog.v("ec_yi13n", "event:" + space + " ### " + params.toJSONString());
    }

    /**
     * Pairs the name sent to the analytics library with the space id used for routing in logScreen
     * and reported by getCurrentSpaceId.
     */
    public static class ScreenName {
        public String name;
        /**
         * A value of 0 makes logScreen log a STANDARD event instead of a SCREEN_VIEW. The fields
         * are public and not final, so changing a shared constant's fields changes what every
         * later log of that screen sends.
         */
        public long spaceId;

        /**
         * Stores both values as given; no check is made on the name or on the range of spaceId.
         */
        public ScreenName(String name, long spaceId) {
            this.name = name;
            this.spaceId = spaceId;
        }
    }
}
