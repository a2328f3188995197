/*
 * Keeps the app's settings and short-lived JSON caches in Android SharedPreferences, all inside
 * one singleton object. Most values are Kotlin properties delegated to SharedPreferenceDelegates,
 * each bound to a key in one of several named preference files opened from ECSuperEnvironment's
 * context. Values that vary by a runtime id, such as a category, account or reminder type, go
 * through SharedPreferenceDynamicKey instances. Cached payloads are stored as raw JSON next to a
 * timestamp, and each cache getter checks that timestamp with isExpired before parsing, so a
 * setter and its getter must use the same time unit. upgradePreference moves old keys forward one
 * version at a time, driven by a stored version number.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.engineermode.PREF_CHAT_ENABLE_MODE
import com.yahoo.mobile.client.android.ecstore.engineermode.PREF_ENABLE_NEW_BOOTH
import com.yahoo.mobile.client.android.ecstore.engineermode.PREF_WEB_VIEW_HOST
import com.yahoo.mobile.client.android.ecstore.engineermode.Environment
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.ScheduleReminderType
import com.yahoo.mobile.client.android.ecstore.models.SidebarAds
import com.yahoo.mobile.client.android.ecstore.models.SnapupSellingReminderSubscription
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.ecmix.preference.SharedPreferenceDelegates
import com.yahoo.mobile.client.android.libs.ecmix.preference.SharedPreferenceDynamicKey
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCPrismHostEnv
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

import java.util.ArrayDeque
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.days

object PreferenceUtils {

/**
 * Name of the settings preference file. It is public, so other code can open the same file that
 * settingPreference wraps.
 */
const val PREF_SETTING = "app_setting"

private const val PREF_LOCATION = "app_location"
private const val PREF_SYSTEMNOTIFICATION = "app_system_notification"
private const val PREF_IS_FIRST_TIME_LAUNCH = "pref_is_first_time_launch"

// Referrer
private const val PREF_REFERRER = "app_referrer"

// Parent Category
private const val PREF_PARENTCATEGORY_CACHE = "pref_parentcategorylist_cache"
private const val PREF_PARENTCATEGORY_CACHE_TS = "pref_parentcategorylist_cache_timestamp"

// Sub Category
private const val PREF_SUBCATEGORY_CACHE = "pref_categorylist_cache"
private const val PREF_SUBCATEGORY_CACHE_TS = "pref_categorylist_cache_timestamp"

// Category Data
private const val PREF_CATEGORYDATA_CACHE = "pref_categorydata_cache"
private const val PREF_CATEGORYDATA_CACHE_TS = "pref_categorydata_cache_timestamp"
private const val CATEGORYCACHE_EXPIRE_PERIOD = 86_400L

private const val PREF_ORDER_TRACKER = "app_order_tracker"

private const val PREF_CO_SERVER_NAME_CACHE = "co_server_name_cache"
private const val PREF_CO_SERVER_NAME_CACHE_CSN_1 = "co_server_name_1"
/**
 * The three server-name expiry periods are in milliseconds: 86_400_000 ms is 24 hours and
 * 2_592_000_000 ms is 30 days. They are handed as-is to the Cacheable delegates below.
 */
private const val PREF_CO_SERVER_NAME_CACHE_CSN_1_EXPIRE_PERIOD = 86_400_000L // 24hr
private const val PREF_CO_SERVER_NAME_CACHE_CSN_2 = "co_server_name_2"
private const val PREF_CO_SERVER_NAME_CACHE_CSN_2_EXPIRE_PERIOD = 2_592_000_000L // 30d
private const val PREF_CO_SERVER_NAME_CACHE_ACT_CODE = "activity_code"
private const val PREF_CO_SERVER_NAME_CACHE_ACT_CODE_EXPIRE_PERIOD = 86_400_000L  // 24hr

private const val PREF_VERSION_SKIP_UPGRADE = "pref_version_skip_upgrade"

// Voucher Location Filter
private const val PREF_VOUCHER_LOCATION_RECENT_FILTER = "app_voucher_location_recent_filter"

// for Marketing Coupon Display Order
private const val PREF_VOUCHER_PROMOTION_ORDER = "app_voucher_order"

// NPS
private const val PREF_NPS_ENABLE_TIMESTAMP = "app_nps_enable_timestamp"

// Promotion dialog
private const val PREF_PROMOTION_DIALOG_CACHE = "app_promotion_dialog_cache"

// New Discovery Stream
private const val PREF_DSCATEGORIES_CACHE = "pref_dscategories_cache"
private const val PREF_DSCATEGORIES_CACHE_TS = "pref_dscategories_cache_timestamp"
private const val PREF_DS_CATEGORIES_CACHE = "app_ds_categories_cache"
/**
 * 1.days.inWholeSeconds is 86_400. Code that reads it must opt in to
 * ExperimentalTime too.
 */
@ExperimentalTime
private val DSCATEGORIES_CACHE_EXPIRE_PERIOD = 1.days.inWholeSeconds

// Discovery Stream
private const val PREF_DS_ENTRIES_CACHE = "app_ds_entries_cache"

// Store Banner
private const val PREF_PROMOTE_STORE_BANNERS_CACHE = "app_store_banner_cache"

// Smart Rating
private const val PREF_SMART_RATING_INVITE = "smart_rating_invite"

// Sub category cache
private const val PREF_SUB_CATEGORY_CACHE = "app_category_cache"

// Parent category cache
private const val PREF_PARENT_CATEGORY_CACHE = "app_parent_category_cache"

// Category data cache
private const val PREF_CATEGORY_DATA_CACHE = "app_category_data_cache"

// City-districts cache
private const val PREF_CITY_DISTRICT_COLLECTION_CACHE = "app_city_district_collection_cache"

// Preference Version update
private const val PREF_VERSION = "app_version"
/**
 * Target schema version for upgradePreference. Raising it requires adding a matching case to that
 * method's when block; versions without a case are skipped without writing anything.
 */
private const val PREFERENCE_VERSION = 2

private const val PREF_SNAPUP_REMINDER = "app_snapup_reminder"

// Saved Image Search categories
private const val PREF_IMAGE_SEARCH_CATEGORIES_CACHE = "app_image_search_categories_cache"

// Store ads data cache
private const val PREF_SIDEBAR_ADS_CACHE = "app_sidebar_ads_cache"

// Store ads data cache timestamp
private const val PREF_SIDEBAR_ADS_CACHE_TS = "app_sidebar_ads_cache_timestamp"

/**
 * 86_400 seconds. getSidebarAdsCache reads it with TimeUnit.SECONDS, which matches
 * setSidebarAdsCache storing the time in seconds.
 */
