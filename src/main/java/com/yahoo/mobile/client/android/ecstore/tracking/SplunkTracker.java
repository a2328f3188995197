/*
 * Turns app events (favorites, ratings, cart and purchase steps, deep links, notifications, web
 * view errors, crashes) into flat string maps and hands each map to the analytics library's
 * telemetry call. Most public log methods first check their required arguments and return without
 * logging when one is null or empty. Each then fills a HashMap whose "eventname" entry names the
 * event and ends in the private logEvent(Map). That method converts the map with
 * toPWTelemetryParams and forwards it to the public logEvent. logWrongDataEvent skips the map step
 * and builds PWTelemetryParams directly, while logAddToCartEvent also records the last screen
 * through PreferenceUtils.
 */
package com.yahoo.mobile.client.android.ecstore.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecshopping.tracking.PWTelemetryParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.tracking.PWTelemetryParamsBuilderKt;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.models.ECCategory;
import com.yahoo.mobile.client.android.ecstore.models.ECNotification;
import com.yahoo.mobile.client.android.ecstore.models.ECProduct;
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails;
import com.yahoo.mobile.client.android.ecstore.models.ECStore;
import com.yahoo.mobile.client.android.ecstore.models.Images;
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView;
import com.yahoo.mobile.client.android.ecstore.util.AppIndexUtils;
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so callers log straight through the class. The public constants are the
 * values callers are expected to pass as action, from or link names, and the private EVENT_KEY
 * constants become the "eventname" entry that selects the telemetry event.
 */
public class SplunkTracker {

    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    /* Event Key: eventname */
    private static final String EVENT_KEY_INSTALL_REFFEREL = "install_referrer";
    /**
     * Each of these private values is written as the "eventname" entry, and the private
     * logEvent(Map) also uses it as the telemetry event name.
     */
    private static final String EVENT_KEY_FAVORITE_STORE_SHORTCUT = "favorite_store_shortcut";
    private static final String EVENT_KEY_PRODUCT_RATING = "product_rating";
    private static final String EVENT_RATING_COMMENT = "rating_comment";
    private static final String EVENT_PRODUCT_RATING_FAIL = "rating_fail";
    private static final String EVENT_WRONG_DATA = "wrong_data";
    private static final String EVENT_KEY_USER_FEEDBACK = "user_feedback";
    private static final String EVENT_KEY_CRASH = "crash";
    private static final String EVENT_KEY_NOTIFICATION = "notification";
    private static final String EVENT_KEY_REVIEW_LIKE = "review_like";
    private static final String EVENT_KEY_ADD_TO_CART = "add_to_cart";
    private static final String EVENT_KEY_PURCHASE_DURATION = "purchase_duration";
    private static final String EVENT_KEY_WEB_DEEPLINK = "web_deeplink";
    private static final String EVENT_KEY_GET_RECKON_FAIL = "get_reckon_discount_result_fail";
    private static final String EVENT_KEY_SSL_ERROR = "webview_ssl_error";
    private static final String EVENT_KEY_CHECKIN_POINTS = "checkin_event";
    private static final String EVENT_KEY_NOTIFICATION_PARSE_ERROR = "notification_parse_error";
    private static final String EVENT_KEY_CO_NAME = "co_servername";
    private static final String EVENT_KEY_IMAGE_SEARCH_RESULT = "image_search_result";
    private static final String EVENT_KEY_WEBVIEW_CONSOLE_MESSAGE = "webview_console_message";
    private static final String EVENT_KEY_CREATE_BADGE_ERROR = "create_badge_error";
    private static final String EVENT_KEY_PROMOTION_EFFECT = "promotion_effect";
    private static final String EVENT_KEY_SMART_RATING = "smart_rating";
    private static final String EVENT_KEY_FAVORITE_PRODUCT_STORE_COUNT = "favorite_product_store_count";
    private static final String EVENT_KEY_ADD_TO_CART_WITHOUT_STORE_ID = "add_to_cart_without_store_id";
    private static final String EVENT_KEY_ECOUPON_REMIND = "ecoupon_reminder";
    private static final String EVENT_KEY_ECOUPON_REMIND_STORE_COUNT = "ecoupon_reminder_store_count";

