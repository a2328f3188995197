/*
 * Wraps Android SharedPreferences for the app's persisted flags, timestamps, small caches and
 * debug overrides. Most methods are static getters or setters for a single key, and the only state
 * the class keeps is two lazily cached preference handles. Values live in four kinds of store: the
 * default preferences, an "app_settings" file, an "engineer_mode" file of host and environment
 * overrides, and named files where a key constant doubles as the file name. Cache helpers store a
 * payload next to a write timestamp and report a miss once it is too old. Most writes use apply(),
 * which persists in the background; those marked ApplySharedPref use commit(), which writes
 * synchronously.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArraySet;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.AuctionEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.Environment;
import com.yahoo.mobile.client.android.ecshopping.constant.GqlEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.MapiEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.MembershipEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.PrismEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.RushBuyEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.VvipChatEnvironment;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.video.VideoAutoPlayOption;
import com.yahoo.mobile.client.android.monocle.MNCGqlHostEnv;
import com.yahoo.mobile.client.android.monocle.MNCPrismHostEnv;
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The constant values below are the literal keys and file names already on users' devices, so
 * changing a string orphans the data stored under the old one, while renaming the Java constant is
 * harmless.
 */
public class PreferenceUtils {
    /**
     * Age limit for the similar-product categories cache, in hours;
     * getSimilarProductAllowedCategoriesCacheString turns 12 into 43,200,000 ms before comparing.
     */
    private static final int DEFAULT_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE_EXPIRE_HOURS = 12;

    /**
     * Default-preferences key for the subscribe time, which is stored as a String, not a long.
     */
    public static final String PREF_SUBSCRIBE_NOTIFICATION_TIME_STAMP = "pref_subscribe_notification_time_stamp";

    /**
     * Activation code key in the default preferences; its companion timestamp key below is written
     * separately, and the getters fall back to "" and 0.
     */
    public static final String PREF_ACTCODE = "actCode";
    public static final String PREF_ACTCODE_TIMESTAMP = "actCode_timestamp";

    /**
     * The two server-name slots each pair a String value with its own timestamp key, all in the
     * default preferences.
     */
    public static final String PREF_COSERVERNAME1 = "coServerName1";
    public static final String PREF_COSERVERNAME1_TIMESTAMP = "coServerName1_timestamp";
    public static final String PREF_COSERVERNAME2 = "coServerName2";
    public static final String PREF_COSERVERNAME2_TIMESTAMP = "coServerName2_timestamp";

    // banner
    public static final String PREF_BANNER_SHOWED_ID = "banner_showed_id";
    /**
     * Banner keys are written with commit(), so the value is on disk before the setter returns.
     */
    public static final String PREF_BANNER_SHOWED_TIME = "banner_showed_time";

    // Daily deal cache
    public static final String PREF_DAILYDEAL_CACHE_TIMESTAMP = "dailydeal_cache_timestamp";
    /**
     * Daily deal payload and its timestamp live in two different files, each named after its own
     * key constant and using that same constant as the key inside.
     */
    public static final String PREF_DAILYDEAL_CACHE = "dailydeal_cache";

    /**
     * Despite the name, this key holds a version string (see setPushNotificationResetVersion), not
     * a boolean.
     */
    public static final String PREF_HAVE_RESET_PUSH_NOTIFICATION_SETTING = "pref_have_reset_notification_setting";

    public static final String PREF_NOTIFICATION_CHECKER_TIMESTAMP = "pref_notification_checker_timestamp";

    @Deprecated
    public static final String PREF_BUCKET_YOU_MAY_LIKE = "bucket_you_may_like";

    /**
     * Both similar-product keys sit in one file named after
     * PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE, so the payload and its timestamp are written
     * by one editor.
     */
    private static final String PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE_TS =
            "pref_similar_categories_cache_timestamp";
    private static final String PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE =
            "pref_similar_categories_cache";
    /**
     * Two hours, that is 7,200,000 ms; a cached keyword list older than this is treated as absent.
     */
    public static final long PREF_POPULAR_SEARCH_KEYWORDS_CACHE_INTERVAL_IN_MILLIS =
            TimeUnit.HOURS.toMillis(2);

    /**
     * The targeting timestamp and count are stored in the file named "pref_targeting_tag", and
     * each is a single slot shared by every tag value passed in.
     */
    private static final String PREF_TARGETING_TAG_TIMESTAMP =
            "pref_targeting_tag_timestamp";
    private static final String PREF_TARGETING_TAG_COUNT =
            "pref_targeting_tag_count";
    private static final String PREF_TARGETING_TAG = "pref_targeting_tag";

    /**
     * File name for the popular-keyword cache; the two keys below are stored inside it.
     */
    public static final String PREF_POPULAR_SEARCH_KEYWORDS = "popular_search_keywords";
    public static final String PREF_POPULAR_SEARCH_KEYWORDS_CACHE = "popular_search_keywords_cache";
    public static final String PREF_POPULAR_SEARCH_KEYWORDS_CACHE_TIME = "popular_search_keywords_cache_time";

    private static final String PREF_VERSION_SKIP_UPGRADE = "pref_version_skip_upgrade";

    /**
     * File name of the store holding the cart reminder time.
     */
    public static final String PREF_SERVICE_SETTING = "service_setting";
    public static final String PREF_IS_VVIP_MEMBER_CACHE_STATUS = "is_vvip_member_cache_status";
    public static final String PREF_RECHECK_VVIP_STATUS_TIMESTAMP = "recheck_vvip_status_timestamp";
    /**
     * NPS, VVIP and rating keys below all live in the default preferences and default to 0 or
     * false when unset.
     */
    public static final String PREF_NPS_ENABLE_TIMESTAMP = "pref_nps_enable_timestamp";
    public static final String PREF_IS_RATED = "is_rated";

    /**
     * Day marker whose meaning comes from the caller; the getter returns -1 when it was never
     * stored.
     */
    public static final String PREF_LAST_DAY_OPEN_APP = "last_day_open_app";
    public static final String PREF_LAST_CART_REMINDER_TIME_IN_MILLIS = "last_cart_reminder_time_in_millis";