@ExperimentalTime
private val SIDEBAR_ADS_CACHE_EXPIRE_PERIOD = 1.days.inWholeSeconds

// Theme
private const val PREF_THEME = "app_theme"

// Reminder
private const val PREF_REMINDER_ACKNOWLEDGED = "app_reminder_acknowledged"
private const val PREF_REMINDER_SCHEDULE = "reminder_schedule"

// Switch property last reward rewarded
private const val PREF_SWITCH_PROPERTY_REWARD_REWARDED = "pref_switch_property_reward_rewarded"

// Switch property rewarded before
private const val PREF_SWITCH_PROPERTY_REWARD_DAILY_OUT = "pref_switch_property_reward_daliy_out"

// Selected channel list filter data
private const val PREF_SELECTED_CHANNEL_LIST_FILTER = "pref_selected_channel_list_filter"

// Selected channel list filter cache
private const val PREF_SELECTED_CHANNEL_LIST_FILTER_CACHE = "app_selected_channel_list_filter_cache"

/**
 * The delegates below are constructed when the object initializes, and they receive this value as
 * an argument. So the lazy block runs as soon as PreferenceUtils is first touched, and
 * ECSuperEnvironment must already hold a context by then. The same applies to every lazy
 * preference file that is passed to a delegate.
 */
private val defaultPreference: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(ECSuperEnvironment.getContext())
}

/**
 * Engineer-mode choice of API server, stored as a string in the default preferences. It falls back
 * to "api_production" when nothing has been written.
 */
var apiServerSetting: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    "pref_api_server",
    "api_production"
)

var monocleUtherHost: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    "pref_monocle_uther_host",
    MNCUtherHostEnv.Production.toString()
)

var monoclePrismHost: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    "pref_monocle_prism_host",
    MNCPrismHostEnv.Production.toString()
)

/**
 * Converts the stored host name back to the enum. valueOf throws IllegalArgumentException if the
 * stored text does not exactly match a constant name; a null value falls back to Production.
 */
fun getMonocleUtherHostEnv(): MNCUtherHostEnv {
    return MNCUtherHostEnv.valueOf(
        monocleUtherHost ?: MNCUtherHostEnv.Production.toString()
    )
}

/**
 * Same conversion for the Prism host. The null fallback is the text of MNCUtherHostEnv.Production,
 * and that text is then looked up in MNCPrismHostEnv.
 */
fun getMonoclePrismHostEnv(): MNCPrismHostEnv {
    return MNCPrismHostEnv.valueOf(
        monoclePrismHost ?: MNCUtherHostEnv.Production.toString()
    )
}

var tripleDotsApi: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    "pref_tripledots_api",
    TDSEnvironment.ApiEnv.PROD.toString()
)

var pixelFrameEnv: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    "pref_pixelframe_api",
    TDSEnvironment.PixelFrameEnv.PRODUCTION.toString()
)

/**
 * With no signed-in account, or an account without a guid, this returns false without looking at
 * the unlock state. Otherwise the answer comes from PreferenceUtil, keyed by the guid.
 */
fun getIsOver18(): Boolean {
    val guid = ECAccountUtils.currentAccount?.guid ?: return false
    return PreferenceUtil.isUnlockedRestrictedContent(guid)
}

/**
 * Parsed on every read; it throws IllegalArgumentException if the stored string is not a
 * PixelFrameEnv constant name.
 */
val pixelFrameApiEnv: TDSEnvironment.PixelFrameEnv
    get() {
        return TDSEnvironment.PixelFrameEnv.valueOf(
            pixelFrameEnv ?: TDSEnvironment.PixelFrameEnv.PRODUCTION.toString()
        )
    }

/**
 * Category personalization for Discovery Stream
 */
var categoryPersonalization: List<String>? by SharedPreferenceDelegates.ListType.StringType(
    defaultPreference,
    "pref_category_personalization",
    null
)

var isSonyPreloadDialogShown: Boolean by SharedPreferenceDelegates.BooleanType(
    defaultPreference,
    "pref_sony_preload_dialog_shown"
)

/**
 * For NPS
 */
var npsEnableTimestamp: Long
        by SharedPreferenceDelegates.LongType(defaultPreference, PREF_NPS_ENABLE_TIMESTAMP)

/**
 * Backs the user-facing settings. The notification, history and browse toggles below live here
 * rather than in the default preferences, and upgradePreference's version-0 step copies older
 * values into this file.
 */
private val settingPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE)
}

var notificationSubscribeTime: String?
        by SharedPreferenceDelegates.StringType(settingPreference, "pref_subscribe_notification_time_stamp")

/**
 * The enable/disable for chat notification setting
 */
val PREF_ENABLE_CHAT_NOTIFICATION: String
    get() = string(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_pref_key_notification_chat_enable)

/**
 * PREF_ENABLE_CHAT_NOTIFICATION resolves a string resource, and it is evaluated once when this
 * delegate is built. The stored key is therefore whatever that resource held when the object
 * initialized. The same holds for the other resource-keyed toggles below.
 */
var isEnableChatNotification
        by SharedPreferenceDelegates.BooleanType(settingPreference, PREF_ENABLE_CHAT_NOTIFICATION, true)

/**
 * The enable/disable for voucher expire notification setting
 */
val PREF_ENABLE_VOUCHER_NOTIFICATION: String
    get() = string(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_pref_key_notification_voucher_enable)

var isEnableVoucherNotification
        by SharedPreferenceDelegates.BooleanType(settingPreference, PREF_ENABLE_VOUCHER_NOTIFICATION, true)

/**
 * The enable/disable for announcement notification setting
 */
val PREF_ENABLE_ANNOUNCEMENT_NOTIFICATION: String
    get() = string(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_pref_key_notification_announcements_enable)

var isEnableAnnouncementNotification
        by SharedPreferenceDelegates.BooleanType(
            settingPreference,
            PREF_ENABLE_ANNOUNCEMENT_NOTIFICATION,
            true
        )

/**
 * The enable timestamp for announcement notification setting
 */
var enableAnnouncementNotificationTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            settingPreference,
            "pref_notification_announcements_enable_timestamp"
        )

val PREF_ENABLE_RECENT_BROWSED: String
    get() {
        return string(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_pref_key_recent_browsed_enable)
    }

var isRecentBrowsedEnabled by SharedPreferenceDelegates.BooleanType(
    settingPreference,
    PREF_ENABLE_RECENT_BROWSED,
    true
)

val PREF_ENABLE_SEARCH_HISTORY: String
    get() {
        return string(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_pref_key_search_history_enable)
    }