    /* Event Key: action */
    public static final String INSTALL_REFFEREL_RECEIVE = "receive";
    /**
     * Action strings repeat across events ("launch", "fail", "success", "show", "send",
     * "display"), so an action value only identifies a step together with the eventname it is
     * logged under.
     */
    public static final String INSTALL_REFFEREL_LAUNCH = "launch";
    public static final String INSTALL_REFFEREL_ASUS = "asus";
    public static final String STORE_SHORTCUT_LINK_ADD = "link_add";
    public static final String STORE_SHORTCUT_FROM_VIEW_STORE_ITEMS = "from_view_store_items";
    public static final String STORE_SHORTCUT_SHOW_DIALOG = "show_dialog";
    public static final String STORE_SHORTCUT_ADD = "add";
    public static final String STORE_SHORTCUT_LAUNCH = "launch";
    public static final String STORE_SHORTCUT_FROM_SMARTURL = "from_smarturl";
    public static final String STORE_SHORTCUT_FROM_USER = "from_user";
    public static final String PRODUCT_RATING_EVENT_DISPLAY = "display";
    public static final String PRODUCT_RATING_EVENT_CANCEL = "cancel";
    public static final String PRODUCT_RATING_EVENT_SUCCESS = "success";
    public static final String PRODUCT_RATING_EVENT_CANCEL_UPLOAD = "cancel_upload";
    public static final String PRODUCT_RATING_EVENT_FAIL = "fail";
    public static final String PRODUCT_RATING_EVENT_RETRY = "retry";
    public static final String REVIEW_COMMENT_EVENT_POST = "post";
    public static final String REVIEW_COMMENT_EVENT_FAIL = "fail";
    public static final String REVIEW_COMMENT_EVENT_SUCCESS = "success";
    public static final String PRODUCT_RATING_EVENT_SUBMIT = "submit";
    public static final String NOTIFICATION_RECEIVE = "receive";
    public static final String NOTIFICATION_CLICK = "click";
    public static final String REVIEW_EVENT_LIKE = "like";
    public static final String SHOPPING_EVENT_ADD_TO_CART = "addtocart";
    public static final String SHOPPING_EVENT_PURCHASE = "purchase";
    public static final String SHOPPING_EVENT_SSL_ERROR = "ssl_error";
    public static final String SSL_ERROR_LEVEL_WARNING = "warning";
    public static final String SSL_ERROR_LEVEL_SERIOUS = "serious";
    public static final String SHOPPING_EVENT_CHECKOUT_FAIL = "checkout_fail";
    public static final String ECOUPON_REMINDER_SEND = "send";
    public static final String ECOUPON_REMINDER_STORE_COUNT = "store_count";
    public static final String ECOUPON_REMINDER_OPEN_COUNT = "open_count";
    public static final String ECOUPON_REMINDER_OPEN = "open";

    /* Event Key: from */
    public static final String REVIEW_LIKE_FROM_REVIEWLIST = "review_list";
    public static final String REVIEW_LIKE_FROM_ITEMPAGE = "item_page";
    public static final String REVIEW_LIKE_FROM_REVIEWDETAIL = "review_detail";
    public static final String ADD_TO_CART_FROM_PRODUCT = "product";
    public static final String ADD_TO_CART_FROM_COLLECTION = "collection";
    public static final String ADD_TO_CART_FROM_REVIEW = "review";
    public static final String ADD_TO_CART_FROM_PROMOTION = "promotion";
    public static final String ADD_TO_CART_FROM_PRODUCT_QNA = "productQna";
    public static final String SMART_RATING_FROM_SIDEBAR = "from_sidebar";
    public static final String SMART_RATING_FROM_CHECKOUT = "from_checkout";

    public static final String PROMOTION_CHECKOUT = "promotion_checkout";