    public static final String PREF_STORE_MAIN_PAGE_CUE_IS_SHOWN = "store_main_page_cue_is_shown";
    public static final String PREF_STORE_ITEM_PAGE_CUE_IS_SHOWN = "store_item_page_is_shown";
    public static final String PREF_STORE_SHORTCUT_CUE_IS_SHOWN = "store_shortcut_cue_is_shown";
    public static final String PREF_IMAGE_SEARCH_CUE_IS_SHOWN = "image_search_cue_is_shown";
    public static final String PREF_IMAGE_SEARCH_ENTRANCE_CLICKED = "image_search_entrance_clicked";
    /**
     * File name for the brand store cache; the timestamp key below is stored inside that file.
     */
    public static final String PREF_BRAND_STORE_CACHE = "pref_brand_store_cache";
    public static final String PREF_BRAND_STORE_CACHE_TIMESTAMP = "pref_brand_store_cache_timestamp";
    public static final String PREF_FLAGSHIP_ITEM_PAGE_CUE_IS_SHOWN = "flagship_item_page_is_shown";

    public static final String PREF_MEMBERSHIP_TAB_CUE_IS_SHOWN = "membership_tab_cue_is_shown";
    public static final String PREF_MEMBERSHIP_MYACCOUNT_CUE_IS_SHOWN = "membership_myaccount_cue_is_shown";

    /**
     * Last-close times for the two My Account messages, both in the default preferences and 0
     * until first set.
     */
    public static final String PREF_COBRANDED_CARD_PROMOTION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP
            = "pref_cobranded_card_my_account_message_last_close_timestamp";
    public static final String PREF_NOTIFICATION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP =
            "pref_notification_my_account_message_last_close_timestamp";

    /**
     * Int id of the last shown v2 promotion; -1 means none recorded.
     */
    public static final String PREF_FULL_SITE_PROMOTION_V2_SHOWN_ID = "full_site_promotion_v2_shown_id";

    public static final String PREF_SHOULD_SHOW_RED_DOT = "pref_should_show_red_dot";
    public static final String PREF_SMART_RATING_LAST_FEEDBACK_TIMESTAMP = "smart_rating_last_feedback_timestamp";

    /**
     * Read and written only through the private-key accessors further down.
     */
    private static final String PREF_CLOSED_PROMO_COVER_END_TIMESTAMP = "pref_closed_promo_cover_end_timestamp";

    public static final String PREF_SHOW_VVIP_NOTICE_ABNORMAL_COUNT = "show_vvip_notice_abnormal_count";

    /**
     * Used as both the file name and the presence marker by cleanClusterEgsCache, which wipes that
     * whole file.
     */
    @Deprecated
    private static final String PREF_CLUSTER_EGS_CACHE = "pref_cluster_egs_cache";
    public static final String PREF_IS_ANCHOR_TAB_HINT_SHOWN = "pref_is_anchor_tab_hint_shown";

    /**
     * Dark mode and video autoplay are stored in the "app_settings" file, not the default
     * preferences.
     */
    public static final String PREF_DARK_MODE = "pref_dark_mode";

    public static final String PREF_VIDEO_AUTO_PLAY = "pref_video_auto_play";

    /**
     * Theme keys all live in the default preferences; the URL set is a String set, the rest are
     * longs defaulting to 0.
     */
    private static final String PREF_THEME_DOWNLOADED_IMAGE_URLS = "pref_theme_downloaded_image_urls";
    private static final String PREF_THEME_LAST_CHECKED_TIMESTAMP = "pref_theme_last_checked_timestamp";
    private static final String PREF_THEME_LAST_SHOWN_TIMESTAMP = "pref_theme_last_shown_timestamp";
    private static final String PREF_THEME_START_TIMESTAMP = "pref_theme_start_timestamp";

    /**
     * Name of the settings file opened by getSettingSharedPreference; it holds dark mode, video
     * autoplay, per-topic notification flags and the search history switch.
     */
    public static final String PREF_SETIINGS = "app_settings";

    /**
     * Despite the name, this default-preferences key holds the comma-joined ids of disabled
     * notification topics, not a boolean.
     */
    public static final String PREF_NOTIFICATION_ANNOUNCEMENTS_ENABLE = "notification_announcements_enable";

    public static final String PREF_FUNCTIONAL_TEST_ENABLE = "functional_test_enable";

    /**
     * Both full-site switches default to true when never written.
     */
    public static final String PREF_FULL_SITE_PROMOTION_V2_ENABLE = "full_site_promotion_v2_enable";

    public static final String PREF_FULL_SITE_ANNOUNCEMENT_ENABLE = "full_site_announcement_enable";

    public static final String PREF_SEARCH_HISTORY_ENABLE = "search_history_enable";
    public static final String PREF_IS_WELCOME_PAGE_SHOWN = "pref_is_welcome_page_shown";

    /**
     * Both handles start null and are created on first use, then reused; the named-file and
     * engineer-mode accessors keep no handle and look the file up on every call.
     */
    private static SharedPreferences sPreference;
    private static SharedPreferences sSettingPreference;

    @VisibleForTesting
    @SuppressWarnings("WeakerAccess")
    public static SharedPreferences getSettingSharedPreference() {
        // Lazy creation means the application context must already be available the first time any
        // settings accessor runs.
        if (sSettingPreference == null) {
            sSettingPreference = ECShoppingApplication.getContext().getSharedPreferences(PREF_SETIINGS, Context.MODE_PRIVATE);
        }
        return sSettingPreference;
    }