var isSearchHistoryEnabled by SharedPreferenceDelegates.BooleanType(
    settingPreference,
    PREF_ENABLE_SEARCH_HISTORY,
    true
)

/**
 * Stored in settingPreference; the unit is whatever its writer supplies, since nothing here sets
 * it.
 */
var previousAppLaunchTime by SharedPreferenceDelegates.LongType(
    settingPreference,
    "pref_previous_app_launch_time_stamp"
)

var isForceEnableAllBuckets by SharedPreferenceDelegates.BooleanType(
    settingPreference,
    "pref_force_enable_all_buckets"
)

/**
 * Defaults to true until something writes false, so a fresh install reads as a first launch.
 */
var isFirstTimeLaunch: Boolean by SharedPreferenceDelegates.BooleanType(
    defaultPreference, PREF_IS_FIRST_TIME_LAUNCH, true
)

var versionSkipUpgrade: String? by SharedPreferenceDelegates.StringType(
    defaultPreference,
    PREF_VERSION_SKIP_UPGRADE,
    ""
)

var isEnablePreProductionMobileWeb by SharedPreferenceDelegates.BooleanType(
    settingPreference,
    "pref_enable_pp_mobile_web"
)

var hasTempStoreCollection by SharedPreferenceDelegates.BooleanType(
    settingPreference,
    "pref_has_temp_store_collection"
)

// for system notification
private val systemNotificationPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_SYSTEMNOTIFICATION,
        Context.MODE_PRIVATE
    )
}

/**
 * System notification JSON and its write time in milliseconds. Both share a private file, so the
 * pair can be replaced together.
 */
private var systemNotification: String?
        by SharedPreferenceDelegates.StringType(systemNotificationPreference, "pref_systemnotification_cache")
private var systemNotificationTimestamp: Long
        by SharedPreferenceDelegates.LongType(systemNotificationPreference, "pref_systemnotification_cache_timestamp")

/**
 * Treated as fresh for 600_000 ms (10 minutes) after setSystemNotificationCache. It returns null
 * when nothing was ever stored (timestamp 0) or the window has passed; otherwise it hands the raw
 * string to SystemNotification.fromJson.
 */
fun getSystemNotificationCache(): SystemNotification? {
    return if (isExpired(systemNotificationTimestamp, 600_000L)) null else SystemNotification.fromJson(systemNotification)
}

/**
 * Stamps the current time in milliseconds, which is the unit getSystemNotificationCache expects
 * through isExpired's default TimeUnit.
 */
fun setSystemNotificationCache(jsonString: String?) {
    systemNotification = jsonString
    systemNotificationTimestamp = Calendar.getInstance().timeInMillis
}

private val referrerPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_REFERRER, Context.MODE_PRIVATE)
}

private val smartRatingPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_SMART_RATING_INVITE, Context.MODE_PRIVATE)
}

var isSmartRatingEnabled by SharedPreferenceDelegates.BooleanType(
    smartRatingPreference,
    "pref_smart_rating_is_enabled", defaultValue = true
)
var smartRatingLastFeedbackTimestamp by SharedPreferenceDelegates.LongType(
    smartRatingPreference,
    "pref_smart_rating_feedback_timestamp", defaultValue = 0L
)
/**
 * Version code recorded with the last smart-rating feedback; it sits with the enable flag and
 * feedback time in the smart-rating file.
 */
var smartRatingAppVersionCodeOfFeedback by SharedPreferenceDelegates.IntType(
    smartRatingPreference,
    "pref_smart_rating_app_version_code_of_feedback"
)

// for order tracker
private val orderTrackerPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_ORDER_TRACKER, Context.MODE_PRIVATE)
}

/**
 * This is for saving key-value pair map of all function call for specific store
 *
 * The structure of PREF_ORDER_TRACKER shared preference:
 *
 * PREF_ORDER_TRACKER: {
 *   storeId1: {productId1: function name, productId2: function name},
 *   storeId2: {productId3: function name, productId4: function name}
 * }
 *
 * @param storeId - a key of shared preference. The value is a hash map which store productId and
 * function name
 *
 * @return function call hash map with product id key for specific store
 */
fun getOrderTrackerHashMapByStoreId(storeId: String?): Map<String, String> {
    // Null or empty store ids never reach SharedPreferences; callers get a fresh empty mutable map
    // instead.
    if (storeId.isNullOrEmpty()) {
        return LinkedHashMap()
    }

    // Each store id is its own key, and its value is one serialized map of productId to function
    // name, decoded by MapUtils.stringToMap.
    val serializedMap = orderTrackerPreference.getString(storeId, null)
    if (serializedMap.isNullOrEmpty()) return LinkedHashMap()

    return MapUtils.stringToMap(serializedMap)
}

/**
 * This is for updating function call hash map for specific store and product id
 *
 * @param storeId - a key of shared preference
 * @param productId - product id key of shared preference value
 * @param functionName - function name value of shared preference value
 */
@JvmStatic
fun updateOrderTrackerHashMap(storeId: String?, productId: String?, functionName: String?) {
    if (storeId.isNullOrEmpty() || productId.isNullOrEmpty() || functionName.isNullOrEmpty()) {
        return
    }

    // This is a read-modify-write of the whole store entry: the existing map is copied, one
    // product is set, and the map is written back. A repeated productId overwrites its earlier
    // function name, and two overlapping calls for the same store can lose one update. Any null or
    // empty argument makes the call a no-op.
    val subMap: MutableMap<String, String> = getOrderTrackerHashMapByStoreId(storeId).toMutableMap()
    subMap[productId] = functionName
    val serializedMap = MapUtils.mapToString(subMap)
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // following getOrderTrackerHashMapByStoreId in the same process sees the new value.
    orderTrackerPreference.edit().putString(storeId, serializedMap).apply()
}

/**
 * Order tracker end
 */

fun removeOrderTrackerHashMapByStoreId(storeId: String?) {
    // Drops the whole serialized map for the store, that is, every product recorded under it.
    if (storeId.isNullOrEmpty()) {
        return
    }
    orderTrackerPreference.edit().remove(storeId).apply()
}

private val coServerNameCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_CO_SERVER_NAME_CACHE, Context.MODE_PRIVATE)
}

/**
 * The Cacheable delegates take the millisecond periods declared at the top; how expiry is checked
 * lives inside SharedPreferenceDelegates.Cacheable.
 */
var coServerNameCacheCsn1 by SharedPreferenceDelegates.Cacheable.StringType(
    sharedPreferences = coServerNameCachePreference, key = PREF_CO_SERVER_NAME_CACHE_CSN_1,
    defaultValue = "",
    expirePeriod = PREF_CO_SERVER_NAME_CACHE_CSN_1_EXPIRE_PERIOD
)