    public static final String EXTERNAL_LINK_AMOUNTPROMOTE_PAGE = "linkAmountPromotePage";
    public static final String EXTERNAL_LINK_PAYMENT_PAGE = "linkPayment";
    public static final String EXTERNAL_LINK_SEARCHRESULT_PAGE = "linkSearchResultPage";
    public static final String EXTERNAL_LINK_CATEGORY_PAGE = "linkCategoryPage";
    public static final String EXTERNAL_LINK_HOME_PAGE = "linkHomePage";
    public static final String EXTERNAL_LINK_ASKECOUPON_PAGE = "linkAskEcouponPage";
    public static final String EXTERNAL_LINK_STORE_PAGE = "linkStorePage";
    public static final String EXTERNAL_LINK_COMMON_WEBPAGE = "linkWebPage";
    public static final String EXTERNAL_LINK_ACTIVITYPROMOTE_PAGE = "linkActivityPromotePage";
    public static final String EXTERNAL_LINK_POINTACTIVITYPROMOTE_PAGE = "linkPointActivityPromotePage";
    public static final String EXTERNAL_LINK_PRICEPROMOTE_PAGE = "linkPricePromotePage";
    public static final String EXTERNAL_LINK_ECOUPONPROMOTE_PAGE = "linkEcouponPromotePage";
    public static final String EXTERNAL_LINK_STORE_CATEGORY_PAGE = "linkStoreCategoryPage";
    public static final String EXTERNAL_LINK_ITEM_PAGE = "linkItemPage";
    public static final String EXTERNAL_LINK_ITEM_REVIEW_LIST_PAGE = "linkItemReviewListPage";
    public static final String EXTERNAL_LINK_ITEM_REVIEW_DETAIL_PAGE = "linkItemReviewDetailPage";
    public static final String EXTERNAL_LINK_MYREVIEW_PAGE = "linkMyReviewPage";
    public static final String EXTERNAL_LINK_STORE_SRP_PAGE = "linkStoreSRPPage";
    public static final String EXTERNAL_LINK_STORE_TEMPLATE = "linkStoreTemplate";
    public static final String EXTERNAL_LINK_TOPIC_LIST = "linkTopicList";
    public static final String EXTERNAL_LINK_TOPIC_DETAIL = "linkTopicDetail";

    /**
     * Action values for logUserFeedback.
     */
    public static final String USER_FEEDBACK_SHOW = "show";
    public static final String USER_FEEDBACK_SEND = "send";

    /**
     * Action values for logSmartRating, paired with a SMART_RATING_FROM_* source.
     */
    public static final String SMART_RATING_SHOW = "show";
    public static final String SMART_RATING_RATE = "rate";
    public static final String SMART_RATING_NOT_NOW = "not_now";
    public static final String SMART_RATING_GIVE_FEEDBACK = "feedback";

    /**
     * Action values intended for logCrashScreen or logCrashProfile, both logged under the "crash"
     * eventname.
     */
    public static final String CRASH_HANDLING_DISPLAY = "display";

    public static final String CRASH_REPORT = "report";

    public static final String UNIFIED_ERROR_MSG_NULL_DATA = "null data";

    /**
     * The user is identified only by an MD5 hash of the account's Yid, never by the raw ID. If
     * there is no current account, or the hash comes back empty, nothing is logged at all. The
     * counts are sent as decimal strings, e.g. 12 products and 3 stores become "12" and "3".
     */
    public static void logFavoriteProductStoreCount(int productCount, int storeCount) {
        IAccount iAccount = ECAccountUtils.getCurrentAccount();
        String hashId = "";
        if (iAccount != null) {
            hashId = StringUtils.getMD5(iAccount.getYid()); // Account ID
        }
        if (TextUtils.isEmpty(hashId)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_hash_id", hashId);
        params.put("eventname", EVENT_KEY_FAVORITE_PRODUCT_STORE_COUNT);
        params.put("product_count", String.valueOf(productCount));
        params.put("store_count", String.valueOf(storeCount));
        logEvent(params);
    }

    /**
     * An empty referrer is still logged but replaced by "na", so only a missing action suppresses
     * the event.
     */
    public static void logInstallReferrer(String referrer, final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_INSTALL_REFFEREL);
        params.put("action", action);
        params.put("referrer", TextUtils.isEmpty(referrer) ? "na" : referrer);
        logEvent(params);
    }

    /**
     * The store, action and from must all be present. Store ID, name and average rating are copied
     * from the ECStore as given, without further checks.
     */
    public static void logFavoriteStoreShortCut(final ECStore store, final String action, final String from) {
        if (store == null || TextUtils.isEmpty(action) || TextUtils.isEmpty(from)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_FAVORITE_STORE_SHORTCUT);
        params.put("action", action);
        params.put("from", from);
        params.put("storeid", store.storeId);
        params.put("storename", store.getStoreName());
        params.put("storerating", store.getRatingAvg());
        logEvent(params);
    }