    @VisibleForTesting
    @SuppressWarnings("WeakerAccess")
    public static SharedPreferences getSharedPreference(String prefName) {
        // A null name yields null instead of a preference object; every caller in this class
        // passes a non-null constant and dereferences the result straight away.
        if (prefName != null) {
            return ECShoppingApplication.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    @VisibleForTesting
    public static SharedPreferences getSharedPreference() {
        // Same lazy pattern as the settings handle, but over the package's default preferences
        // file.
        if (sPreference == null) {
            sPreference = PreferenceManager.getDefaultSharedPreferences(ECShoppingApplication.getContext());
        }
        return sPreference;
    }

    /**
     * Not cached; every host, environment and force flag override lives in this file, and
     * resetEngineerModeSharedPreference clears all of them at once.
     */
    public static SharedPreferences getEngineerModeSharedPreference() {
        return ECShoppingApplication.getContext()
                .getSharedPreferences("engineer_mode", Context.MODE_PRIVATE);
    }

    /**
     * Private so the class is only used through its static members.
     */
    private PreferenceUtils() {
    }

    /**
     * The payload and the current time go into one editor and one apply(), so a later read sees
     * both from the same write.
     */
    public static void setSimilarProductAllowedCategoriesCacheString(String cacheStr) {
        SharedPreferences sp = getSharedPreference(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE, cacheStr);
        ed.putLong(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE_TS, System.currentTimeMillis());
        ed.apply();
    }

    /**
     * Returns the cached string while it is fresh, otherwise null. Example: written at 09:00, read
     * at 20:00 gives a delta of 11 h, under 12 h, so it hits; read at 21:30 the delta is 12.5 h
     * and it returns null.
     */
    public static String getSimilarProductAllowedCategoriesCacheString() {
        SharedPreferences sp = getSharedPreference(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE);
        final long cacheTime = sp.getLong(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE_TS, 0);
        final long delta = System.currentTimeMillis() - cacheTime;
        final long expire = TimeUnit.HOURS.toMillis(DEFAULT_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE_EXPIRE_HOURS);
        // A zero timestamp means the cache was never written; the comparison is strict, so a delta
        // of exactly 12 h still counts as a hit.
        if (cacheTime == 0 || delta > expire) {
            // Cache time not recorded or expired.
            return null;
        } else {
            // Cache hit
            return sp.getString(PREF_SIMILAR_PRODUCT_ALLOWED_CATEGORIES_CACHE, null);
        }
    }

    /**
     * Removes only the timestamp in its own file; the payload stays, and
     * getDailyDealsCacheTimestamp reports 0 afterwards.
     */
    public static void removeDealCacheTimestamp() {
        getSharedPreference(PREF_DAILYDEAL_CACHE_TIMESTAMP).edit().remove(PREF_DAILYDEAL_CACHE_TIMESTAMP).apply();
    }

    /**
     * Stamps the time first, then writes the payload; they go to two different files with two
     * apply() calls, so they are not one atomic edit.
     */
    public static void setDailyDealsCache(String jsonString) {
        setDailyDealsCacheTimestamp();
        SharedPreferences sp = getSharedPreference(PREF_DAILYDEAL_CACHE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(PREF_DAILYDEAL_CACHE, jsonString);
        ed.apply();
    }

    /**
     * Returns the payload whatever its age, or null if never written; freshness is only available
     * through getDailyDealsCacheTimestamp.
     */
    public static String getDailyDealsCache() {
        SharedPreferences sp = getSharedPreference(PREF_DAILYDEAL_CACHE);
        return sp.getString(PREF_DAILYDEAL_CACHE, null);
    }

    /**
     * Records the current wall-clock time; setDailyDealsCache calls this itself, so separate calls
     * are only needed to restamp without new data.
     */
    public static void setDailyDealsCacheTimestamp() {
        long time = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreference(PREF_DAILYDEAL_CACHE_TIMESTAMP);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(PREF_DAILYDEAL_CACHE_TIMESTAMP, time);
        ed.apply();
    }

    /**
     * 0 when never stamped or after removeDealCacheTimestamp.
     */
    public static long getDailyDealsCacheTimestamp() {
        SharedPreferences sp = getSharedPreference(PREF_DAILYDEAL_CACHE_TIMESTAMP);
        return sp.getLong(PREF_DAILYDEAL_CACHE_TIMESTAMP, 0);
    }

    /**
     * Removing the key, rather than writing 0, makes getCartReminderNotifyDate fall back to its
     * default of 0.
     */
    public static void cleanCartReminderNotifyDate() {
        SharedPreferences sp = getSharedPreference(PREF_SERVICE_SETTING);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(PREF_LAST_CART_REMINDER_TIME_IN_MILLIS);
        ed.apply();
    }

    public static void setCartReminderNotifyDate() {
        SharedPreferences sp = getSharedPreference(PREF_SERVICE_SETTING);
        SharedPreferences.Editor ed = sp.edit();
        // Calendar.getInstance().getTimeInMillis() is the current epoch time in ms, the same scale
        // as System.currentTimeMillis() used elsewhere in this class.
        ed.putLong(PREF_LAST_CART_REMINDER_TIME_IN_MILLIS, Calendar.getInstance().getTimeInMillis());
        ed.apply();
    }

    /**
     * 0 when no reminder time is stored or after cleanCartReminderNotifyDate.
     */
    public static long getCartReminderNotifyDate() {
        SharedPreferences sp = getSharedPreference(PREF_SERVICE_SETTING);
        return sp.getLong(PREF_LAST_CART_REMINDER_TIME_IN_MILLIS, 0);
    }

    public static void setLastDayOpenApp(int day) {
        getSharedPreference().edit().putInt(PREF_LAST_DAY_OPEN_APP, day).apply();
    }

    public static int getLastDayOpenApp() {
        return getSharedPreference().getInt(PREF_LAST_DAY_OPEN_APP, -1);
    }

    /**
     * The caller supplies the time; nothing here reads the clock.
     */
    public static void setSmartRatingLastFeedbackTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_SMART_RATING_LAST_FEEDBACK_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getSmartRatingLastFeedbackTimestamp() {
        return getSharedPreference().getLong(PREF_SMART_RATING_LAST_FEEDBACK_TIMESTAMP, 0);
    }

    public static void setIsRated(boolean isRated) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_IS_RATED, isRated);
        editor.apply();
    }

    /**
     * Returned boxed, but getBoolean gives a primitive with default false, so the result is never
     * null.
     */
    public static Boolean getIsRated() {
        return getSharedPreference().getBoolean(PREF_IS_RATED, false);
    }

    public static void setNPSEnableTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_NPS_ENABLE_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getNPSEnableTimestamp() {
        return getSharedPreference().getLong(PREF_NPS_ENABLE_TIMESTAMP, 0);
    }

    /**
     * Paired with the VVIP cache status below; both are caller-managed values with no expiry logic
     * here.
     */
    public static void setRecheckVVIPStatusTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_RECHECK_VVIP_STATUS_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getRecheckVVIPStatusTimestamp() {
        return getSharedPreference().getLong(PREF_RECHECK_VVIP_STATUS_TIMESTAMP, 0);
    }

    public static void setIsVVIPMemberCacheStatus(boolean isVVIPMember) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_IS_VVIP_MEMBER_CACHE_STATUS, isVVIPMember);
        editor.apply();
    }

    public static Boolean getIsVVIPMemberCacheStatus() {
        return getSharedPreference().getBoolean(PREF_IS_VVIP_MEMBER_CACHE_STATUS, false);
    }

    /**
     * The cue flags below each guard a one-time hint; all default to false, meaning not yet shown.
     */
    public static void setIsStoreItemPageCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_STORE_ITEM_PAGE_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    public static Boolean getIsStoreItemPageCueShown() {
        return getSharedPreference().getBoolean(PREF_STORE_ITEM_PAGE_CUE_IS_SHOWN, false);
    }

    public static void setIsFlagshipItemPageCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_FLAGSHIP_ITEM_PAGE_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    public static Boolean getIsFlagshipItemPageCueShown() {
        return getSharedPreference().getBoolean(PREF_FLAGSHIP_ITEM_PAGE_CUE_IS_SHOWN, false);
    }

    public static void setHaveStoreShortcutCueShown(boolean isHaveShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_STORE_SHORTCUT_CUE_IS_SHOWN, isHaveShown);
        editor.apply();
    }

    public static Boolean haveStoreShortcutCueShown() {
        return getSharedPreference().getBoolean(PREF_STORE_SHORTCUT_CUE_IS_SHOWN, false);
    }

    public static void setHaveStoreMainPageCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_STORE_MAIN_PAGE_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    public static Boolean haveStoreMainPageCueShown() {
        return getSharedPreference().getBoolean(PREF_STORE_MAIN_PAGE_CUE_IS_SHOWN, false);
    }

    public static Boolean haveImageSearchCueShown() {
        return getSharedPreference().getBoolean(PREF_IMAGE_SEARCH_CUE_IS_SHOWN, false);
    }

    public static void setHaveImageSearchCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_IMAGE_SEARCH_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    /**
     * False until setImageSearchEntranceClicked(true) is called.
     */
    public static Boolean isImageSearchEntranceClicked() {
        return getSharedPreference().getBoolean(PREF_IMAGE_SEARCH_ENTRANCE_CLICKED, false);
    }

    public static void setImageSearchEntranceClicked(boolean isClicked) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_IMAGE_SEARCH_ENTRANCE_CLICKED, isClicked);
        editor.apply();
    }

    /**
     * Read from the brand store file, not the default preferences; 0 when never set.
     */
    public static long getBrandStoreCacheTimestamp() {
        SharedPreferences sp = getSharedPreference(PREF_BRAND_STORE_CACHE);
        return sp.getLong(PREF_BRAND_STORE_CACHE_TIMESTAMP, 0);
    }

    /**
     * The caller supplies the time, unlike the similar-product cache, which stamps itself.
     */
    public static void setBrandStoreCacheTimestamp(long time) {
        SharedPreferences sp = getSharedPreference(PREF_BRAND_STORE_CACHE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(PREF_BRAND_STORE_CACHE_TIMESTAMP, time);
        ed.apply();
    }

    public static void setHaveMembershipTabCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_MEMBERSHIP_TAB_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    public static Boolean haveMembershipTabCueShown() {
        return getSharedPreference().getBoolean(PREF_MEMBERSHIP_TAB_CUE_IS_SHOWN, false);
    }

    public static void setHaveMembershipMyAccountCueShown(boolean isShown) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_MEMBERSHIP_MYACCOUNT_CUE_IS_SHOWN, isShown);
        editor.apply();
    }

    public static Boolean haveMembershipMyAccountCueShown() {
        return getSharedPreference().getBoolean(PREF_MEMBERSHIP_MYACCOUNT_CUE_IS_SHOWN, false);
    }

    /** Records that a user targeting banner was shown. */
    public static void setUserTargetingShown(boolean shown) {
        getSharedPreference().edit().putBoolean("user_targeting_shown", shown).apply();
    }

    /** Whether the full-site announcement with this id has been shown (each id is offered once). */
    public static boolean isFullSitePromotionShown(String id) {
        return getSharedPreference().getBoolean("full_site_promotion_shown_" + id, false);
    }

    /**
     * Uses the same "full_site_promotion_shown_" prefix as isFullSitePromotionShown; a null id
     * concatenates to the text "null", so all null ids share one key, and passing false marks an
     * id as not shown again.
     */
    public static void setFullSitePromotionShown(String id, boolean shown) {
        getSharedPreference().edit().putBoolean("full_site_promotion_shown_" + id, shown).apply();
    }

    /**
     * Stores only the latest id, so recording a new one replaces the previous.
     */
    public static void setFullSitePromotionV2ShownId(int id) {
        getSharedPreference().edit().putInt(PREF_FULL_SITE_PROMOTION_V2_SHOWN_ID, id).apply();
    }

    /**
     * -1 when no v2 promotion id has been recorded.
     */
    public static int getFullSitePromotionV2ShownId() {
        return getSharedPreference().getInt(PREF_FULL_SITE_PROMOTION_V2_SHOWN_ID, -1);
    }

    /**
     * The two My Account close times are independent keys; 0 from the getters means never closed.
     */
    public static void setMyAccountCoBrandedCardPromotionLastCloseTime(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_COBRANDED_CARD_PROMOTION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP,
                timestamp);
        editor.apply();
    }

    public static long getMyAccountCoBrandedCardPromotionLastCloseTime() {
        return getSharedPreference().getLong(
                PREF_COBRANDED_CARD_PROMOTION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP,
                0);
    }

    public static void setMyAccountNotificationMessageLastCloseTime(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_NOTIFICATION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP,
                timestamp);
        editor.apply();
    }

    public static long getMyAccountNotificationMessageLastCloseTime() {
        return getSharedPreference().getLong(
                PREF_NOTIFICATION_MY_ACCOUNT_MESSAGE_LAST_CLOSE_TIMESTAMP,
                0);
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when putBoolean unboxes it.
     */
    public static void setShouldShowRedDotOnTab(Boolean shouldShow) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_SHOULD_SHOW_RED_DOT, shouldShow);
        editor.apply();
    }

    public static Boolean getShouldShowRedDotOnTab() {
        return getSharedPreference().getBoolean(PREF_SHOULD_SHOW_RED_DOT, false);
    }

    /**
     * 0 when nothing has been closed.
     */
    public static long getClosedPromoCoverEndTimestamp() {
        return getSharedPreference().getLong(PREF_CLOSED_PROMO_COVER_END_TIMESTAMP, 0);
    }

    public static void setClosedPromoCoverEndTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_CLOSED_PROMO_COVER_END_TIMESTAMP, timestamp);
        editor.apply();
    }

    /**
     * Stores whatever count the caller computed; this class does no incrementing.
     */
    public static void setShowVVIPNoticeAbnormalCount(int count) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt(PREF_SHOW_VVIP_NOTICE_ABNORMAL_COUNT, count);
        editor.apply();
    }

    public static int getShowVVIPNoticeAbnormalCount() {
        return getSharedPreference().getInt(PREF_SHOW_VVIP_NOTICE_ABNORMAL_COUNT, 0);
    }

    public static boolean isAnchorTabHintShown() {
        return getSharedPreference().getBoolean(PREF_IS_ANCHOR_TAB_HINT_SHOWN, false);
    }

    public static void setAnchorTabHintShown(boolean isShow) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_IS_ANCHOR_TAB_HINT_SHOWN, isShow);
        editor.apply();
    }

    /**
     * Stores a version string under a key whose name suggests a flag.
     */
    public static void setPushNotificationResetVersion(String notificationVersion) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_HAVE_RESET_PUSH_NOTIFICATION_SETTING, notificationVersion);
        editor.apply();
    }

    @NonNull
    public static String getPushNotificationResetVersion() {
        return getSharedPreference().getString(PREF_HAVE_RESET_PUSH_NOTIFICATION_SETTING, "");
    }

    /**
     * The doubled "t" in the method name is part of its public name, so callers must use it as
     * spelled.
     */
    public static void settNotificationCheckerLastTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_NOTIFICATION_CHECKER_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getNotificationCheckerLastTimestamp() {
        return getSharedPreference().getLong(PREF_NOTIFICATION_CHECKER_TIMESTAMP, 0);
    }

    public static void setNotificationSubscribeTime(String timeStamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_SUBSCRIBE_NOTIFICATION_TIME_STAMP, timeStamp);
        editor.apply();
    }

    /**
     * null when no subscribe time was stored.
     */
    public static String getNotificationSubscribeTime() {
        return getSharedPreference().getString(PREF_SUBSCRIBE_NOTIFICATION_TIME_STAMP, null);
    }

    /**
     * Package-private, like the other server-name and activation-code accessors, so only code in
     * this package can reach them.
     */
    static void setCoServerName1(String newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_COSERVERNAME1, newValue);
        editor.apply();
    }

    /**
     * "" when never written, so callers cannot tell an unset name from an empty one.
     */
    static String getCoServerName1() {
        return getSharedPreference().getString(PREF_COSERVERNAME1, "");
    }

    static void setCoServerName1Timestamp(long newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_COSERVERNAME1_TIMESTAMP, newValue);
        editor.apply();
    }

    static long getCoServerName1Timestamp() {
        return getSharedPreference().getLong(PREF_COSERVERNAME1_TIMESTAMP, 0);
    }

    static void setCoServerName2(String newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_COSERVERNAME2, newValue);
        editor.apply();
    }

    static String getCoServerName2() {
        return getSharedPreference().getString(PREF_COSERVERNAME2, "");
    }

    static void setCoServerName2Timestamp(long newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_COSERVERNAME2_TIMESTAMP, newValue);
        editor.apply();
    }

    static long getCoServerName2Timestamp() {
        return getSharedPreference().getLong(PREF_COSERVERNAME2_TIMESTAMP, 0);
    }

    /**
     * Timestamp and code are set by separate calls, so a caller that needs both must call both.
     */
    static void setActCodeTimestamp(long newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_ACTCODE_TIMESTAMP, newValue);
        editor.apply();
    }

    static long getActCodeTimestamp() {
        return getSharedPreference().getLong(PREF_ACTCODE_TIMESTAMP, 0);
    }

    static void setActCode(String newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_ACTCODE, newValue);
        editor.apply();
    }

    static String getActCode() {
        return getSharedPreference().getString(PREF_ACTCODE, "");
    }

    /**
     * commit() writes to disk before returning; its boolean result is ignored here.
     */
    @SuppressLint("ApplySharedPref")
    public static void setBannerShowedId(@NonNull String id) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(PREF_BANNER_SHOWED_ID, id);
        editor.commit();
    }

    @NonNull
    public static String getBannerShowedId() {
        return getSharedPreference().getString(PREF_BANNER_SHOWED_ID, "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setBannerShowedTime(long newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_BANNER_SHOWED_TIME, newValue);
        editor.commit();
    }

    /**
     * 0 when no banner time was recorded.
     */
    public static long getBannerShowedTime() {
        return getSharedPreference().getLong(PREF_BANNER_SHOWED_TIME, 0);
    }

    /**
     * Returns the cached keywords while fresh, otherwise null. Example: stored at 10:00, read at
     * 11:30 gives a delta of 1.5 h, under 2 h, so "a,b,c" becomes [a, b, c]; read at 12:30 it
     * returns null.
     */
    public static List<String> getCachedPopularSearchKeywords() {
        SharedPreferences sp = getSharedPreference(PREF_POPULAR_SEARCH_KEYWORDS);
        // No separate check for 0 is needed: with a never-written timestamp the delta equals the
        // current epoch time, far above two hours.
        long cacheTime = sp.getLong(PREF_POPULAR_SEARCH_KEYWORDS_CACHE_TIME, 0);
        final long delta = System.currentTimeMillis() - cacheTime;
        final long expire = PREF_POPULAR_SEARCH_KEYWORDS_CACHE_INTERVAL_IN_MILLIS;
        if (delta > expire) {
            return null;
        }
        String cacheStr = sp.getString(PREF_POPULAR_SEARCH_KEYWORDS_CACHE, null);
        // An empty or missing payload is a miss even when the timestamp is fresh.
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        try {
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove items;
            // String.split drops trailing empty strings, so "a,b," yields [a, b].
            return Arrays.asList(cacheStr.split(","));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the raw comma-joined string and stamps the current time in the same apply(); a
     * keyword containing a comma would come back split into two.
     */
    public static void setCachedPopularSearchKeywords(String keywords) {
        SharedPreferences sp = getSharedPreference(PREF_POPULAR_SEARCH_KEYWORDS);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(PREF_POPULAR_SEARCH_KEYWORDS_CACHE, keywords);
        ed.putLong(PREF_POPULAR_SEARCH_KEYWORDS_CACHE_TIME, System.currentTimeMillis());
        ed.apply();
    }

    /**
     * Defaults to PROD when no override is set; the stored text is mapped back to an Environment
     * by Environment.fromString.
     */
    public static Environment getWebViewHost() {
        String host = getEngineerModeSharedPreference().getString("web_view_host", Environment.PROD.toString());
        Environment environment = Environment.fromString(host);
        return environment;
    }

    @SuppressLint("ApplySharedPref")
    public static void setWebViewHost(Environment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_view_host", env.toString());
        editor.commit();
    }

    /**
     * This pair writes and reads with name(), so the stored text always matches what valueOf
     * expects.
     */
    @SuppressLint("ApplySharedPref")
    public static void setMonocleGqlHost(MNCGqlHostEnv gqlHostEnv) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("monocle_gql_host", gqlHostEnv.name());
        editor.commit();
    }

    public static MNCGqlHostEnv getMonocleGqlHost() {
        String host = getEngineerModeSharedPreference().getString("monocle_gql_host", MNCGqlHostEnv.Production.name());
        // valueOf throws IllegalArgumentException when the stored text matches no constant name.
        return MNCGqlHostEnv.valueOf(host);
    }

    /**
     * Writes toString() and reads with valueOf, which matches by constant name; the round trip
     * works only while toString returns that name. The same holds for every toString-based
     * environment pair below.
     */
    @SuppressLint("ApplySharedPref")
    public static void setMonocleUtherHost(MNCUtherHostEnv utherHostEnv) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("monocle_uther_host", utherHostEnv.toString());
        editor.commit();
    }

    public static MNCUtherHostEnv getMonocleUtherHost() {
        String host = getEngineerModeSharedPreference().getString("monocle_uther_host", MNCUtherHostEnv.Production.toString());
        return MNCUtherHostEnv.valueOf(host);
    }

    @SuppressLint("ApplySharedPref")
    public static void setMonoclePrismHost(MNCPrismHostEnv prismHostEnv) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("monocle_prism_host", prismHostEnv.toString());
        editor.commit();
    }

    public static MNCPrismHostEnv getMonoclePrismHost() {
        String host = getEngineerModeSharedPreference().getString("monocle_prism_host", MNCPrismHostEnv.Production.toString());
        return MNCPrismHostEnv.valueOf(host);
    }

    /**
     * Each environment setter commits to the engineer-mode file so the choice is on disk at once;
     * each getter defaults to the production constant.
     */
    @SuppressLint("ApplySharedPref")
    public static void setGqlEnvironment(GqlEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_gql", env.toString());
        editor.commit();
    }

    public static GqlEnvironment getGqlEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_gql", GqlEnvironment.PRODUCTION.toString());
        return GqlEnvironment.valueOf(env);
    }

    @SuppressLint("ApplySharedPref")
    public static void setPrismEnvironment(PrismEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_prism", env.toString());
        editor.commit();
    }

    public static PrismEnvironment getPrismEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_prism", PrismEnvironment.PRODUCTION.toString());
        return PrismEnvironment.valueOf(env);
    }


    @SuppressLint("ApplySharedPref")
    public static void setRushBuyEnvironment(RushBuyEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_rush_buy", env.toString());
        editor.commit();
    }

    public static RushBuyEnvironment getRushBuyEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_rush_buy", RushBuyEnvironment.PRODUCTION.toString());
        return RushBuyEnvironment.valueOf(env);
    }

    @SuppressLint("ApplySharedPref")
    public static void setAuctionEnvironment(AuctionEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_auction", env.toString());
        editor.commit();
    }

    public static AuctionEnvironment getAuctionEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_auction", AuctionEnvironment.PRODUCTION.toString());
        return AuctionEnvironment.valueOf(env);
    }

    @SuppressLint("ApplySharedPref")
    public static void setMapiEnvironment(MapiEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_mapi", env.toString());
        editor.commit();
    }

    public static MapiEnvironment getMapiEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_mapi", MapiEnvironment.PRODUCTION.toString());
        return MapiEnvironment.valueOf(env);
    }

    @SuppressLint("ApplySharedPref")
    public static void setMembershipEnvironment(MembershipEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_membership", env.toString());
        editor.commit();
    }

    public static MembershipEnvironment getMembershipEnvironment() {
        String env = getEngineerModeSharedPreference().getString("web_environment_membership", MembershipEnvironment.PRODUCTION.toString());
        return MembershipEnvironment.valueOf(env);
    }

    /**
     * The tag is only checked for emptiness; the time is stored in one slot shared by all tags, so
     * the latest call wins for every tag.
     */
    public static void setTargetingTagTimestamp(String tag, long time) {
        //prevent error if parameters is null.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        SharedPreferences sp = getSharedPreference(PREF_TARGETING_TAG);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(PREF_TARGETING_TAG_TIMESTAMP, time);
        ed.apply();
    }

    /**
     * An empty or null tag returns Long.MAX_VALUE instead of reading storage; otherwise 0 means no
     * time recorded.
     */
    public static long getTargetingTagLastTimestamp(String tag) {
        //prevent error if parameters is null.
        if (TextUtils.isEmpty(tag)) {
            return Long.MAX_VALUE;
        }
        SharedPreferences sp = getSharedPreference(PREF_TARGETING_TAG);
        return sp.getLong(PREF_TARGETING_TAG_TIMESTAMP, 0);
    }

    /**
     * The int parameter is stored as the count despite its name; an empty tag writes nothing.
     */
    public static void setTargetingTagCount(String tag, int time) {
        //prevent error if parameters is null.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        SharedPreferences sp = getSharedPreference(PREF_TARGETING_TAG);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(PREF_TARGETING_TAG_COUNT, time);
        ed.apply();
    }

    /**
     * An empty or null tag returns 5 without reading storage; otherwise the shared count, 0 when
     * unset.
     */
    public static int getTargetingTagCount(String tag) {
        //prevent error if parameters is null.
        if (TextUtils.isEmpty(tag)) {
            return 5;
        }
        SharedPreferences sp = getSharedPreference(PREF_TARGETING_TAG);
        return sp.getInt(PREF_TARGETING_TAG_COUNT, 0);
    }

    /**
     * 0 when no version has been skipped.
     */
    public static void setVersionSkipUpgrade(int versionCode) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt(PREF_VERSION_SKIP_UPGRADE, versionCode);
        editor.apply();
    }

    public static int getVersionSkipUpgrade() {
        return getSharedPreference().getInt(PREF_VERSION_SKIP_UPGRADE, 0);
    }

    /**
     * Same commit-and-toString pattern as the other environment setters.
     */
    @SuppressLint("ApplySharedPref")
    public static void setVvipChatEnvironment(VvipChatEnvironment env) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putString("web_environment_vvip_chat", env.toString());
        editor.commit();
    }

    /**
     * Wipes the whole cluster cache file, but only when its marker key is present, so a file that
     * is already empty is not rewritten.
     */
    public static void cleanClusterEgsCache() {
        SharedPreferences sp = getSharedPreference(PREF_CLUSTER_EGS_CACHE);
        // The null check only matters for a null name; with this constant the file is always
        // returned.
        if (sp != null && sp.contains(PREF_CLUSTER_EGS_CACHE)) {
            sp.edit().clear().apply();
        }
    }

    public static VvipChatEnvironment getVvipChatEnvironment() {
        String env = getEngineerModeSharedPreference().getString(
                "web_environment_vvip_chat",
                VvipChatEnvironment.PRODUCTION.toString());
        return VvipChatEnvironment.valueOf(env);
    }

    /**
     * Mode value is passed through as given; the getter returns -1 when no choice has been saved.
     */
    public static void setDarkModeOption(int mode) {
        getSettingSharedPreference().edit()
                .putInt(PREF_DARK_MODE, mode)
                .apply();
    }

    public static int getDarkModeOption() {
        return getSettingSharedPreference().getInt(PREF_DARK_MODE, -1);
    }

    /**
     * Saves the option's pref value, not its enum name.
     */
    public static void setVideoAutoPlayOption(VideoAutoPlayOption option) {
        getSettingSharedPreference().edit()
                .putString(PREF_VIDEO_AUTO_PLAY, option.getPrefValue())
                .apply();
    }

    public static VideoAutoPlayOption getVideoAutoPlayOption() {
        String optionKey = getSettingSharedPreference().getString(PREF_VIDEO_AUTO_PLAY,
                VideoAutoPlayOption.ALWAYS.getPrefValue());

        // Defaults to ALWAYS; the read goes through valueOf, so it works only while each option's
        // pref value equals its constant name, otherwise valueOf throws IllegalArgumentException.
        return VideoAutoPlayOption.valueOf(optionKey);
    }

    /**
     * Combines connectivity with the saved option. Example: WIFI_ONLY on Wi-Fi returns true;
     * WIFI_ONLY on mobile data falls to the final check and returns false; ALWAYS on any
     * connection returns true; with no network every option returns false.
     */
    public static boolean isAutoPlayVideo() {
        // Always not auto play if no network connected.
        if (!NetworkUtils.isNetworkAvailable()) {
            return false;
        }

        VideoAutoPlayOption videoAutoplayOption = getVideoAutoPlayOption();

        // Auto play in WiFi condition when the option is WiFi only.
        if (videoAutoplayOption == VideoAutoPlayOption.WIFI_ONLY && NetworkUtils.isWifiConnected()) {
            return true;
        }

        return videoAutoplayOption == VideoAutoPlayOption.ALWAYS;
    }

    /**
     * Returns an empty set when none are stored; SharedPreferences requires the returned set not
     * be modified, so copy it before editing and pass the new set to the setter.
     */
    public static Set<String> getThemeDownloadedImageUrls() {
        return getSharedPreference().getStringSet(PREF_THEME_DOWNLOADED_IMAGE_URLS, Collections.emptySet());
    }

    /**
     * Stores the given set as the full replacement for the previous URLs.
     */
    public static void setThemeDownloadedImageUrls(Set<String> imageUrls) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putStringSet(PREF_THEME_DOWNLOADED_IMAGE_URLS, imageUrls);
        editor.apply();
    }

    /**
     * The three theme timestamps are independent longs, each 0 until first set.
     */
    public static long getThemeLastCheckedTimestamp() {
        return getSharedPreference().getLong(PREF_THEME_LAST_CHECKED_TIMESTAMP, 0);
    }

    public static void setThemeLastCheckedTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_THEME_LAST_CHECKED_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getThemeLastShownTimestamp() {
        return getSharedPreference().getLong(PREF_THEME_LAST_SHOWN_TIMESTAMP, 0);
    }

    public static void setThemeLastShownTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_THEME_LAST_SHOWN_TIMESTAMP, timestamp);
        editor.apply();
    }

    public static long getThemeStartTimestamp() {
        return getSharedPreference().getLong(PREF_THEME_START_TIMESTAMP, 0);
    }

    public static void setThemeStartTimestamp(long timestamp) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(PREF_THEME_START_TIMESTAMP, timestamp);
        editor.apply();
    }

    /**
     * The engineer-mode flags below default to false and are cleared by
     * resetEngineerModeSharedPreference.
     */
    public static boolean isFlashSaleDraftEnabled() {
        return getEngineerModeSharedPreference().getBoolean("flash_sale_draft_enabled", false);
    }

    public static void setFlashSaleDraftEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putBoolean("flash_sale_draft_enabled", enabled);
        editor.apply();
    }

    public static boolean isVVIPForceEnabled() {
        return getEngineerModeSharedPreference().getBoolean("vvip_force_enabled", false);
    }

    public static void setVVIPForceEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putBoolean("vvip_force_enabled", enabled);
        editor.apply();
    }

    public static boolean isFullSiteBannerForceEnabled() {
        return getEngineerModeSharedPreference().getBoolean("full_site_banner_force_enabled", false);
    }

    public static void setFullSiteBannerForceEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getEngineerModeSharedPreference().edit();
        editor.putBoolean("full_site_banner_force_enabled", enabled);
        editor.apply();
    }

    /**
     * Committed synchronously, unlike most default-preferences writes.
     */
    @SuppressLint("ApplySharedPref")
    public static void setFunctionalTestEnable(boolean enable) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_FUNCTIONAL_TEST_ENABLE, enable);
        editor.commit();
    }

    public static boolean isFunctionalTestEnable() {
        return getSharedPreference().getBoolean(PREF_FUNCTIONAL_TEST_ENABLE,
                false);
    }

    public static void setFullSitePromotionV2Enable(boolean enable) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_FULL_SITE_PROMOTION_V2_ENABLE, enable);
        editor.apply();
    }

    /**
     * Defaults to true, so the feature counts as enabled until explicitly turned off.
     */
    public static boolean isFullSitePromotionV2Enable() {
        return getSharedPreference().getBoolean(PREF_FULL_SITE_PROMOTION_V2_ENABLE,
                true);
    }

    /**
     * Committed synchronously, like the functional-test switch.
     */
    @SuppressLint("ApplySharedPref")
    public static void setFullSiteAnnouncementEnable(boolean enable) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PREF_FULL_SITE_ANNOUNCEMENT_ENABLE, enable);
        editor.commit();
    }

    public static boolean isFullSiteAnnouncementEnable() {
        return getSharedPreference().getBoolean(PREF_FULL_SITE_ANNOUNCEMENT_ENABLE,
                true);
    }

    /**
     * Defaults to true, so a topic counts as enabled until it is explicitly disabled.
     */
    public static boolean isNotificationTopicEnabled(@NonNull String topicKey) {
        return getSettingSharedPreference().getBoolean(topicKey, true);
    }

    /**
     * Same lookup as the String overload, keyed by the topic's own shared-pref key.
     */
    public static boolean isNotificationTopicEnabled(@NonNull NotificationTopic notificationTopic) {
        return getSettingSharedPreference().getBoolean(notificationTopic.getSharedPrefKey(), true);
    }

    /**
     * Updates two stores: the disabled-id list in the default preferences and the per-topic
     * boolean in the settings file. They are separate apply() calls, so each must be kept in step
     * when either format changes.
     */
    public static void setNotificationTopicEnable(NotificationTopic notificationTopic,
                                                  boolean enable) {
        if (enable) {
            removeDisabledNotificationTopics(notificationTopic.getTopicId());
        } else {
            addDisabledNotificationTopics(notificationTopic.getTopicId());
        }
        getSettingSharedPreference().edit()
                .putBoolean(notificationTopic.getSharedPrefKey(), enable)
                .apply();
    }

    @NonNull
    public static Set<String> getDisabledNotificationTopics() {
        // A fresh mutable ArraySet on every call, so callers may edit it without touching storage
        // until it is written back.
        Set<String> disabledNotificationTopics = new ArraySet<>();
        String shared = getSharedPreference().getString(
                PreferenceUtils.PREF_NOTIFICATION_ANNOUNCEMENTS_ENABLE, null);
        // A missing key means no topics are disabled, so the empty set is returned.
        if (shared == null) {
            return disabledNotificationTopics;
        }
        Collections.addAll(disabledNotificationTopics, shared.split(","));
        return disabledNotificationTopics;
    }

    private static void addDisabledNotificationTopics(String topicId) {
        Set<String> disabledTopic = PreferenceUtils.getDisabledNotificationTopics();
        // Writes only when the id is new, which keeps duplicates out of the list and skips
        // needless writes.
        if (!disabledTopic.contains(topicId)) {
            disabledTopic.add(topicId);
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putString(PreferenceUtils.PREF_NOTIFICATION_ANNOUNCEMENTS_ENABLE,
                    StringUtils.getPredicateStringWithComma(disabledTopic));
            editor.apply();
        }
    }

    /**
     * Reads, edits and rewrites the whole list; an id that is not present causes no write.
     */
    private static void removeDisabledNotificationTopics(String topicId) {
        Set<String> disabledTopic = PreferenceUtils.getDisabledNotificationTopics();
        if (disabledTopic.contains(topicId)) {
            disabledTopic.remove(topicId);
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putString(PreferenceUtils.PREF_NOTIFICATION_ANNOUNCEMENTS_ENABLE,
                    StringUtils.getPredicateStringWithComma(disabledTopic));
            editor.apply();
        }
    }

    /**
     * Read from the settings file and true when unset.
     */
    public static boolean getIsSearchHistoryEnabled() {
        return getSettingSharedPreference().getBoolean(PREF_SEARCH_HISTORY_ENABLE,
                true);
    }

    /**
     * Stored in the default preferences; false from the getter means the welcome page has not been
     * shown.
     */
    public static void setWelcomePageShown(boolean isShown) {
        getSharedPreference().edit().putBoolean(PREF_IS_WELCOME_PAGE_SHOWN,
                isShown).apply();
    }

    public static boolean isWelcomePageShown() {
        return getSharedPreference().getBoolean(PREF_IS_WELCOME_PAGE_SHOWN, false);
    }

    /**
     * Clears every override in the engineer-mode file, so later host and environment getters
     * return their production defaults and the force flags read false.
     */
    public static void resetEngineerModeSharedPreference() {
        getEngineerModeSharedPreference().edit().clear().apply();
    }
}