var coServerNameCacheCsn2 by SharedPreferenceDelegates.Cacheable.StringType(
    sharedPreferences = coServerNameCachePreference, key = PREF_CO_SERVER_NAME_CACHE_CSN_2,
    defaultValue = "",
    expirePeriod = PREF_CO_SERVER_NAME_CACHE_CSN_2_EXPIRE_PERIOD
)

var coServerNameCacheActCode by SharedPreferenceDelegates.Cacheable.StringType(
    sharedPreferences = coServerNameCachePreference, key = PREF_CO_SERVER_NAME_CACHE_ACT_CODE,
    defaultValue = "",
    expirePeriod = PREF_CO_SERVER_NAME_CACHE_ACT_CODE_EXPIRE_PERIOD
)

private val selectedChannelListFilterPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_SELECTED_CHANNEL_LIST_FILTER_CACHE, Context.MODE_PRIVATE
    )
}

/**
 * The filter is stored as a string under PREF_SELECTED_CHANNEL_LIST_FILTER, inside the file named
 * by PREF_SELECTED_CHANNEL_LIST_FILTER_CACHE.
 */
var selectedChannelListFilter by SharedPreferenceDelegates.StringType(
    selectedChannelListFilterPreference,
    PREF_SELECTED_CHANNEL_LIST_FILTER
)

var isSwitchPropertyRewardRewarded by SharedPreferenceDelegates.BooleanType(
    defaultPreference,
    PREF_SWITCH_PROPERTY_REWARD_REWARDED,
    defaultValue = false
)

var switchPropertyRewardDailyOutDataTime by SharedPreferenceDelegates.StringType(
    defaultPreference,
    PREF_SWITCH_PROPERTY_REWARD_DAILY_OUT,
    defaultValue = null
)

/**
 * Runs each migration step from the stored version up to PREFERENCE_VERSION. Example: a stored 0
 * runs case 0, then case 1, and ends at 2. A stored 2 or higher does nothing. Steps 0 and 1
 * persist the new version as they finish, so an interrupted upgrade resumes at the first step that
 * did not complete.
 */
fun upgradePreference() {
    var version = preferenceVersion
    while (version < PREFERENCE_VERSION) {
        when (version) {
            // The old values must be read from defaultPreference and written through the
            // settingPreference-backed delegates before the edit below removes them. In the other
            // order every copied value would fall back to its default. Missing old keys copy their
            // defaults (true, null or 0).
            0 -> {
                /* v0 -> v1, move Search/Recent browsed enable preference from default preference to setting
                preference
                 */
                isSearchHistoryEnabled = defaultPreference.getBoolean("pref_search_history_enable", true)
                isRecentBrowsedEnabled = defaultPreference.getBoolean("pref_recent_browsed_enable", true)
                isEnableAnnouncementNotification = defaultPreference.getBoolean(
                    "pref_nearby_notification_enable",
                    true
                )
                notificationSubscribeTime = defaultPreference.getString(
                    "pref_subscribe_notification_time_stamp",
                    null
                )
                enableAnnouncementNotificationTimestamp =
                    defaultPreference.getLong("pref_notification_announcements_enable_timestamp", 0)
                // Every removal is collected in one editor and applied as a single batch.
                defaultPreference.edit().apply {
                    remove("pref_search_history_enable")
                    remove("pref_nearby_notification_enable")
                    remove("pref_subscribe_notification_time_stamp")
                    remove("pref_notification_announcements_enable_timestamp")
                    remove("monkey_test_enable")
                    remove("pref_nearby_coupon_list")
                    remove("pref_has_nearby_coupon")
                    remove("pref_has_new_offline_coupon")
                    remove("pref_offline_coupon_timestamp")
                    remove("pref_offline_coupon_latitude")
                    remove("ECSTORE_PREF_OFFLINE_COUPON_LONGITUDE")
                    remove("pref_nearby_last_notification_timestamp")
                    remove("pref_nearby_notify_timestamp_base_for_hour")
                    remove("pref_nearby_notify_count_in_hour")
                    remove("pref_nearby_notify_timestamp_base_for_day")
                    remove("pref_nearby_notify_count_in_day")
                    remove("pref_nearby_request_interval_millis")
                    remove("pref_previous_dailyupdate_timestamp")
                    remove("pref_previous_location_timestamp")
                    remove("pref_previous_location_latitude")
                    remove("pref_previous_location_longitude")
                    remove("pref_o2o_rules")
                    remove("pref_apply_all_coupons_scenario")
                    remove("pref_categorylist_cache")
                    remove("pref_categorylist_cache_timestamp")
                    remove("app_main_category_cache")
                    remove("pref_maincategorygrid_cache_timestamp")
                    remove("pref_used_offline_coupon_list")
                    remove("pref_systemnotification_cache")
                    remove("pref_systemnotification_cache_timestamp")
                    remove("pref_barcode_stores")
                }.apply()

                // ++version both advances the loop and is the value persisted, so the stored
                // number always names the next step to run.
                preferenceVersion = ++version
            }
            1 -> {
                // Deletes a key from the location preference file through removePreference, which
                // writes asynchronously with apply().
                removePreference(PREF_LOCATION, "pref_has_new_offline_coupon")
                preferenceVersion = ++version
            }
            // versions without a migration step are skipped
            else -> version++
        }
    }
}

private val preferenceVersionPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_VERSION, Context.MODE_PRIVATE)
}

/**
 * Persists the migration progress in its own file, so the stored version survives even if other
 * preference files are cleared.
 */
var preferenceVersion: Int by SharedPreferenceDelegates.IntType(
    preferenceVersionPreference,
    "pref_version_number"
)

/**
 * add browsed store ID
 *
 * @param accountId account id of user
 * @param storeId store Id
 */
fun addBrowsedStoreId(accountId: String?, storeId: String?) {
    // Recent-browse lists are kept per account. An empty account or store id is ignored, so
    // nothing is ever stored under a bare prefix.
    if (accountId.isNullOrEmpty() || storeId.isNullOrEmpty()) {
        return
    }
    browsedStore.add(accountId, storeId)
}

/**
 * get browsed store ID list
 *
 * @param accountId account id of user
 *
 */
fun getBrowsedStoreIdList(accountId: String?): List<String>? {
    // A missing account gives an empty list, not null. A valid account returns whatever
    // browsedStore.get yields, which the signature allows to be null.
    if (accountId.isNullOrEmpty()) {
        return emptyList()
    }

    return browsedStore.get(accountId)
}

/**
 * remove all browsed store ID
 */