    /**
     * The action is fixed to "checkin", and the caller's count goes into checkin_index as a
     * string.
     */
    public static void logCheckinPointsEvent(final int checkinCount) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_CHECKIN_POINTS);
        params.put("action", "checkin");
        params.put("checkin_index", String.valueOf(checkinCount));
        logEvent(params);
    }

    /**
     * The action, product ID and comment text are required. The product name and description may
     * be null and are passed through into the map unchanged. The rating float is stringified, so
     * 4.0f is sent as "4.0".
     */
    public static void logProductRatingComment(final String action, final String productId, @Nullable final String productName, final float rating,
                                               final String description, final String comment, final int images) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(comment)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_RATING_COMMENT);
        params.put("action", action);
        params.put("rating", String.valueOf(rating));
        params.put("description", description);
        params.put("productId", productId);
        params.put("product_name", productName);
        params.put("comment", comment);
        params.put("image_count", String.valueOf(images));

        logEvent(params);
    }

    /**
     * The key spellings here ("proudctId", "productName", "imageCount") differ from those used by
     * logProductRatingComment ("productId", "product_name", "image_count"). Changing them would
     * change what the telemetry side receives.
     */
    public static void logProductRatingEvent(final String action, final float rating, final String description, final String proudctId, final String productName,
                                             int images) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(proudctId)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_PRODUCT_RATING);
        params.put("action", action);
        params.put("rating", String.valueOf(rating));
        params.put("description", description);
        params.put("proudctId", proudctId);
        params.put("productName", productName);
        params.put("imageCount", String.valueOf(images));

        logEvent(params);
    }

    /**
     * Logs only when the product ID, error code and error messages are all non-empty. Job and file
     * size are optional and copied as given.
     */
    public static void logProductRatingError(final String productId, final String productName, final String job, final String errorCode, final String errorMessages, final String size) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessages)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_PRODUCT_RATING_FAIL);
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("job", job);
        params.put("errorCode", errorCode);
        params.put("messages", errorMessages);
        params.put("fileSize", size);

        logEvent(params);
    }

    /**
     * Product ID and name are optional; the like is still logged with just action and from.
     */
    public static void logProductReviewLikeEvent(final String action, final String from, @Nullable final String productId,
                                                 @Nullable final String productName) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(from)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_REVIEW_LIKE);
        params.put("action", action);
        params.put("from", from);
        params.put("productId", productId);
        params.put("productName", productName);

        logEvent(params);
    }

    /**
     * The prices and item count are integers turned into strings. isReachedDeals becomes "true" or
     * "false". The store and promotion IDs must be non-empty, or nothing is sent.
     */
    public static void logPromotionEffect(final String action, final String storeId, final String promotionId, final int totalItems,
                                          final int originPrice, final int promotionPrice, final boolean isReachedDeals) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(storeId) || TextUtils.isEmpty(promotionId)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_PROMOTION_EFFECT);
        params.put("action", action);
        params.put("storeId", storeId);
        params.put("promotionId", promotionId);
        params.put("total_items", String.valueOf(totalItems));
        params.put("origin_price", String.valueOf(originPrice));
        params.put("promotion_price", String.valueOf(promotionPrice));
        params.put("is_reached_deals", String.valueOf(isReachedDeals));

        logEvent(params);
    }

    /**
     * This is logged under the add_to_cart eventname with checkoutversion "2", the same as
     * logAddToCartEvent. The store, product and function fields are attached only when the action
     * matches "purchase", ignoring case, and all three are non-empty. Any other action, or a
     * purchase with a missing field, logs just eventname, action and checkoutversion.
     */
    public static void logPurchaseEvent( final String store, final String productId, final String functionName, final String action){
        if(TextUtils.isEmpty(action)){
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_ADD_TO_CART);
        params.put("action", action);
        params.put("checkoutversion", "2");

        // equalsIgnoreCase on the constant side keeps this comparison null-safe, although action
        // is already known to be non-empty here.
        if (SHOPPING_EVENT_PURCHASE.equalsIgnoreCase(action)) {
            if (!TextUtils.isEmpty(store) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(functionName)) {
                params.put("storeid", store);
                params.put("id", productId);
                params.put("Last_main_function", functionName);
            }
        }

        logEvent(params);
    }

    /**
     * Product fields are added only for the "addtocart" action with non-null details. Other
     * actions are logged with just eventname, action, from and checkoutversion. The from value may
     * be null and is stored as is.
     */
    public static void logAddToCartEvent(@Nullable final ECProductDetails productDetail, final String action, final String from) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_ADD_TO_CART);
        params.put("action", action);
        params.put("from", from);
        params.put("checkoutversion", "2");

        if (SHOPPING_EVENT_ADD_TO_CART.equalsIgnoreCase(action) && productDetail != null) {
            params.put("id", productDetail.getProductId());
            params.put("title", productDetail.getName());
            params.put("price", productDetail.getPrice());
            Images productImages = productDetail.getImages();
            // The image is attached only when the details carry at least one image, so a product
            // without images simply lacks the "image" key.
            if (productImages != null && productImages.image != null && productImages.image.size() != 0) {
                params.put("image", productDetail.getSmallMainImage());
            }
            // isVoucher is "true" only when the product class is VOUCHER, and "false" otherwise.
            params.put("isVoucher", String.valueOf(productDetail.getProductClassType() == ECProduct.ProductClass.VOUCHER));
            // Only Load ECCategory is not NULL
            // else Send ECProductDetail.getCategoryId()
            ECCategory category = productDetail.getCategory();
            String storeId;
            // With a loaded ECCategory, both its ID and name are sent. Without one, only the
            // numeric category ID from the details is stringified and categoryname is left out.
            if (category != null) {
                params.put("categoryid", category.getCategoryId());
                params.put("categoryname", category.getName());
            } else {
                params.put("categoryid", String.valueOf(productDetail.getCategoryId()));
            }
            ECStore store = productDetail.getStore();
            // The storeId chosen here feeds both the map and the preference update below. It may
            // be null when neither the store object nor getStoreIdOrNull supplies one.
            if (store != null) {
                storeId = store.storeId;
                params.put("storeid", storeId);
                params.put("storename", store.getStoreName());
            } else {
                storeId = productDetail.getStoreIdOrNull();
                params.put("storeid", storeId);
            }
            // Only when a previous page view name exists is it attached and saved. The "_classic"
            // suffix is stripped first, so "item_page_classic" is recorded as "item_page". The
            // saved store ID, product ID and screen name let later code look up which screen led
            // to this cart addition.
            if (!TextUtils.isEmpty(OrderTracker.getLastPageViewEventname())) {
                String lastScreenEvent = OrderTracker.getLastPageViewEventname().replace("_classic", "");
                params.put("Last_main_function", lastScreenEvent);
                PreferenceUtils.updateOrderTrackerHashMap(storeId, productDetail.getProductId(), lastScreenEvent);
            }
        }
        logEvent(params);
    }

    /**
     * Takes no guard: both values are logged even if null or empty.
     */
    public static void logAddToCartWithoutStoreId(final String proudctId, final String functionName) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_ADD_TO_CART_WITHOUT_STORE_ID);
        params.put("functionname", functionName);
        params.put("productId", proudctId);

        logEvent(params);
    }

    /**
     * The three timestamps are treated as milliseconds and each difference is divided by 1000 with
     * integer truncation. For example, start 1000, checkout 4500 and placeOrder 10000 give "3",
     * "5" and "9"; the two partial steps need not add up to the total. If any timestamp is zero or
     * negative, all three durations are left out, but the event is still logged with its action.
     */
    public static void logPurchaseDurationTime(final String action, final long checkoutstart, final long checkout,
                                               final long placeOrder) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();

        params.put("eventname", EVENT_KEY_PURCHASE_DURATION);
        params.put("action", action);

        if (checkoutstart > 0 && checkout > 0 && placeOrder > 0) {
            params.put("step1-step2", String.valueOf((checkout - checkoutstart) / 1000));
            params.put("step2-step3", String.valueOf((placeOrder - checkout) / 1000));
            params.put("step1-step3", String.valueOf((placeOrder - checkoutstart) / 1000));
        }

        logEvent(params);
    }

    /**
     * The eventname here is the "purchase" action constant itself, not one of the EVENT_KEY
     * values. isFavoriteStore is always the literal "true" or "false".
     */
    public static void logPurchaseInFavoriteStore(final String storeId, final boolean isFStore) {
        if (TextUtils.isEmpty(storeId)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", SHOPPING_EVENT_PURCHASE);
        params.put("storeid", storeId);
        params.put("isFavoriteStore", isFStore ? "true" : "false");

        logEvent(params);
    }

    /**
     * Track with PWTelemetryEvent : web_deeplink
     *
     * @param url            target url
     * @param path           target url path
     * @param success        Open App Success/Fail with given url
     * @param isDeepLinkUrl  is deep linking URL or not
     * @param type           the type which applink come from
     * @param package_name   app name
     * @param referralDomain referral domain
     * @param referralType   referral type
     */
    public static void logWebDeepLink(@Nullable final String url, @Nullable final String path, boolean success, final boolean isDeepLinkUrl,
                                      AppIndexUtils.DeepLinkType type, final String package_name, final String referralDomain, final String referralType) {
        // The URL and path are both required even though they are marked @Nullable, so a null link
        // is dropped rather than logged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_WEB_DEEPLINK);
        params.put("weburl", url);
        // The action is the type-specific prefix from AppIndexUtils joined directly to the path,
        // so the same path yields different actions for different deep link types.
        params.put("action", AppIndexUtils.getActionPrefix(type) + path);
        // Only OTHERS_APPLINKS events carry OtherLinks, taken from the static
        // AppIndexUtils.sAppLinkName at the moment of logging.
        if (type == AppIndexUtils.DeepLinkType.OTHERS_APPLINKS) {
            params.put("OtherLinks", AppIndexUtils.sAppLinkName);
        }
        params.put("app_name", package_name);
        params.put("referralDomain", referralDomain);
        params.put("referralType", referralType);
        params.put("result", success ? "success" : "failed");
        params.put("isDeepLink", isDeepLinkUrl ? "true" : "false");
        logEvent(params);
    }

    /**
     * The product, spec and quantity values are stored under plural keys and passed through
     * untouched. They may be null; only the store and promotion IDs are required.
     */
    public static void logGetReckonResultFail(final String storeId, final String promotionId, final String productId, final String specId, final String quantity) {
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(promotionId)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_GET_RECKON_FAIL);
        params.put("action", "fail");
        params.put("storeId", storeId);
        params.put("promotionId", promotionId);
        params.put("productIds", productId);
        params.put("specIds", specId);
        params.put("quantities", quantity);

        logEvent(params);
    }

    /**
     * One call can log several events. For "send" or "open" it first logs one count event with the
     * list size, then one event per store ID. Any other non-empty action skips the count and logs
     * only the per-store events. For example, three IDs with "send" produce one count event with
     * storeCount "3" plus three store events. A null or empty list, or an empty action, logs
     * nothing.
     */
    public static void logECouponReminder(final List<String> reminderStoreIds, final String action) {
        if (reminderStoreIds != null && !reminderStoreIds.isEmpty() && !TextUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase(ECOUPON_REMINDER_SEND)) {
                logCountECouponReminder(reminderStoreIds.size(), ECOUPON_REMINDER_STORE_COUNT);
            } else if (action.equalsIgnoreCase(ECOUPON_REMINDER_OPEN)) {
                logCountECouponReminder(reminderStoreIds.size(), ECOUPON_REMINDER_OPEN_COUNT);
            }
            for (String storeId : reminderStoreIds) {
                logStoreECouponReminder(storeId, action);
            }
        }
    }

    /**
     * Empty store IDs in the list are skipped here, even though they were already included in the
     * size used for the count event.
     */
    private static void logStoreECouponReminder(final String storeId, final String action) {
        if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(action)) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("eventname", EVENT_KEY_ECOUPON_REMIND);
            params.put("action", action);
            params.put("storeId", storeId);
            logEvent(params);
        }
    }

    /**
     * The count event's action is the store_count or open_count constant, not the caller's
     * original action.
     */
    private static void logCountECouponReminder(final int storeCount, final String storeTypeCount) {
        if (storeCount > 0 && !TextUtils.isEmpty(storeTypeCount)) {

            final HashMap<String, String> params = new HashMap<>();
            params.put("eventname", EVENT_KEY_ECOUPON_REMIND_STORE_COUNT);
            params.put("action", storeTypeCount);
            params.put("storeCount", String.valueOf(storeCount));
            logEvent(params);
        }
    }

    /**
     * Track splunk event for User Feedback
     *
     * @param name        name filled in feedback dialog
     * @param phone       phone filled in feedback dialog
     * @param email       email filled in feedback dialog
     * @param feedbackMsg feedback message filled in feedback dialog
     * @param action      action taken by User
     */
    public static void logUserFeedback(final String name, final String phone, final String email, final String feedbackMsg, final String action) {
        // Only the action is required. Each empty dialog field is logged as "na", so the map
        // always holds all four feedback keys.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_USER_FEEDBACK);
        params.put("action", action);
        params.put("name", TextUtils.isEmpty(name) ? "na" : name);
        params.put("phone", TextUtils.isEmpty(phone) ? "na" : phone);
        params.put("email", TextUtils.isEmpty(email) ? "na" : email);
        params.put("feedback", TextUtils.isEmpty(feedbackMsg) ? "na" : feedbackMsg);
        logEvent(params);
    }

    /**
     * Track splunk event for Crash Report
     *
     * @param screenName screen name where crash happened
     * @param action     action taken by User
     */
    public static void logCrashScreen(final String screenName, final String action) {
        // An unknown screen is logged as "na", so the screen key is always present.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_CRASH);
        params.put("action", action);
        params.put("screen", TextUtils.isEmpty(screenName) ? "na" : screenName);
        logEvent(params);
    }

    /**
     * The action is required and the notification is optional. When the notification or its data
     * is null, only eventname and action are sent. Otherwise every payload field is copied from
     * getData(), and the numeric type is stringified.
     */
    public static void logNotification(final ECNotification notification, final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_NOTIFICATION);
        params.put("action", action);

        if (notification != null && notification.getData() != null) {
            params.put("topic", notification.getData().getTopic());
            params.put("type", String.valueOf(notification.getData().getType()));
            params.put("title", notification.getData().getTitle());
            params.put("alert", notification.getData().getAlert());
            params.put("store_id", notification.getData().getStoreId());
            params.put("product_id", notification.getData().getProductId());
            params.put("promotion_id", notification.getData().getPromotionId());
            params.put("module_id", notification.getData().getModuleId());
            params.put("module_key", notification.getData().getModuleKey());
            params.put("search_keyword", notification.getData().getSearchKeyword());
            params.put("category_id", notification.getData().getCategoryId());
            params.put("order_id", notification.getData().getOrderId());
            params.put("uri", notification.getData().getUri());
        }

        logEvent(params);
    }

    /**
     * Logs the raw notification payload string as given, with no checks.
     */
    public static void logNotificationParseFailed(@NonNull String dataMap) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_NOTIFICATION_PARSE_ERROR);
        params.put("data", dataMap);
        logEvent(params);
    }

    /**
     * Reads the shared CoServerNameTracker singleton and logs nothing while it holds no values or
     * the URL is empty. Each of co, co2 and act is added only when non-empty, so the event may
     * carry any subset of them.
     */
    public static void logCoServerName(final String url) {
        CoServerNameTracker coServerNameTracker = CoServerNameTracker.INSTANCE;

        if (coServerNameTracker.isEmpty() || TextUtils.isEmpty(url)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_CO_NAME);
        params.put("url", url);
        if (!TextUtils.isEmpty(coServerNameTracker.getCo())) {
            params.put("co", coServerNameTracker.getCo());
        }
        if (!TextUtils.isEmpty(coServerNameTracker.getCo2())) {
            params.put("co2", coServerNameTracker.getCo2());
        }
        if (!TextUtils.isEmpty(coServerNameTracker.getAct())) {
            params.put("act", coServerNameTracker.getAct());
        }

        logEvent(params);
    }

    public static void logWebViewConsoleMessage(final ECWebView.PageType pageType, final String webUrl, final String message, final int lineNo) {
        // Messages containing "RAPID ERROR" are dropped before anything is built. A null message
        // is still logged, and a null pageType becomes the string "null" through String.valueOf.
        if (message != null && message.contains("RAPID ERROR")) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_WEBVIEW_CONSOLE_MESSAGE);
        params.put("pageType", String.valueOf(pageType));
        params.put("weburl", webUrl);
        params.put("line", String.valueOf(lineNo));
        params.put("message", message);
        logEvent(params);
    }

    /**
     * Logs the given error text with no checks.
     */
    public static void logCreateBadgeErrorEvent(@NonNull String errorMsg) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_CREATE_BADGE_ERROR);
        params.put("message", errorMsg);
        logEvent(params);
    }

    /**
     * The image URL, roi and category name are required. imageId and categoryIds are added only
     * when non-empty, while totalCount, including zero, is always sent.
     */
    public static void logImageSearchResult(final String imageURL, final String roi, final String imageId,
                                            final String categoryIds, final String categoryName, final int totalCount) {
        if (TextUtils.isEmpty(imageURL) || TextUtils.isEmpty(roi) || TextUtils.isEmpty(categoryName)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_IMAGE_SEARCH_RESULT);
        params.put("imageURL", imageURL);
        params.put("roi", roi);

        if (!TextUtils.isEmpty(imageId)) {
            params.put("imageId", imageId);
        }

        if (!TextUtils.isEmpty(categoryIds)) {
            params.put("categoryIds", categoryIds);
        }

        params.put("categoryName", categoryName);
        params.put("totalCount", String.valueOf(totalCount));

        logEvent(params);
    }

    /**
     * The error_level argument becomes the action, while level is stored under the "error_level"
     * key. URL, error and user agent may be null.
     */
    public static void logWebViewSSLWithError(final String error_level, final String url, final String error, final String level, @Nullable final String userAgent) {
        if (TextUtils.isEmpty(error_level)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_SSL_ERROR);
        params.put("action", error_level);
        params.put("weburl", url);
        params.put("error", error);
        params.put("error_level", level);
        params.put("user_agent", userAgent);
        // A new SimpleDateFormat is built on every call because instances are not thread-safe. The
        // device time is always formatted in the Asia/Taipei zone, whatever the phone's own zone
        // is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        params.put("device_datetime", dateFormat.format(new Date()));
        logEvent(params);
    }

    /**
     * Nothing is logged without both an action and a profile. appLifeTime is always sent, while
     * message and stack trace appear only when the profile holds a throwable.
     */
    public static void logCrashProfile(final String action, @Nullable final ReportCrashIntentService.CrashProfile profile, boolean isDisplayCrashDialog) {
        if(TextUtils.isEmpty(action) || profile == null) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_CRASH);
        params.put("action", action);
        params.put("appLifeTime", String.valueOf(profile.appLifeTime));
        if (profile.throwable != null) {
            // Each stack frame's toString is followed by a newline, so a two-frame trace becomes
            // "frameA\nframeB\n". No frame limit is applied.
            StringBuilder stackTrace = new StringBuilder();
            StackTraceElement[] elements = profile.throwable.getStackTrace();
            if (elements != null) {
                for (StackTraceElement element : elements) {
                    stackTrace.append(element.toString()).append("\n");
                }
            }
            params.put("message", profile.throwable.getMessage());
            params.put("stackTrace", stackTrace.toString());
        }

        // Each history entry becomes its own key "event" plus its list index, with the value
        // "eventName ### paramsJson". A null entry is skipped without renumbering, so history [A,
        // null, C] yields event0 and event2. An entry without params gets an empty string after
        // the separator.
        if (profile.flurryEventHistory != null) {
            for (int i = 0; i < profile.flurryEventHistory.size(); i++) {
                FlurryTracker.ECFlurryEventHistory historyItem = profile.flurryEventHistory.get(i);
                if (historyItem != null) {
                    ECBaseParams baseParams = historyItem.params;
                    String paramsString = baseParams == null ? "" : baseParams.toJSONString();
                    params.put("event" + i, historyItem.eventName + " ### " + paramsString);
                }
            }
        }
        logEvent(params);
    }

    /**
     * Both action and source are required, typically a SMART_RATING_* action with a
     * SMART_RATING_FROM_* value.
     */
    public static void logSmartRating(final String action, final String from) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(from)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("eventname", EVENT_KEY_SMART_RATING);
        params.put("action", action);
        params.put("from", from);
        logEvent(params);
    }

    /**
     * The caller's eventName is used directly as the telemetry event name. The type is fixed to
     * "wrong_data" and the message is carried through the builder.
     */
    public static void logWrongDataEvent(@NonNull String eventName, @NonNull String message) {
        // Severity is lowered when there is no network, as bad data is then likely a connectivity issue
        logEvent(eventName, new PWTelemetryParamsBuilder().type(EVENT_WRONG_DATA)
                .severity(NetworkUtils.isNetworkAvailable() ? "warn" : "info").message(message).build());
    }

    /**
     * Every event in this class ends here. The PWTelemetryParams are unwrapped with
     * getTelemetryParams and passed to the analytics library together with the fixed third
     * argument false.
     */
    public static void logEvent(@NonNull String eventName, @NonNull PWTelemetryParams params) {
        OathAnalytics.logTelemetryEvent(eventName, params.getTelemetryParams(), false);
    }

    /**
     * The event name is taken from the map's own "eventname" entry, falling back to "na" if that
     * entry is missing. The whole map, including that entry, is converted into PWTelemetryParams.
     */
    private static void logEvent(@NonNull Map<String, String> params) {
        logEvent(params.get("eventname") != null ? params.get("eventname") : "na",
                PWTelemetryParamsBuilderKt.toPWTelemetryParams(params));
    }
}