fun removeAllRecentBrowsedStoreId() {
    // Applies to every account's list, not only the current one.
    browsedStore.clear()
}

/**
 * add recent browsed product ID
 *
 * @param accountId
 * @param productId
 */
fun addRecentBrowsedProductId(accountId: String?, productId: String?) {
    if (accountId.isNullOrEmpty() || productId.isNullOrEmpty()) {
        return
    }
    browsedProduct.add(accountId, productId)
}

/**
 * remove recent browsed product ID
 *
 * @param accountId
 * @param productId
 */
fun removeRecentBrowsedProductId(accountId: String?, productId: String?) {
    if (accountId.isNullOrEmpty() || productId.isNullOrEmpty()) {
        return
    }
    browsedProduct.remove(accountId, productId)
}

/**
 * remove all recent browsed product ID
 */
fun removeAllRecentBrowsedProductId() {
    browsedProduct.clear()
}

/**
 * get recent browsed product ID list
 *
 * @param accountId
 */
fun getRecentBrowsedProductIdList(accountId: String?): List<String>? {
    if (accountId.isNullOrEmpty()) {
        return emptyList()
    }
    return browsedProduct.get(accountId)
}

/**
 * remove browsed store ID
 *
 * @param accountId account id of user
 * @param storeId store Id
 */
fun removeRecentBrowsedStoreId(accountId: String?, storeId: String?) {
    if (accountId.isNullOrEmpty() || storeId.isNullOrEmpty()) {
        return
    }
    browsedStore.remove(accountId, storeId)
}

/**
 * Works on a mutable copy of the stored list and writes back only when the id was absent. The list
 * therefore holds no duplicates, and a repeated call causes no write.
 */
fun addStoreWithNewPromotions(storeId: String?) {
    if (storeId.isNullOrEmpty()) {
        return
    }

    (storeWithNewPromotionsList?.toMutableList() ?: mutableListOf()).apply {
        if (!contains(storeId)) {
            add(storeId)
            storeWithNewPromotionsList = this
        }
    }
}

/**
 * Writes back only when the id was present, so removing an unknown store costs no preference
 * write.
 */
fun removeStoreWithNewPromotions(storeId: String?) {
    if (storeId.isNullOrEmpty()) {
        return
    }

    (storeWithNewPromotionsList?.toMutableList() ?: mutableListOf()).apply {
        if (contains(storeId)) {
            remove(storeId)
            storeWithNewPromotionsList = this
        }
    }
}

/**
 * Prefix-keyed lists in the default preferences, joined with "," when stored. Because values are
 * joined with a comma, an id that contains a comma would not round-trip as one entry.
 */
private val browsedStore: SharedPreferenceDynamicKey.ListType.StringType =
    SharedPreferenceDynamicKey.ListType.StringType(
        defaultPreference, "pref_browsed_store_ids_", emptyList(), ",", 20
    )

private val browsedProduct: SharedPreferenceDynamicKey.ListType.StringType =
    SharedPreferenceDynamicKey.ListType.StringType(
        defaultPreference, "pref_recent_browsed_product_ids_", emptyList(), ",", 20
    )

/**
 * Stored as a list of strings with an empty default; addStoreWithNewPromotions and
 * removeStoreWithNewPromotions keep its entries unique.
 */
var storeWithNewPromotionsList: List<String>? by SharedPreferenceDelegates.ListType.StringType(
    defaultPreference,
    "pref_store_with_new_promotions",
    emptyList()
)

/**
 * Scans every key in the default preferences for the two recent-browse prefixes (without their
 * trailing underscore). It returns true as soon as any account has such a key, whatever that key's
 * value holds.
 */
fun hasRecentBrowsedData(): Boolean {
    for (entry in defaultPreference.all.entries) {
        val key = entry.key
        if (key.contains("pref_recent_browsed_product_ids") ||
            key.contains("pref_browsed_store_ids")
        ) {
            return true
        }
    }
    return false
}

/**
 * for parent category cache
 */

private val parentCategoryCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_PARENT_CATEGORY_CACHE,
        Context.MODE_PRIVATE
    )
}

private val parentCategoryCache: SharedPreferenceDynamicKey.StringType =
    SharedPreferenceDynamicKey.StringType(parentCategoryCachePreference, "pref_parentcategorylist_cache")

private val parentCategoryCacheTimestamp: SharedPreferenceDynamicKey.LongType =
    SharedPreferenceDynamicKey.LongType(
        parentCategoryCachePreference,
        "pref_parentcategorylist_cache_timestamp"
    )

/**
 * An empty categoryId is ignored. The timestamp is saved in seconds under the same id as the JSON,
 * so content and age stay paired per category.
 */
fun setParentCategoryCache(categoryId: String?, jsonString: String?) {
    if (categoryId.isNullOrEmpty()) {
        return
    }
    parentCategoryCache.set(categoryId, jsonString)
    parentCategoryCacheTimestamp.set(categoryId, Calendar.getInstance().timeInMillis / 1000)
}

/**
 * for sub category cache
 */

private val subCategoryCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_SUB_CATEGORY_CACHE,
        Context.MODE_PRIVATE
    )
}

private val subCategoryCache: SharedPreferenceDynamicKey.StringType =
    SharedPreferenceDynamicKey.StringType(subCategoryCachePreference, "pref_categorylist_cache")

private val subCategoryCacheTimestamp: SharedPreferenceDynamicKey.LongType =
    SharedPreferenceDynamicKey.LongType(subCategoryCachePreference, "pref_categorylist_cache_timestamp")

/**
 * Uses seconds throughout: the setter divides milliseconds by 1000, and isExpired converts both
 * numbers back to milliseconds. Example: stored 1_000_000 and now 1_200_000 gives an age of
 * 200_000 s. That exceeds 172_800 s, so id "12" yields null, while id "0" is still fresh under
 * 1_728_000 s.
 */
fun getSubCategoryCache(categoryId: String?): List<Category>? {
    if (categoryId.isNullOrEmpty()) {
        return null
    }

    val expireTime = if (categoryId == "0") 1_728_000L else 172_800L  // 20d for the top level, otherwise 2d
    return if (!isExpired(
            subCategoryCacheTimestamp.get(categoryId),
            expireTime,
            TimeUnit.SECONDS
        )
    ) {
        SubCategories.parseCategoryList(subCategoryCache.get(categoryId))
    } else {
        null
    }
}

fun setSubCategoryCache(categoryId: String?, jsonString: String?) {
    if (categoryId.isNullOrEmpty()) {
        return
    }
    subCategoryCache.set(categoryId, jsonString)
    subCategoryCacheTimestamp.set(categoryId, Calendar.getInstance().timeInMillis / 1000)
}

/**
 * for category data cache
 */

private val categoryDataCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_CATEGORY_DATA_CACHE,
        Context.MODE_PRIVATE
    )
}

private val categoryDataCache: SharedPreferenceDynamicKey.StringType =
    SharedPreferenceDynamicKey.StringType(categoryDataCachePreference, "pref_categorydata_cache")

private val categoryDataCacheTimestamp: SharedPreferenceDynamicKey.LongType =
    SharedPreferenceDynamicKey.LongType(categoryDataCachePreference, "pref_categorydata_cache_timestamp")

/**
 * Same per-id, seconds-based scheme as the sub-category cache, with a single 172_800-second window
 * for every id. A category that was never cached reads timestamp 0 and returns null.
 */
fun getCategoryDataCache(categoryId: String?): Category? {
    if (categoryId.isNullOrEmpty()) {
        return null
    }
    // cache expire time 48h
    return if (!isExpired(categoryDataCacheTimestamp.get(categoryId), 172_800, TimeUnit.SECONDS)) {
        Category.parseCategory(categoryDataCache.get(categoryId))
    } else {
        null
    }
}

fun setCategoryDataCache(categoryId: String?, jsonString: String?) {
    if (categoryId.isNullOrEmpty()) {
        return
    }
    categoryDataCache.set(categoryId, jsonString)
    categoryDataCacheTimestamp.set(categoryId, Calendar.getInstance().timeInMillis / 1000)
}

/**
 * for city district collection cache
 */

private val cityDistrictCollectionPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_CITY_DISTRICT_COLLECTION_CACHE,
        Context.MODE_PRIVATE
    )
}

private var cityDistrictCollection: String?
        by SharedPreferenceDelegates.StringType(
            cityDistrictCollectionPreference,
            "pref_city_district_collection_cache"
        )

private var cityDistrictCollectionTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            cityDistrictCollectionPreference,
            "pref_city_district_collection_cache_time"
        )

/**
 * The 2_592_000-second window is 30 days, checked against a seconds timestamp. If the stored JSON
 * is null, Gson returns null and the safe call skips building the maps.
 */
fun getCityDistrictCollectionCache(): ECCityDistrictCollection? {
    val cityDistrictCollectionExpireTime = 2_592_000L  // 30d
    return if (!isExpired(
            cityDistrictCollectionTimestamp,
            cityDistrictCollectionExpireTime,
            TimeUnit.SECONDS
        )
    ) {
        // Both lookup maps are built on the parsed object before it is returned, so callers get a
        // collection whose maps are already set up.
        GraphQLApi.gson.fromJson(cityDistrictCollection, ECCityDistrictCollection::class.java)?.apply {
            setDistrictMap()
            setCityMap()
        }
    } else {
        null
    }
}

/**
 * The JSON and its seconds timestamp are written together; a null jsonString still refreshes the
 * timestamp.
 */
fun setCityDistrictCollectionCache(jsonString: String?) {
    cityDistrictCollection = jsonString
    cityDistrictCollectionTimestamp = Calendar.getInstance().timeInMillis / 1000
}

private val themePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_THEME, Context.MODE_PRIVATE)
}

var coverPageLastShownTime by SharedPreferenceDelegates.LongType(
    themePreference,
    "pref_cover_page_last_shown_time"
)
var enableCoverPage by SharedPreferenceDelegates.BooleanType(
    themePreference,
    "pref_enable_cover_page",
    defaultValue = true
)
/**
 * A string set with an empty default, in the theme file next to the theme's version and its start
 * and end times.
 */
var themeDownloadedImageUrls by SharedPreferenceDelegates.StringSetType(
    themePreference,
    "pref_theme_downloaded_image_urls",
    defaultValue = emptySet()
)
var themeVersion by SharedPreferenceDelegates.IntType(
    themePreference,
    "pref_theme_version"
)
var themeStartTimeMillis by SharedPreferenceDelegates.LongType(
    themePreference,
    "pref_theme_start_time"
)
var themeEndTimeMillis by SharedPreferenceDelegates.LongType(
    themePreference,
    "pref_theme_end_time"
)

// for reminder acknowledged.
private val reminderAcknowledgedPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_REMINDER_ACKNOWLEDGED, Context.MODE_PRIVATE)
}

// the key is reminder type
private val reminderAcknowledged: SharedPreferenceDynamicKey.BooleanType =
    SharedPreferenceDynamicKey.BooleanType(reminderAcknowledgedPreference, "")

/**
 * A null type returns the caller's defaultValue without touching storage. Otherwise the type's
 * toString() selects the stored flag, and defaultValue is used when that flag is absent.
 */
@JvmStatic
fun getReminderAcknowledged(type: ReminderType?, defaultValue: Boolean): Boolean {
    return if (type != null) {
        reminderAcknowledged.get(type.toString(), defaultValue)
    } else {
        defaultValue
    }
}

@JvmStatic
fun setReminderAcknowledged(type: ReminderType?, value: Boolean) {
    if (type == null) {
        return
    }
    reminderAcknowledged.set(type.toString(), value)
}

// for reminder schedule
private val reminderSchedulePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_REMINDER_SCHEDULE, Context.MODE_PRIVATE)
}

private val reminderSchedule: SharedPreferenceDynamicKey.BooleanType =
    SharedPreferenceDynamicKey.BooleanType(reminderSchedulePreference, "pref_reminder_schedule_")

/**
 * Looks the flag up by the enum constant's name. A null reminderType is reported as not scheduled.
 */
fun isReminderScheduled(reminderType: ScheduleReminderType?): Boolean {
    return reminderType?.let {
        reminderSchedule.get(reminderType.name)
    } ?: false
}

/**
 * A null type is ignored, so setting and reading agree on the name-based key.
 */
fun setReminderScheduled(reminderType: ScheduleReminderType?, scheduled: Boolean) {
    if (reminderType == null) {
        return
    }
    reminderSchedule.set(reminderType.name, scheduled)
}

/**
 * for reminder.
 */
private val snapupReminderPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_SNAPUP_REMINDER,
        Context.MODE_PRIVATE
    )
}

/**
 * The subscription object is serialized with GraphQLApi's Gson in both directions.
 * SnapupSellingReminderSubscription() is the default when nothing is stored.
 */
var snapupSellingReminderSubscription: SnapupSellingReminderSubscription? by SharedPreferenceDelegates.OtherType(
    sharedPreferences = snapupReminderPreference,
    key = "pref_snapup_selling_reminder",
    defaultValue = SnapupSellingReminderSubscription(),
    stringToObject = {
        GraphQLApi.gson.fromJson(it, SnapupSellingReminderSubscription::class.java)
    },
    objectToString = {
        GraphQLApi.gson.toJson(it)
    }
)

// for Marketing Coupon Display Order
private val voucherMarketingOrderPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_VOUCHER_PROMOTION_ORDER, Context.MODE_PRIVATE)
}

/**
 * Stored in its own file under PREF_VOUCHER_PROMOTION_ORDER.
 */
var voucherMarketingOrder by SharedPreferenceDelegates.IntType(
    voucherMarketingOrderPreference, "pref_voucher_marketing_order"
)

private val voucherLocationRecentFilterPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(PREF_VOUCHER_LOCATION_RECENT_FILTER, Context.MODE_PRIVATE)
}

/**
 * The number of recent-filter slots that setVoucherLocationFilter last wrote. Slots are keyed "0",
 * "1", … up to this count minus one.
 */
var voucherLocationRecentFilterCount by SharedPreferenceDelegates.IntType(
    voucherLocationRecentFilterPreference, "pref_voucher_location_recent_filter_count"
)

private var voucherLocationRecentFilter = SharedPreferenceDynamicKey.StringType(
    voucherLocationRecentFilterPreference, "pref_voucher_location_recent_filter_"
)

var voucherLocationCurrentFilter by SharedPreferenceDelegates.StringType(
    voucherLocationRecentFilterPreference, "pref_voucher_location_current_filter"
)

/**
 * get voucher location recent filter list
 * cause voucherLocationRecentFilterCount could be 0,
 * so we forced get voucherLocationRecentFilter.get(index) could be null
 * even voucherLocationRecentFilterCount is more than 0
 */
fun getVoucherLocationRecentFilterList(): MutableList<String> {
    val voucherLocationRecentFilterList = mutableListOf<String>()
    // Walks only the counted slots. Slots that are missing or empty are skipped, so the list can
    // be shorter than the count.
    for (index in 0 until voucherLocationRecentFilterCount) {
        voucherLocationRecentFilter.get(index.toString())?.apply {
            if (isNotEmpty()) {
                voucherLocationRecentFilterList.add(this)
            }
        }
    }
    return voucherLocationRecentFilterList
}

fun setVoucherLocationFilter(cityId: Int, districtIdList: MutableList<Int>?) {
    // Builds the key from the city and districts. Example: city 5 with districts [1, 2] gives
    // "5;1,2"; a null list gives "5"; an empty list gives "5;", because joinToString still adds
    // the ";" prefix.
    val voucherLocationKey = "$cityId${districtIdList?.joinToString(",", ";") ?: ""}"
    // The deque keeps the most recent filter at the front.
    val voucherLocationRecentFilterList = ArrayDeque(getVoucherLocationRecentFilterList())
    var needUpdateLocalStore = false
    // A key that is already present keeps its position and is not moved to the front.
    if (!voucherLocationRecentFilterList.contains(voucherLocationKey)) {
        needUpdateLocalStore = true
        voucherLocationRecentFilterList.addFirst(voucherLocationKey)
    }
    // Keeps at most four recent filters. Example: four stored plus one new makes five, and the
    // oldest at the back is dropped.
    if (voucherLocationRecentFilterList.size > 4) {
        needUpdateLocalStore = true
        voucherLocationRecentFilterList.removeLast()
    }
    // The current filter is updated on every call, even when the recent list needs no rewrite.
    voucherLocationCurrentFilter = voucherLocationKey
    if (!needUpdateLocalStore) {
        return
    }
    // The count is written first, then slots 0 to size-1 in deque order, so slot "0" always holds
    // the newest key.
    voucherLocationRecentFilterCount = voucherLocationRecentFilterList.size
    for (index in voucherLocationRecentFilterList.indices) {
        voucherLocationRecentFilter.set(index.toString(), voucherLocationRecentFilterList.elementAt(index))
    }
}

private val dsEntriesPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_DS_ENTRIES_CACHE, Context.MODE_PRIVATE
    )
}

private var dsEntries: String?
        by SharedPreferenceDelegates.StringType(dsEntriesPreference, "pref_ds_entries_cache")

/**
 * Discovery Stream entries' cache timestamp
 */
private var dsEntriesTimestamp: Long
        by SharedPreferenceDelegates.LongType(dsEntriesPreference, "pref_ds_entries_cache_timestamp")

/**
 * One-hour window (3_600_000 ms) against a millisecond timestamp written by setDsEntriesCache.
 */
fun getDsEntriesCache(): DiscoveryStreamEntries? {
    return if (isExpired(dsEntriesTimestamp, 3_600_000L)) null else DiscoveryStreamEntries.parse(
        dsEntries
    )
}

fun setDsEntriesCache(jsonString: String?) {
    dsEntries = jsonString
    dsEntriesTimestamp = Calendar.getInstance().timeInMillis
}

private val promoteStoreBannersPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_PROMOTE_STORE_BANNERS_CACHE,
        Context.MODE_PRIVATE
    )
}

private var promoteStoreBanners: String?
        by SharedPreferenceDelegates.StringType(
            promoteStoreBannersPreference,
            "pref_store_banner_cache"
        )

/**
 * Store Banner cache timestamp
 */
private var promoteStoreBannersTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            promoteStoreBannersPreference,
            "pref_store_banner_cache_timestamp"
        )

/**
 * Uses the same one-hour millisecond window as the discovery stream entries. It returns null when
 * the cache was never stored or is older than that.
 */
fun getPromoteStoreBannersCache(): PromoteStoreBanners? {
    return if (isExpired(
            promoteStoreBannersTimestamp,
            3_600_000L
        )
    ) {
        null
    } else {
        PromoteStoreBanners.fromJson(promoteStoreBanners)
    }
}
fun setPromoteStoreBannersCache(jsonString: String?) {
    promoteStoreBanners = jsonString
    promoteStoreBannersTimestamp = Calendar.getInstance().timeInMillis
}

private val promotionDialogPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_PROMOTION_DIALOG_CACHE,
        Context.MODE_PRIVATE
    )
}

/**
 * Defaults to -1 when nothing has been shown.
 */
var promotionDialogLastShownVersion by SharedPreferenceDelegates.IntType(
    promotionDialogPreference,
    "pref_promotion_dialog_last_shown_version", -1
)

private val dsCategoriesCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_DS_CATEGORIES_CACHE,
        Context.MODE_PRIVATE
    )
}

private var dsCategories: String?
        by SharedPreferenceDelegates.StringType(
            dsCategoriesCachePreference,
            PREF_DSCATEGORIES_CACHE
        )

private var dsCategoriesCacheTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            dsCategoriesCachePreference,
            PREF_DSCATEGORIES_CACHE_TS
        )

/**
 * Stored and checked in seconds with the one-day constant. Callers must opt in to ExperimentalTime
 * because DSCATEGORIES_CACHE_EXPIRE_PERIOD requires it.
 */
@ExperimentalTime
fun getDsCategoriesCache(): DsCategories? {
    return if (isExpired(dsCategoriesCacheTimestamp, DSCATEGORIES_CACHE_EXPIRE_PERIOD, TimeUnit.SECONDS))
        null
    else
        DsCategories.parse(dsCategories)
}

/**
 * The timestamp is divided by 1000 to match the TimeUnit.SECONDS check in getDsCategoriesCache.
 */
fun setDsCategoriesCache(jsonString: String?) {
    dsCategories = jsonString
    dsCategoriesCacheTimestamp = Calendar.getInstance().timeInMillis / 1000
}

private val imageSearchCategoriesPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_IMAGE_SEARCH_CATEGORIES_CACHE,
        Context.MODE_PRIVATE
    )
}

private var imageSearchCategories: String?
        by SharedPreferenceDelegates.StringType(
            imageSearchCategoriesPreference,
            "pref_image_search_categories_cache"
        )

private var imageSearchCategoriesTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            imageSearchCategoriesPreference,
            "pref_image_search_categories_cache_time"
        )

/**
 * Three-hour window (10_800_000 ms) against a millisecond timestamp.
 */
fun getImageSearchCategoriesCache(): ImageSearchCategories? {
    return if (isExpired(imageSearchCategoriesTimestamp, 10_800_000L))
        null
    else
        ImageSearchCategories.fromJson(imageSearchCategories)
}

fun setImageSearchCategoriesCache(jsonString: String?) {
    imageSearchCategories = jsonString
    imageSearchCategoriesTimestamp = Calendar.getInstance().timeInMillis
}

private val sidebarAdsCachePreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext().getSharedPreferences(
        PREF_SIDEBAR_ADS_CACHE,
        Context.MODE_PRIVATE
    )
}

private var sidebarAds: String?
        by SharedPreferenceDelegates.StringType(
            sidebarAdsCachePreference,
            PREF_SIDEBAR_ADS_CACHE
        )

/**
 * Store ads data cache timestamp
 */
private var sidebarAdsCacheTimestamp: Long
        by SharedPreferenceDelegates.LongType(
            sidebarAdsCachePreference,
            PREF_SIDEBAR_ADS_CACHE_TS
        )

/**
 * Seconds-based, one-day check, mirroring getDsCategoriesCache, including the ExperimentalTime
 * opt-in.
 */
@ExperimentalTime
fun getSidebarAdsCache(): SidebarAds? {
    return if (isExpired(sidebarAdsCacheTimestamp, SIDEBAR_ADS_CACHE_EXPIRE_PERIOD, TimeUnit.SECONDS))
        null
    else
        SidebarAds.parse(sidebarAds)
}

fun setSidebarAdsCache(jsonString: String?) {
    sidebarAds = jsonString
    sidebarAdsCacheTimestamp = Calendar.getInstance().timeInMillis / 1000
}

/**
 * The developer preference file named by ECSuperEnvironment.PREF_DEVELOPER. The web view host,
 * new-booth flag and chat mode below all live in it.
 */
private val engineerModeSharedPreference: SharedPreferences by lazy {
    ECSuperEnvironment.getContext()
        .getSharedPreferences(ECSuperEnvironment.PREF_DEVELOPER, Context.MODE_PRIVATE)
}

/**
 * reset engineering mode shared preference
 */
fun resetEngineerModeSharedPreference() {
    // Clears the whole developer file, so the web view host, isEnableNewBooth and chatEnableMode
    // all go back to their defaults on the next read.
    engineerModeSharedPreference.edit().clear().apply()
}

/**
 * The PROD default keeps getString from returning null for a missing key, which the !! relies on.
 * The stored text is then turned back into an Environment by Environment.fromString.
 */
fun getWebViewHost(): Environment {
    return Environment.fromString(
        engineerModeSharedPreference.getString(
            PREF_WEB_VIEW_HOST,
            Environment.PROD.toString()
        )!!
    )
}

@SuppressLint("ApplySharedPref")
fun setWebViewHost(host: Environment) {
    engineerModeSharedPreference.edit().run {
        putString(PREF_WEB_VIEW_HOST, host.toString())
        // commit() writes synchronously before setWebViewHost returns, unlike the apply() calls
        // used elsewhere; the SuppressLint silences the lint warning for that choice.
        commit()
    }
}

/**
 * Defaults to true when the developer file has no value, including right after
 * resetEngineerModeSharedPreference.
 */
var isEnableNewBooth by SharedPreferenceDelegates.BooleanType(
    engineerModeSharedPreference,
    PREF_ENABLE_NEW_BOOTH, defaultValue = true
)

var chatEnableMode by SharedPreferenceDelegates.StringType(
    engineerModeSharedPreference,
    PREF_CHAT_ENABLE_MODE
)

// A stored time of 0 means nothing was cached yet, so it always counts as expired
private fun isExpired(
    timeInMillis: Long,
    expiredAfterInMillis: Long,
    units: TimeUnit = TimeUnit.MILLISECONDS
): Boolean {
    // Both numbers go through the same unit, so callers that store seconds pass TimeUnit.SECONDS.
    // Example: a timestamp of 1_700_000_000 with a window of 86_400 in SECONDS becomes
    // 1_700_000_000_000 ms and 86_400_000 ms before comparing.
    val lastUpdate = units.toMillis(timeInMillis)
    val expiredPeriod = units.toMillis(expiredAfterInMillis)
    val calendar = Calendar.getInstance()
    val currentTimeInMillis = calendar.timeInMillis
    // A timestamp later than now gives a negative age, so it counts as fresh. An age exactly equal
    // to the window is still fresh, because the comparison is strictly greater.
    return lastUpdate == 0L || (currentTimeInMillis - lastUpdate) > expiredPeriod
}

/**
 * Reads ECSuperEnvironment's context on each access rather than caching it.
 */
val context: Context
    get() = ECSuperEnvironment.getContext()

/**
 * Opens the named file on demand, so a file that is not wrapped by a property above can still be
 * edited during migration.
 */
private fun removePreference(preferenceName: String, key: String) {
    context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).remove(key)
}

}

/**
 * Public extension on any SharedPreferences. The edit is applied asynchronously, so the in-memory
 * view changes at once and the disk write happens later.
 */
fun SharedPreferences.remove(key: String) {
    this.edit().remove(key).apply()
}
