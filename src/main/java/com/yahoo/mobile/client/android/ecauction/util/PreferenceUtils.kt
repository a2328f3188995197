/*
 * Stores the app's user settings, flags, timestamps and small cached models as key-value pairs.
 * Most of them go in the default SharedPreferences. Stream relay keys go in a separate encrypted
 * store, and the search-history flag lives in its own "app_settings" file. Public accessors either
 * use the private typed getValue/setValue overloads or touch sharedPreference and editor directly.
 * Models are saved as JSON with toJson and read back with fromJson. Settings that belong to one
 * account are packed into a single comma-joined string keyed by ecid: saveUserPreferenceSetting
 * writes it and restoreUserPreferenceSetting unpacks it into the separate keys. Both run on the
 * RxJava single scheduler.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.preference.PreferenceManager

import androidx.annotation.StyleRes
import androidx.annotation.VisibleForTesting
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.fasterxml.jackson.core.type.TypeReference
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils.fromJson
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils.toJson
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher
import com.yahoo.mobile.client.android.ecauction.models.ECAccountEcid
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECDeliveryPickerItem
import com.yahoo.mobile.client.android.ecauction.models.ECPaymentPickerItem
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.ui.productfilter.FilterDataModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.security.GeneralSecurityException
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * The only state kept here is mockPreference and the lazily built encrypted store; every accessor
 * reads or writes storage on each call. Because apply() updates the in-memory map at once, a read
 * right after a write in the same process sees the new value.
 */
object PreferenceUtils {

    private const val TAG = "PreferenceUtils"
    private const val PREF_IS_FIRST_TIME_LAUNCH = "is_first_time_launch"
    /**
     * Joined with the current account's ecid, so each account gets its own packed settings string,
     * such as "pref_of_ecid:" followed by the ecid.
     */
    private const val PREFIX_USER_PREFERENCE_NOTIFICATION = "pref_of_ecid:"
    /**
     * Joined with the ecid to keep a per-account copy of the closed My Auction CMS banner id,
     * which is restored into ECAUCTION_PREF_MY_AUCTION_CMS_BANNER.
     */
    private const val PREFIX_USER_PREFERENCE_MY_AUCTION_CMS = "pref_of_my_auc_cms:"
    /**
     * Separates the fields of the packed settings string. Restore splits on it by position, so the
     * order of fields must stay the same in DEFAULT_USER_PREFERENCE_SETTING,
     * saveUserPreferenceSetting and restoreUserPreferenceSetting.
     */
    private const val USER_PREFERENCE_SETTING_DELIMITER = ","

    /**
     * When this is non-null it replaces the default SharedPreferences for sharedPreference, and
     * therefore for editor, getValue and setValue. It does not affect the encrypted store or the
     * "app_settings" file used by isSearchHistoryEnabled.
     */
    private var mockPreference: SharedPreferences? = null

    // Default order: Searching history / Low-quality broadcast video / Notifications / @LastSelectedTabOfMyAccountFragment
    // / Turn-off live in-app notification dialog / Live in-app promo
    private val DEFAULT_USER_PREFERENCE_SETTING =
        arrayOf(
            if (true) 1 else 0,
            if (false) 1 else 0,
            NotificationGroup.ALL.value,
            0,
            1,
            1).joinToString(USER_PREFERENCE_SETTING_DELIMITER)

    /**
     * Built on first access and kept for the rest of the process. Data goes to a file named after
     * the package with "_preferences_lv2" appended, so it never mixes with the default preferences
     * file.
     */
    private val encryptedSharedPreferences: SharedPreferences? by lazy {
        try {
            val context = ECSuperEnvironment.getContext()
            // The master key uses AES256-GCM. Preference names are encrypted with deterministic
            // AES256-SIV, so the same name always maps to the same stored entry; values are
            // encrypted with AES256-GCM.
            EncryptedSharedPreferences.create(
                context,
                context.packageName + "_preferences_lv2",
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: GeneralSecurityException) {
            Log.e(TAG, "Init EncryptedSharedPreferences failed:$e")
            // Returning null makes the lazy keep null, so setup is not retried. From then on every
            // encrypted accessor does nothing or returns its default.
            null
        } catch (e: IOException) {
            Log.e(TAG, "Init EncryptedSharedPreferences failed:$e")
            null
        }
    }

    @VisibleForTesting
    @Synchronized
    fun setMockInstance(mockPreference: SharedPreferences?) {
        // Passing null goes back to the real default preferences on the next access.
        this.mockPreference = mockPreference
    }

    /**
     * Looked up again on every access rather than cached, so a mock set or cleared later takes
     * effect right away.
     */
    private val sharedPreference: SharedPreferences
        get() = mockPreference ?: PreferenceManager.getDefaultSharedPreferences(ECSuperEnvironment.getContext())

    /**
     * Each access creates a new Editor. Methods that need several puts in one apply() therefore
     * copy it into a local val first; two separate uses of editor would be two separate edits.
     */
    private val editor: SharedPreferences.Editor
        get() = sharedPreference.edit()

    private val encryptEditor: SharedPreferences.Editor?
        get() = encryptedSharedPreferences?.edit()

    /**
     * apply() updates memory now and writes to disk in the background, so removal is immediate for
     * later reads.
     */
    private fun removeValue(key: String) {
        editor.remove(key).apply()
    }

    private fun removeEncryptValue(key: String) {
        encryptEditor?.remove(key)?.apply()
    }

    /**
     * If the store could not be created, the default comes back. If the entry holds a non-string
     * value, it is removed and the default is returned, so the next write starts fresh.
     */
    private fun getEncryptValue(key: String, defaultValue: String?): String? {
        val preferences = encryptedSharedPreferences ?: return defaultValue
        return try {
            preferences.getString(key, defaultValue)
        } catch (ex: ClassCastException) {
            preferences.edit().remove(key).apply()
            defaultValue
        }
    }

    /**
     * Does nothing when the encrypted store is unavailable. A ClassCastException leads to removing
     * the key and then putting the string again through the same editor.
     */
    private fun setEncryptValue(key: String, value: String?) {
        encryptEditor?.let {
            try {
                it.putString(key, value).apply()
            } catch (ex: ClassCastException) {
                it.remove(key).apply()
                it.putString(key, value).apply()
            }
        }
    }

    // Resets the tutorial flags whenever the tutorial version changes
    private fun checkAndRenewTutorialWithVersion() {
        // If the stored version is missing or differs from 590, the tutorial flags are deleted.
        // The next read then falls back to Int.MAX_VALUE, so every tutorial position shows again,
        // and the version is recorded so this reset happens only once.
        if (sharedPreference.getInt("TUTORIAL_PREF_VER_KEY", Int.MIN_VALUE) != 590) {
            removeValue("TUTORIAL_PERF_POS_KEY")
            val editor = editor
            editor.putInt("TUTORIAL_PREF_VER_KEY", 590)
            editor.apply()
        }
    }

    /**
     * Each TutorialPrefPos is a bit in one Int mask; a set bit means "still show". For example, a
     * pos of 4 with no stored mask tests 4 and Int.MAX_VALUE, which is nonzero, so this returns
     * true.
     */
    @JvmStatic
    fun isNeedShowTutorialWithPos(tutorialPos: ECConstants.TutorialPrefPos): Boolean {
        checkAndRenewTutorialWithVersion()
        val flags = sharedPreference.getInt("TUTORIAL_PERF_POS_KEY", Int.MAX_VALUE)
        return (tutorialPos.pos and flags) != 0
    }

    @JvmStatic
    fun setNeedShowTutorialWithPos(tutorialPos: ECConstants.TutorialPrefPos, show: Boolean) {
        checkAndRenewTutorialWithVersion()
        val editor = editor
        if (show) {
            val flags = sharedPreference.getInt("TUTORIAL_PERF_POS_KEY", Int.MAX_VALUE)
            // Setting a bit marks that position as to-show again. Example: mask 3 with pos 4 gives
            // 7.
            editor.putInt("TUTORIAL_PERF_POS_KEY", tutorialPos.pos or flags)
        } else {
            val flags = sharedPreference.getInt("TUTORIAL_PERF_POS_KEY", Int.MAX_VALUE)
            // Clears only this position's bit. Example: starting from Int.MAX_VALUE with pos 4,
            // the mask becomes Int.MAX_VALUE with bit 4 off, and every other tutorial stays
            // pending.
            editor.putInt("TUTORIAL_PERF_POS_KEY", tutorialPos.pos.inv() and flags)
        }
        editor.apply()
    }

    /**
     * With no stored value, every launch counts as the first until setNotFirstTimeLaunch writes
     * false.
     */
    fun isFirstTimeLaunch(): Boolean {
        return sharedPreference.getBoolean(PREF_IS_FIRST_TIME_LAUNCH, true)
    }

    @JvmStatic
    fun setNotFirstTimeLaunch() {
        editor.putBoolean(PREF_IS_FIRST_TIME_LAUNCH, false).apply()
    }

    /**
     * @return true while the highlighting has been shown fewer than 3 times on post page, otherwise false
     */
    @JvmStatic
    fun showPostHashtagHighlight(): Boolean {
        var showed = false
        val showCount = 3
        val key = "ECAUCTION_PREF_SHOW_POST_HASHTAG_HIGHLIGHT"
        // Counts calls, not real displays. Stored counts 0, 1 and 2 return true and are raised to
        // 1, 2 and 3; from then on the count stays at 3 and every call returns false.
        val count = getValue(key, 0)
        if (count < showCount) {
            showed = true
            setValue(key, count + 1)
        }
        return showed
    }

    /**
     * Holds a NotificationGroup value. The getter first moves data over from two older boolean
     * keys when either of them still exists.
     */
    @JvmStatic
    var prefNotificationEnabled: Int
        get() {
            val prefOrderQaEnable = "pref_notification_order_qa_enable"
            val prefAnnouncementEnable = "pref_notification_announcements_enable"
            // Older installs stored order/QA and announcement pushes as two booleans. Both true
            // map to ALL, only order/QA to USER_ALL, only announcements to PROMOTION, and neither
            // to NONE; a missing key counts as true.
            if (sharedPreference.contains(prefOrderQaEnable) || sharedPreference.contains(prefAnnouncementEnable)) {
                val orderQaEnable = getValue(prefOrderQaEnable, true)
                val pushAnnouncement = getValue(prefAnnouncementEnable, true)
                if (orderQaEnable && pushAnnouncement) {
                    prefNotificationEnabled = NotificationGroup.ALL.value
                } else if (orderQaEnable) {
                    prefNotificationEnabled = NotificationGroup.USER_ALL.value
                } else if (pushAnnouncement) {
                    prefNotificationEnabled = NotificationGroup.PROMOTION.value
                } else {
                    prefNotificationEnabled = NotificationGroup.NONE.value
                }
                // Both old keys are deleted after conversion, so the contains check fails on later
                // reads and the conversion runs only once.
                removeValue(prefOrderQaEnable)
                removeValue(prefAnnouncementEnable)
            }
            // If nothing was ever stored and no old keys exist, the result is
            // NotificationGroup.ALL.
            return getValue("pref_notification_enabled",
                NotificationGroup.ALL.value)
        }
        set(notificationEnabled) = setValue("pref_notification_enabled", notificationEnabled)

    @JvmStatic
    var isHostActive: Boolean
        get() = getValue("pref_host_active", false)
        set(status) = setValue("pref_host_active", status)

    /**
     * Always false in release builds. In other builds it defaults to true until the pref is set to
     * false.
     */
    val isEnablePowerPack: Boolean
        get() = ECSuperEnvironment.getBuildType().isNotRelease && getValue("pref_enable_power_pack", true)

    /**
     * Always false in release builds; other builds need the pref set to true.
     */
    val isEnableEscrowDebugMode: Boolean
        get() = ECSuperEnvironment.getBuildType().isNotRelease && getValue("pref_escrow_debug_mode", false)

    @JvmStatic
    var isEnableMonkey: Boolean
        get() = sharedPreference.getBoolean("enable_monkey", false)
        set(isEnable) {
            val editor = editor
            editor.putBoolean("enable_monkey", isEnable)
            editor.apply()
        }

    var prefThemePromotion: Boolean
        get() = getValue("pref_theme_promotion", false)
        set(isUpcomingTheme) {
            setValue("pref_theme_promotion", isUpcomingTheme)
        }

    /**
     * Reads the boolean straight from sharedPreference. A missing key, for example after
     * clearIsAuctionMember, gives false.
     */
    val isAuctionMember: Boolean
        get() = sharedPreference.getBoolean("ECAUCTION_PREF_IS_AUCTION_MEMBER_KEY", false)

    fun setIsAuctionMember(isAuctionMember: Boolean) {
        val editor = editor
        editor.putBoolean("ECAUCTION_PREF_IS_AUCTION_MEMBER_KEY", isAuctionMember)
        editor.apply()
    }

    /**
     * Stored in the separate "app_settings" file, so setMockInstance and clearKeyAndValues do not
     * reach it. It defaults to true.
     */
    var isSearchHistoryEnabled: Boolean
        get() =
            ECSuperEnvironment.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .getBoolean("search_history_enable", true)
        set(enabled) {
            val editor = ECSuperEnvironment.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
            editor.putBoolean("search_history_enable", enabled)
            editor.apply()
        }

    /**
     * Only called by isEnableLandingPopup, which records the startTime it has just accepted.
     */
    private fun setEnableLandingPopup(startTime: String?) {
        setValue("ECAUCTION_PREF_LANDING_POPUP", startTime)
    }

    @Deprecated("Planning to remove the key after after force upgrade")
    fun clearEnableChatOrderGuideView() {
        removeValue("ECAUCTION_PREF_ENABLE_CHAT_ORDER_GUIDE_KEY")
    }

    /**
     * Returns the JSON that was stored. When toJson gives null, nothing is written, any earlier
     * draft is kept, and null is returned.
     */
    @JvmStatic
    fun pushPostDataModel(delivery: PostDataModel): String? {
        val delivery_json = toJson(delivery)
        if (delivery_json != null) {
            val editor = editor
            editor.putString("POST_DATAMODEL_DRAFT", delivery_json)
            editor.apply()
        }
        return delivery_json
    }

    @JvmStatic
    fun getPostDataModelHistory(): PostDataModel? {
        // A missing draft is read as an empty string and passed to fromJson.
        val json = sharedPreference.getString("POST_DATAMODEL_DRAFT", "")
        return fromJson<PostDataModel>(json, PostDataModel::class.java)
    }

    @JvmStatic
    fun clearPostDataModelHistory() {
        removeValue("POST_DATAMODEL_DRAFT")
    }

    /**
     * Defaults to tab 0. This value is the fourth field of the packed per-account settings string.
     */
    fun getTheLastSelectedTabIndexOfMyAccountFragment(): Int =
        getValue("pref_the_last_focused_tab_index_of_my_account_fragment", 0)

    fun setTheLastSelectedTabOfMyAccountFragment(tabIndex: Int) =
        setValue("pref_the_last_focused_tab_index_of_my_account_fragment", tabIndex)

    fun clearTheLastSelectedTabOfMyAccountFragment() {
        removeValue("pref_the_last_focused_tab_index_of_my_account_fragment")
    }

    /**
     * Keeps at most two categories in insertion order, with the oldest at the head.
     */
    @JvmStatic
    fun pushPostCategoryHistory(cate: ECCategory) {
        val history_category_array = getAllPostCategoryHistory()
        // If there is no readable history, or the category is already in it, the history is thrown
        // away and rebuilt with only this category.
        val old_categorys_arry = if (history_category_array != null && !history_category_array.contains(cate)) history_category_array else null

        val new_categorys_array: Queue<ECCategory>
        // Note: Because we show the only 2 category history for the post. So when 3rd category is added. It will dequeue the head.
        if (old_categorys_arry != null) {
            // Example: with stored [A, B], pushing C removes A and saves [B, C]. Pushing B onto
            // [A, B] instead saves just [B].
            if (old_categorys_arry.size == 2) {
                old_categorys_arry.remove()
            }
            old_categorys_arry.add(cate)
            new_categorys_array = old_categorys_arry
        } else {
            new_categorys_array = LinkedList()
            new_categorys_array.add(cate)
        }
        val json = toJson(new_categorys_array)
        val editor = editor
        editor.putString("POST_CATEGORY_HISTORY_KEY", json)
        editor.apply()
    }

    fun clearPostCategoryHistory() {
        removeValue("POST_CATEGORY_HISTORY_KEY")
    }

    fun clearEnableLandingPopup() {
        removeValue("ECAUCTION_PREF_LANDING_POPUP")
    }

    fun clearHostActive() {
        removeValue("pref_host_active")
    }

    /**
     * Runs on Schedulers.single(), a single thread that runs tasks in the order they were
     * submitted. A restore queued after a save therefore sees the saved string. The caller returns
     * before the values are written.
     */
    fun restoreUserPreferenceSetting() {
        // Restore the settings of user
        // Update the preference data of feature services
        Schedulers.single().scheduleDirect {
            val ecid = ECAccountManager.getInstance().ecid
            val key = PREFIX_USER_PREFERENCE_NOTIFICATION + ecid
            // If this ecid has nothing saved, the default "1,0,<ALL value>,0,1,1" is used. That
            // means search history on, low quality off, all notifications, tab 0, and both live
            // in-app options on.
            val settings = getValue(key, DEFAULT_USER_PREFERENCE_SETTING)!!.split(USER_PREFERENCE_SETTING_DELIMITER)
            isSearchHistoryEnabled = settings[0].toInt() == 1
            setSpecifyLowQualityBroadcast(settings[1].toInt() == 1)
            prefNotificationEnabled = settings[2].toInt()
            // Only a stored 1 brings back tab 1; any other stored index, or a missing field, gives
            // tab 0.
            setTheLastSelectedTabOfMyAccountFragment(if (settings.size > 3 && settings[3].toInt() == 1) 1 else 0)
            // Strings saved before the fifth and sixth fields existed are shorter. Example:
            // "1,0,N,1" restores tab 1 and turns both live in-app options on.
            setTurnOffLiveInAppNotificationDialog(settings.size < 5 || settings[4].toInt() == 1)
            setEnableLiveInAppPromo(settings.size < 6 || settings[5].toInt() == 1)
            // An empty per-account banner id is ignored by setMyAuctionCmsBannerShowedAndClose, so
            // any banner id already stored stays in place.
            val myAuctionCmsBanner = getValue(PREFIX_USER_PREFERENCE_MY_AUCTION_CMS + ecid, "")
            setMyAuctionCmsBannerShowedAndClose(myAuctionCmsBanner)
        }
    }

    /**
     * Runs on the calling thread and resets only the first three fields: search history,
     * low-quality broadcast and notification group. The tab and the live in-app options are left
     * as they are.
     */
    fun setDefaultPreferenceSetting() {
        // Reset the settings of user to the defaults
        // Update the preference data of feature services
        val settings = DEFAULT_USER_PREFERENCE_SETTING.split(USER_PREFERENCE_SETTING_DELIMITER)
        isSearchHistoryEnabled = settings[0].toInt() == 1
        setSpecifyLowQualityBroadcast(settings[1].toInt() == 1)
        prefNotificationEnabled = settings[2].toInt()
    }

    @JvmStatic
    fun saveUserPreferenceSetting() {
        // Save the settings of user into shared preferences for acts
        // PREF_KEY_SETTING_SEARCH_HISTORY, PREF_QUALITY_OPTION_KEY,
        // PREF_NOTIFICATION_ENABLED, @LastSelectedTabOfMyAccountFragment
        Schedulers.single().scheduleDirect {
            // The ecid is read when the task runs, not when it is queued. If the account changes
            // in between, the settings are saved under the new ecid.
            val ecid = ECAccountManager.getInstance().ecid
            val keyForNotification = PREFIX_USER_PREFERENCE_NOTIFICATION + ecid

            // The field order must match the indexes that restoreUserPreferenceSetting reads.
            val sb = arrayOf(
                if (isSearchHistoryEnabled) 1 else 0,
                if (getSpecifyLowQualityBroadcast()) 1 else 0,
                getValue("pref_notification_enabled", NotificationGroup.ALL.value),
                getTheLastSelectedTabIndexOfMyAccountFragment(),
                if (shouldShowTurnOffLiveInAppNotificationDialog()) 1 else 0,
                if (isEnableLiveInAppPromo) 1 else 0
            )

            setValue(keyForNotification,
                sb.joinToString(USER_PREFERENCE_SETTING_DELIMITER))

            // The banner id is copied per account only when it is non-empty, so an earlier
            // per-account copy is never overwritten with an empty value.
            val myAuctionCmsBanner = getValue("ECAUCTION_PREF_MY_AUCTION_CMS_BANNER", "")
            if (!myAuctionCmsBanner.isNullOrEmpty()) {
                setValue(PREFIX_USER_PREFERENCE_MY_AUCTION_CMS + ecid, myAuctionCmsBanner)
            }
        }
    }

    /**
     * The caller supplies the whole key; no prefix is added, and a missing key gives null.
     */
    @JvmStatic
    fun getMostViewedCategories(key: String): String? = getValue(key, null)

    @JvmStatic
    fun setMostViewedCategories(key: String, valueJoined: String) {
        setValue(key, valueJoined)
    }

    @JvmStatic
    fun clearPermissionStatus() {
        removeValue("ECAUCTION_PREF_SUSPEND_AND_BILLING_KEY")
    }

    @JvmStatic
    fun setPermissionStatus() {
        // The time is stored as a decimal string of epoch milliseconds; getPermissionStatus parses
        // it back with toLong().
        val currentTime = System.currentTimeMillis().toString()
        val editor = editor
        editor.putString("ECAUCTION_PREF_SUSPEND_AND_BILLING_KEY", currentTime)
        editor.apply()
    }

    @JvmStatic
    fun getPermissionStatus(): Boolean {
        val previous = sharedPreference.getString("ECAUCTION_PREF_SUSPEND_AND_BILLING_KEY", "")
        if (previous != null && !previous.isEmpty()) {
            val currentTime = System.currentTimeMillis()
            val previousTime = previous.toLong()
            // True for 24 hours after setPermissionStatus. Example: stored 1,000 and current time
            // 1,000 + 86,400,000 gives false, and the key is cleared so later calls skip the
            // parse.
            if (currentTime - previousTime < TimeUnit.DAYS.toMillis(1)) {
                return true
            } else {
                clearPermissionStatus()
            }
        }
        return false
    }


    @JvmStatic
    fun setSmartRatingLastDialogTimestampSeller(lastTime: Long) {
        val editor = editor
        editor.putLong("ECAUCTION_SMART_RATING_LAST_TIMESTAMP_SELLER", lastTime)
        editor.apply()
    }

    @JvmStatic
    fun setSmartRatingLastDialogTimestampBuyer(lastTime: Long) {
        val editor = editor
        editor.putLong("ECAUCTION_SMART_RATING_LAST_TIMESTAMP_BUYER", lastTime)
        editor.apply()
    }

    /**
     * The seller's choice key has no SELLER suffix. isSmartRatedSeller and
     * getSmartRatingLastChoiceSeller read the same key.
     */
    @JvmStatic
    fun setSmartRatingLastChoiceSeller(index: Int) {
        val editor = editor
        editor.putInt("ECAUCTION_SMART_RATING_LAST_CHOICE", index)
        editor.apply()
    }

    @JvmStatic
    fun setSmartRatingLastChoiceBuyer(index: Int) {
        val editor = editor
        editor.putInt("ECAUCTION_SMART_RATING_LAST_CHOICE_BUYER", index)
        editor.apply()
    }

    @JvmStatic
    fun setSmartRatingLastAPPVersion(version: String?) {
        val editor = editor
        editor.putString("ECAUCTION_SMART_RATING_LAST_VSERSION", version)
        editor.apply()
    }

    /**
     * Choice index 0 counts as rated. The default of -1 and any other index count as not rated.
     */
    fun isSmartRatedSeller(): Boolean {
        return sharedPreference.getInt("ECAUCTION_SMART_RATING_LAST_CHOICE", -1) == 0
    }

    fun isSmartRatedBuyer(): Boolean {
        return sharedPreference.getInt("ECAUCTION_SMART_RATING_LAST_CHOICE_BUYER", -1) == 0
    }

    /**
     * Reports whether an environment was ever stored, because getEnvironmentSetting hides a
     * missing value behind "dev".
     */
    fun hasEnvironmentSetting(): Boolean {
        return sharedPreference.contains("pref_api_shoppingcart_env")
    }

    /**
     * The key is the guid appended to "favorite_sellers" (a null guid adds nothing). An empty list
     * removes the key instead of storing an empty string.
     */
    fun setFavoriteSellers(sellerEcidList: List<String>, guid: String?) {
        val key = "favorite_sellers" + guid.orEmpty()
        val editor = editor
        if (sellerEcidList.isEmpty()) {
            editor.remove(key)
        } else {
            // Only the first 20 ecids are kept. For example, a list of 25 stores items 0 to 19.
            editor.putString(key, sellerEcidList.take(20).joinToString(","))
        }
        editor.apply()
    }

    /**
     * Returns null when the key is missing or holds an empty string; otherwise it splits on commas
     * to get back what setFavoriteSellers stored.
     */
    fun getFavoriteSellers(guid: String?) =
        sharedPreference.getString("favorite_sellers" + guid.orEmpty(), null)?.takeIf { it.isNotEmpty() }?.split(",")?.toTypedArray()

    /**
     * One Int holds one bit per page flag. A set bit means SELLER and a clear bit means BUYER.
     * Example: stored 3 with pageFlag 2 gives SELLER.
     */
    fun getDefaultViewType(pageFlag: Int): ECConstants.OrderViewType =
        if ((sharedPreference.getInt("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE", 0) and pageFlag) == 0) {
            ECConstants.OrderViewType.BUYER
        } else {
            ECConstants.OrderViewType.SELLER
        }

    /**
     * BUYER clears the page's bit and SELLER sets it, leaving other pages unchanged. Example:
     * stored 3, pageFlag 2 set to BUYER stores 1.
     */
    fun setDefaultViewType(pageFlag: Int, viewType: ECConstants.OrderViewType) {
        val editor = editor
        if (ECConstants.OrderViewType.BUYER == viewType) {
            editor.putInt("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE", sharedPreference.getInt("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE", 0) and pageFlag.inv())
        } else if (ECConstants.OrderViewType.SELLER == viewType) {
            editor.putInt("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE", sharedPreference.getInt("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE", 0) or pageFlag)
        }
        editor.apply()
    }

    fun clearDefaultViewType() {
        removeValue("ECAUCTION_FRAGMENT_DEFAULT_VIEW_TYPE")
    }

    /**
     * Reads the two-item queue saved by pushPostCategoryHistory; pushPostCategoryHistory also
     * calls this to update it.
     */
    @JvmStatic
    fun getAllPostCategoryHistory(): Queue<ECCategory>? {
        val json = sharedPreference.getString("POST_CATEGORY_HISTORY_KEY", "")
        return fromJson(json, object : TypeReference<Queue<ECCategory>>() {})
    }

    @JvmStatic
    fun setAllStoreSettingCache(setting: ECAllStoreSetting) {
        val editor = editor
        editor.putString("ECAUCTION_ALL_STORE_SETTING", toJson(setting))
        editor.apply()
    }

    fun clearAllStoreSettingCache() {
        removeValue("ECAUCTION_ALL_STORE_SETTING")
    }

    @JvmStatic
    fun getAllStoreSettingCache(): ECAllStoreSetting? {
        val json = sharedPreference.getString("ECAUCTION_ALL_STORE_SETTING", "")
        return fromJson(json, object : TypeReference<ECAllStoreSetting>() {})
    }

    @JvmStatic
    fun getSmartRatingLastDialogTimestampSeller(): Long {
        return sharedPreference.getLong("ECAUCTION_SMART_RATING_LAST_TIMESTAMP_SELLER", 0L)
    }

    @JvmStatic
    fun getSmartRatingLastDialogTimestampBuyer(): Long {
        return sharedPreference.getLong("ECAUCTION_SMART_RATING_LAST_TIMESTAMP_BUYER", 0L)
    }

    @JvmStatic
    fun getSmartRatingLastChoiceSeller(): Int {
        return sharedPreference.getInt("ECAUCTION_SMART_RATING_LAST_CHOICE", -1)
    }

    @JvmStatic
    fun getSmartRatingLastChoiceBuyer(): Int {
        return sharedPreference.getInt("ECAUCTION_SMART_RATING_LAST_CHOICE_BUYER", -1)
    }

    @JvmStatic
    fun getSmartRatingLastAPPVersion(): String? {
        // "NA" is returned when no version has been recorded yet.
        return sharedPreference.getString("ECAUCTION_SMART_RATING_LAST_VSERSION", "NA")
    }

    /**
     * Times here are epoch seconds, as isNotificationHelpDisplay's Instant.ofEpochSecond reads
     * them. Each call records the display time.
     */
    fun setNotificationHelpDisplay() {
        val currentTime = TimesUtils.getCurrentTime()

        val endTime = getValue("ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME", 0L)

        setValue("ECAUCTION_PREF_NOTIFICATION_HELP_LAST_DISPLAY_TIME", currentTime)
        // The end time is set only on the first display: now plus 604,800 seconds (7 days). Later
        // displays do not push it back.
        if (endTime == 0L) {
            setValue("ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME", currentTime + TimeUnit.DAYS.toSeconds(7))
        }
    }

    fun clearNotificationHelpDisplay() {
        removeValue("ECAUCTION_PREF_NOTIFICATION_HELP_LAST_DISPLAY_TIME")
        removeValue("ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME")
    }

    /**
     * Before the first display this returns true. After the local date passes the end date it
     * returns false, and in between it allows at most one display per local day.
     */
    fun isNotificationHelpDisplay(): Boolean {
        val endTime = getValue("ECAUCTION_PREF_NOTIFICATION_HELP_END_TIME", 0L)
        if (endTime == 0L) {
            return true
        }

        val currentTime = TimesUtils.getCurrentTime()
        val currentTimeZoneDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(currentTime), ZoneId.systemDefault())

        val endTimeZoneDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(endTime), ZoneId.systemDefault())
        // Dates are compared in the device's current time zone, so the whole end day still counts
        // as allowed.
        if (currentTimeZoneDateTime.toLocalDate().isAfter(endTimeZoneDateTime.toLocalDate())) {
            return false
        }

        // Example: with the last display earlier today this returns false; with the last display
        // yesterday and the end date tomorrow it returns true.
        val lastDisplayTime = getValue("ECAUCTION_PREF_NOTIFICATION_HELP_LAST_DISPLAY_TIME", 0L)
        val lastDisplayZoneDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(lastDisplayTime), ZoneId.systemDefault())

        // If same day then not show it again
        return !(currentTimeZoneDateTime.toLocalDate().isEqual(lastDisplayZoneDateTime.toLocalDate()))
    }

    fun clearIsAuctionMember() {
        removeValue("ECAUCTION_PREF_IS_AUCTION_MEMBER_KEY")
    }

    fun getSelectedChannelListFilterName(): String? {
        return getValue("ECAUCTION_PREF_SELECTED_CHANNEL_LIST_FILTER_NAME", null)
    }

    fun setSelectedChannelListFilterName(filterName: String?) {
        setValue("ECAUCTION_PREF_SELECTED_CHANNEL_LIST_FILTER_NAME", filterName)
    }

    fun clearSelectedChannelListFilterName() {
        removeValue("ECAUCTION_PREF_SELECTED_CHANNEL_LIST_FILTER_NAME")
    }

    /**
     * 0 means the cover page has never been shown.
     */
    val lastCmsCoverPageShowTime: Long
        get() = getValue("ECAUCTION_PREF_LAST_COVER_PAGE_SHOW_TIME", 0L)

    fun setLastCmsCoverPageShowTime(timestamp: Long) {
        setValue("ECAUCTION_PREF_LAST_COVER_PAGE_SHOW_TIME", timestamp)
    }

    @JvmStatic
    fun setMyAccountNotificationRedDotStatus(status: Int) {
        val editor = editor
        editor.putInt("ECAUCTION_NOTIFICATION_MYACCOUNT_RED_DOT_KEY=", status)
        editor.apply()
    }

    @JvmStatic
    fun getMyAccountNotificationRedDotStatus(): Int {
        return sharedPreference.getInt("ECAUCTION_NOTIFICATION_MYACCOUNT_RED_DOT_KEY=", 0)
    }

    @JvmStatic
    fun clearMyAccountNotificationRedDotStats() {
        removeValue("ECAUCTION_NOTIFICATION_MYACCOUNT_RED_DOT_KEY=")
    }

    fun setSpecifyLowQualityBroadcast(enable: Boolean) {
        setValue("pref_live_specified_low_quality_broadcast", enable)
    }

    @JvmStatic
    fun getSpecifyLowQualityBroadcast(): Boolean =
        getValue("pref_live_specified_low_quality_broadcast", false)

    val prefNotificationCmsTopicIdStatus: Boolean
        get() = ECSuperEnvironment.getBuildType().isRelease || sharedPreference.getBoolean("pref_notification_cms_topicid", true)

    val prefNotificationCmsTopicIdPpStatus: Boolean
        get() = ECSuperEnvironment.getBuildType().isNotRelease && sharedPreference.getBoolean("pref_notification_cms_topicid_pp", false)

    /**
     * Defaults to true when nothing is stored.
     */
    val isEnableRevampedBoothPage: Boolean
        get() = getValue("pref_booth_revamp", true)

    /**
     * Maps a live's id to the epoch-second time it was shown. Entries older than one day (86,400
     * s) are dropped from the returned map only; storage changes only through setShownLive.
     */
    val shownLives: HashMap<String, Long>
        get() {
            val json = getValue("ECAUCTION_PREF_LIVE_IN_APP_PROMO_KEY", "")
            val shownLives =
                fromJson<HashMap<String, Long>>(
                    json,
                    object : TypeReference<HashMap<String, Long>>() {})
            val currentTimeSeconds = TimesUtils.getCurrentTime()
            val oneDaySeconds: Long = TimeUnit.DAYS.toSeconds(1)

            // Example: at time 200,000, an entry stamped 100,000 (100,000 s old) is removed, and
            // one stamped 150,000 (50,000 s old) is kept.
            shownLives?.entries?.removeAll { (_, timestamp): Map.Entry<String?, Long> -> currentTimeSeconds - timestamp > oneDaySeconds }

            // A missing or unreadable value gives a new empty map, so callers can add to it and
            // pass it to setShownLive.
            return shownLives ?: HashMap()
        }

    fun setShownLive(map: HashMap<String, Long>) {
        setValue("ECAUCTION_PREF_LIVE_IN_APP_PROMO_KEY", toJson(map))
    }

    val isEnableLiveInAppPromo: Boolean
        get() {
            return getValue("ECAUCTION_PREF_NOTIFICATION_IN_APP_LIVE_PROMO", true)
        }

    fun setEnableLiveInAppPromo(enabled: Boolean) {
        setValue("ECAUCTION_PREF_NOTIFICATION_IN_APP_LIVE_PROMO", enabled)
    }

    fun setTurnOffLiveInAppNotificationDialog(enabled: Boolean) {
        setValue("ECAUCTION_PREF_TURN_OFF_LIVE_IN_APP_NOTIFY_DIALOG", enabled)
    }

    /**
     * Defaults to true, so the turn-off dialog can be shown until it is set to false.
     */
    fun shouldShowTurnOffLiveInAppNotificationDialog(): Boolean {
        return getValue("ECAUCTION_PREF_TURN_OFF_LIVE_IN_APP_NOTIFY_DIALOG", true)
    }

    fun clearTurnOffLiveInAppNotificationDialog() {
        removeValue("ECAUCTION_PREF_TURN_OFF_LIVE_IN_APP_NOTIFY_DIALOG")
    }

    /**
     * A null or empty id is ignored, so clearMyAuctionCmsBannerShowedAndClose is the only way to
     * clear the stored id.
     */
    fun setMyAuctionCmsBannerShowedAndClose(id: String?) {
        if (id.isNullOrEmpty().not()) {
            setValue("ECAUCTION_PREF_MY_AUCTION_CMS_BANNER", id)
        }
    }

    fun clearMyAuctionCmsBannerShowedAndClose() {
        removeValue("ECAUCTION_PREF_MY_AUCTION_CMS_BANNER")
    }

    /**
     * True only when the id equals the stored one. The comparison uses "" as the default, so a
     * null id never matches.
     */
    fun isMyAuctionCmsBannerShowedAndClose(id: String?): Boolean {
        return getValue("ECAUCTION_PREF_MY_AUCTION_CMS_BANNER", "") == id
    }

    /**
     * Null is stored as "". isNeedToShowDeliveryAnnouncement never accepts "" as a key, so this
     * works as "nothing announced".
     */
    @JvmStatic
    fun setLastDeliveryAnnouncement(key: String?) {
        setValue("ECAUCTION_MAINPOST_DELIVERY_LAST_ANNOUNCE_KEY", key ?: "")
    }

    /**
     * An empty key never shows. Any other key shows until it becomes the last announced key.
     */
    @JvmStatic
    fun isNeedToShowDeliveryAnnouncement(key: String): Boolean {
        if (key.isNotEmpty()) {
            val lastAnnounceKey = getValue("ECAUCTION_MAINPOST_DELIVERY_LAST_ANNOUNCE_KEY", "")
            return lastAnnounceKey != key
        }

        return false
    }

    /**
     * If the key holds another type, it is removed first and the boolean is put again.
     */
    @JvmStatic
    fun setItemPageNeedReminderAnimation(isNeed: Boolean) {
        try {
            sharedPreference.edit().putBoolean("ECAUCTION_PREF_ITEMPAGE_REMINDER", isNeed).apply()
        } catch (ex: ClassCastException) {
            removeValue("ECAUCTION_PREF_ITEMPAGE_REMINDER")
            sharedPreference.edit().putBoolean("ECAUCTION_PREF_ITEMPAGE_REMINDER", isNeed).apply()
        }
    }

    /**
     * Defaults to true. A value of the wrong type is removed and also read as true.
     */
    @JvmStatic
    fun isItemPageNeedReminderAnimation(): Boolean {
        return try {
            sharedPreference.getBoolean("ECAUCTION_PREF_ITEMPAGE_REMINDER", true)
        } catch (ex: ClassCastException) {
            removeValue("ECAUCTION_PREF_ITEMPAGE_REMINDER")
            true
        }
    }

    fun getPostLocationHistory(): FilterDataModel.LocationType? {
        val json = sharedPreference.getString("POST_LOCATION_HISTORY_KEY", null)
        // Unlike the payment and delivery getters, a missing key returns null here without calling
        // fromJson.
        return if (json != null) fromJson<FilterDataModel.LocationType>(json, object: TypeReference<FilterDataModel.LocationType>() {})
        else  null
    }

    fun clearPostLocationHistory() {
        removeValue("POST_LOCATION_HISTORY_KEY")
    }

    @JvmStatic
    fun pushPostLocationHistory(location: FilterDataModel.LocationType) {
        // Overwrites the single stored location; there is no history beyond the latest value.
        val locationJson = toJson(location)
        val editor = editor
        editor.putString("POST_LOCATION_HISTORY_KEY", locationJson)
        editor.apply()
    }

    fun getPostPaymentHistory(): ECPaymentPickerItem? {
        val json = sharedPreference.getString("POST_PAYMENT_HISTORY_KEY", "")
        return fromJson(json, object : TypeReference<ECPaymentPickerItem>() {})
    }

    fun clearPostPaymentHistory() {
        removeValue("POST_PAYMENT_HISTORY_KEY")
    }

    @JvmStatic
    fun pushPostPaymentHistory(payment: ECPaymentPickerItem) {
        val paymentJson = toJson(payment)
        val editor = editor
        editor.putString("POST_PAYMENT_HISTORY_KEY", paymentJson)
        editor.apply()
    }

    fun getPostDeliveryHistory(): ECDeliveryPickerItem? {
        val json = sharedPreference.getString("POST_DELIVERY_HISTORY_KEY", "")
        return fromJson(json, object : TypeReference<ECDeliveryPickerItem>() {})
    }

    fun clearPostDeliveryHistory() {
        removeValue("POST_DELIVERY_HISTORY_KEY")
    }

    @JvmStatic
    fun pushPostDeliveryHistory(delivery: ECDeliveryPickerItem) {
        val delivery_json = toJson(delivery)
        val editor = editor
        editor.putString("POST_DELIVERY_HISTORY_KEY", delivery_json)
        editor.apply()
    }

    /**
     * The stored form is "<key>_<pos>" and must split into exactly two parts. Example: "banner_3"
     * gives ("banner", 3); a key that itself contains "_" gives null.
     */
    fun getLandingComponentSwipeMaxPos(): androidx.core.util.Pair<String, Int>? {
        val posStr = getValue("hot_hit_scroll_pos", null)
        if (posStr != null) {
            val posArray = posStr.split("_")
            if (posArray.size == 2) {
                val compKey = posArray[0]
                val pos = posArray[1].toInt()
                return androidx.core.util.Pair(compKey, pos)
            }
        }
        return null
    }

    /**
     * Null is passed to setValue as a null string, and getLandingComponentSwipeMaxPos reads that
     * as absent.
     */
    fun setLandingComponentSwipeMaxPos(pos: androidx.core.util.Pair<String, Int>?) {
        val posStr = if (pos != null) pos.first + "_" + pos.second else null
        setValue("hot_hit_scroll_pos", posStr)
    }

    /**
     * Stored as given, with no parsing; the getter returns null until it is set.
     */
    @JvmStatic
    fun setSwitchPropertyRewardDailyOutDataTime(dataTime: String) {
        val editor = editor
        editor.putString("pref_switch_property_reward_daliy_out", dataTime)
        editor.apply()
    }

    @JvmStatic
    val switchPropertyRewardDailyOutDataTime: String?
        get() = sharedPreference.getString("pref_switch_property_reward_daliy_out", null)

    @JvmStatic
    fun setSwitchPropertyRewardRewarded(rewarded: Boolean) {
        val editor = editor
        editor.putBoolean("pref_switch_property_reward_rewarded", rewarded)
        editor.apply()
    }

    @JvmStatic
    fun isSwitchPropertyRewardRewarded(): Boolean {
        return sharedPreference.getBoolean("pref_switch_property_reward_rewarded", false)
    }

    fun clearSwitchPropertyRewardRewarded() {
        removeValue("pref_switch_property_reward_rewarded")
    }

    fun clearSwitchPropertyRewardDailyOutDataTime() {
        removeValue("pref_switch_property_reward_daliy_out")
    }

    fun setMetroExpressLocation(latitude: Double, longitude: Double) {
        val editor = editor
        editor.putString("ECAUCTION_PREF_METROEXPRESS_LOCATION", latitude.toString() + "," + longitude.toString())
        editor.apply()
    }

    fun getMetroExpressLocation(): Location? {
        val location = sharedPreference.getString("ECAUCTION_PREF_METROEXPRESS_LOCATION", "")
        // An empty stored value splits into one empty string, so the first check fails and index 1
        // is never read. Example: "25.0,121.5" gives a Location with those coordinates.
        location?.split(",").let { locationArray ->
            if (locationArray != null && locationArray[0].isNotEmpty() && locationArray[1].isNotEmpty()) {
                val userlocation = Location("MetroExpress")
                userlocation.latitude = locationArray[0].toDouble()
                userlocation.longitude = locationArray[1].toDouble()
                return userlocation
            }
        }
        return null
    }

    fun setHasMetroExpressLocationUpdateDialogueDisplayed(show: Boolean) {
        val editor = editor
        editor.putBoolean("ECAUCTION_PREF_DISPLAY_METRO_EXPRESS_LOCATION_UPDATE", show)
        editor.apply()
    }

    fun hasMetroExpressLocationUpdateDialogueDisplayed(): Boolean {
        return sharedPreference.getBoolean("ECAUCTION_PREF_DISPLAY_METRO_EXPRESS_LOCATION_UPDATE", false)
    }

    fun clearHasMetroExpressLocationUpdateDialogueDisplayed() {
        removeValue("ECAUCTION_PREF_DISPLAY_METRO_EXPRESS_LOCATION_UPDATE")
    }
    /**
     * Defaults to "dev" when nothing is stored; use hasEnvironmentSetting to tell a stored value
     * from this default.
     */
    fun getEnvironmentSetting(): String? {
        return getValue("pref_api_shoppingcart_env", "dev")
    }

    fun setEnvironmentSetting(environmentSetting: String?) {
        setValue("pref_api_shoppingcart_env", environmentSetting)
    }

    /**
     * Stored only in the encrypted store under the caller's key. If that store could not be
     * created, the write is dropped.
     */
    fun setStreamRelayKey(
        preferenceKey: String,
        streamRelayKey: String?
    ) {
        setEncryptValue(preferenceKey, streamRelayKey)
    }

    /**
     * Returns null when nothing is stored or the encrypted store is unavailable.
     */
    fun getStreamRelayKey(
        preferenceKey: String
    ): String? {
        return getEncryptValue(preferenceKey, null)
    }

    /**
     * Removes every key in ECConstants.STREAM_RELAY_PREF_KEYS in one edit with a single apply().
     */
    fun clearStreamRelayKeys() {
        encryptEditor?.let {
            for (key in ECConstants.STREAM_RELAY_PREF_KEYS) {
                it.remove(key)
            }
            it.apply()
        }
    }

    fun getPrefLeakCanaryEnabledState(): Boolean {
        return getValue("pref_leak_canary2", true)
    }

    /**
     * Always false in QA builds. Otherwise it returns true once for each new startTime and records
     * it. Example: stored "A", call with "B" gives true and stores "B"; a second call with "B"
     * gives false.
     */
    fun isEnableLandingPopup(startTime: String?): Boolean {
        if (!(ECSuperEnvironment.getBuildType().isNotQa && startTime != getValue("ECAUCTION_PREF_LANDING_POPUP", ""))) {
            return false
        }
        setEnableLandingPopup(startTime)
        return true
    }

    fun setSurveyId(surveyId: Int) {
        val editor = editor
        editor.putInt("ECAUCTION_PREF_SURVEY_ID", surveyId)
        editor.apply()
    }

    fun getSurveyId(): Int {
        // -1 means no survey id has been stored.
        return sharedPreference.getInt("ECAUCTION_PREF_SURVEY_ID", -1)
    }

    fun clearSurveyId() {
        removeValue("ECAUCTION_PREF_SURVEY_ID")
    }

    /**
     * Clears the category, delivery, location and payment post histories. It also resets the last
     * delivery announcement to "", so the next non-empty announcement key will show.
     */
    fun clearSellerPostSetting() {
        clearPostCategoryHistory()
        clearPostDeliveryHistory()
        clearPostLocationHistory()
        clearPostPaymentHistory()
        setLastDeliveryAnnouncement("")
    }

    /**
     * The key is suffixed with the guid (a null guid adds nothing); a missing key gives null
     * without calling fromJson.
     */
    fun getStreamFavoriteCategoryList(guid: String?) =
        sharedPreference.getString("ECAUCTION_FAVORITE_CATEGORY_KEY" + guid.orEmpty(), null)?.let {
            fromJson(
                it,
                object : TypeReference<ArrayList<Int>>() {})
        }

    fun pushStreamFavoriteCategoryList(
        categoryIds: ArrayList<Int>,
        guid: String?
    ) {
        val stringData = toJson(categoryIds)
        val editor = editor
        editor.putString("ECAUCTION_FAVORITE_CATEGORY_KEY" + guid.orEmpty(), stringData)
        editor.apply()
    }

    fun clearStreamFavoriteCategoryList(guid: String?) =
        removeValue("ECAUCTION_FAVORITE_CATEGORY_KEY" + guid.orEmpty())

    val liveBroadcastingPostAgreementState: Boolean
        get() = getValue("ECAUCTION_PREF_LIVE_BROADCASTING_POST_POLICY_AGREEMENT_KEY", false)

    /**
     * The stored value is a Long under this key, and the getter returns 0 when nothing is stored.
     */
    var lastNpsDialogDisplayedTimestampInEpochMillis: Long
        get() = getValue("ECAUCTION_LAST_NPS_DIALOG_DISPLAYED_TIMESTAMP", 0L)
        set(timestampInEpochSeconds) = setValue("ECAUCTION_LAST_NPS_DIALOG_DISPLAYED_TIMESTAMP", timestampInEpochSeconds)

    fun setLiveBroadcastingPostAgreementState(agreed: Boolean) {
        setValue("ECAUCTION_PREF_LIVE_BROADCASTING_POST_POLICY_AGREEMENT_KEY", agreed)
    }

    fun hasEverQualifiedForStickerRafflePoints(): Boolean =
        getValue(
            "ECAUCTION_PREF_QUALIFIED_FOR_STICKER_RAFFLE_POINTS_KEY",
            false
        )

    fun clearQualifiedForStickerRafflePoints() {
        removeValue("ECAUCTION_PREF_QUALIFIED_FOR_STICKER_RAFFLE_POINTS_KEY")
    }

    fun hasEverQualifiedForNewRegisterRafflePoints(): Boolean =
        getValue(
            "ECAUCTION_PREF_QUALIFIED_FOR_NEW_REGISTER_RAFFLE_POINTS_KEY",
            false
        )

    fun clearQualifiedForNewRegisterRafflePoints() {
        removeValue("ECAUCTION_PREF_QUALIFIED_FOR_NEW_REGISTER_RAFFLE_POINTS_KEY")
    }

    fun hasSyncedNotificationPreferences(): Boolean =
        getValue("ECAUCTION_PREF_HAS_SYNCED_NOTIFICATION_PREFERENCES", false)

    fun setHasSyncedNotificationPreferences() =
        setValue("ECAUCTION_PREF_HAS_SYNCED_NOTIFICATION_PREFERENCES", true)

    fun setQualifiedForStickerRafflePoints() {
        setValue("ECAUCTION_PREF_QUALIFIED_FOR_STICKER_RAFFLE_POINTS_KEY", true)
    }

    fun setQualifiedForNewRegisterRafflePoints() {
        setValue("ECAUCTION_PREF_QUALIFIED_FOR_NEW_REGISTER_RAFFLE_POINTS_KEY", true)
    }

    /**
     * Blocks when a time is stored and lies within 7 days of now in either direction. Example:
     * shown 3 days ago blocks; shown 8 days ago does not.
     */
    private fun shouldBlockNotificationLauncher(lastShownTimestamp: Long): Boolean =
        lastShownTimestamp != 0L &&
                abs(lastShownTimestamp - System.currentTimeMillis()) <= SEVEN_DAYS_IN_MILLIS

    /**
     * Each action type's value is used as its own key, so the 7-day spacing is tracked separately
     * for each action.
     */
    fun setNotificationLauncherShownTimestampBy(actionType: NotificationLauncher.ActionType) =
        setValue(actionType.value, System.currentTimeMillis())

    /**
     * A missing key reads as 0, which never blocks, so an action type that has never been shown is
     * allowed.
     */
    fun isTimeToShowNotificationLauncherOf(actionType: NotificationLauncher.ActionType): Boolean =
        !shouldBlockNotificationLauncher(getValue(actionType.value, 0L))

    @JvmStatic
    fun updatePrefNotificationEnabledMostSignificantBit() =
        setValue(
            "pref_notification_enabled_most_significant_bit",
            ECNotificationManager.getInstance().getNotificationEnableMostSignificantBit()
        )

    /**
     * The default depends on whether pref_notification_enabled was ever stored: 0b1010 when it
     * was, 0 when it was not. A stored bit value always wins.
     */
    @JvmStatic
    fun getPrefNotificationEnabledMostSignificantBit(): Int =
        if (sharedPreference.contains("pref_notification_enabled")) {
            getValue("pref_notification_enabled_most_significant_bit", /* default= */ 0b1010)
        } else {
            getValue("pref_notification_enabled_most_significant_bit", /* default= */ 0)
        }

    fun setPrefNotificationCmsTopicIdStatus(enable: Boolean) {
        val editor = editor
        editor.putBoolean("pref_notification_cms_topicid", enable)
        editor.apply()
    }

    fun setPrefNotificationCmsTopicIdPpStatus(enable: Boolean) {
        val editor = editor
        editor.putBoolean("pref_notification_cms_topicid_pp", enable)
        editor.apply()
    }

    /**
     * 604,800,000 ms. It is read at call time by shouldBlockNotificationLauncher, after the object
     * has finished initialising.
     */
    private val SEVEN_DAYS_IN_MILLIS = TimeUnit.DAYS.toMillis(7)

    /**
     * The typed setValue overloads share one pattern: on ClassCastException, the key is removed in
     * one edit and the value is put again in a second edit.
     */
    private fun setValue(key: String, value: Boolean) {
        try {
            editor.putBoolean(key, value).apply()
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            editor.putBoolean(key, value).apply()
        }
    }

    /**
     * The typed getValue overloads share one pattern: a value stored with another type throws
     * ClassCastException, so the key is removed and the default returned. The next setValue then
     * writes the right type.
     */
    private fun getValue(key: String, defaultValue: Boolean): Boolean {
        return try {
            sharedPreference.getBoolean(key, defaultValue)
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            defaultValue
        }
    }

    private fun setValue(key: String, value: Float) {
        try {
            editor.putFloat(key, value).apply()
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            editor.putFloat(key, value).apply()
        }
    }

    private fun getValue(key: String, defaultValue: Float): Float {
        return try {
            sharedPreference.getFloat(key, defaultValue)
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            defaultValue
        }
    }

    private fun setValue(key: String, value: Long) {
        try {
            editor.putLong(key, value).apply()
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            editor.putLong(key, value).apply()
        }
    }

    private fun getValue(key: String, defaultValue: Long): Long {
        return try {
            sharedPreference.getLong(key, defaultValue)
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            defaultValue
        }
    }

    private fun setValue(key: String, value: String?) {
        try {
            editor.putString(key, value).apply()
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            editor.putString(key, value).apply()
        }
    }

    /**
     * Returns defaultValue for a missing key, so callers that pass a non-null default get a
     * non-null result unless a null string was stored.
     */
    private fun getValue(key: String, defaultValue: String?): String? {
        return try {
            sharedPreference.getString(key, defaultValue)
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            defaultValue
        }
    }

    private fun setValue(key: String, value: Int) {
        try {
            editor.putInt(key, value).apply()
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            editor.putInt(key, value).apply()
        }
    }

    private fun getValue(key: String, defaultValue: Int): Int {
        return try {
            sharedPreference.getInt(key, defaultValue)
        } catch (ex: ClassCastException) {
            editor.remove(key).apply()
            defaultValue
        }
    }

    /**
     * The flag is stored as the string "true", not as a boolean, so only that exact string counts.
     */
    @JvmStatic
    fun hasPassed2ndLoginChallenge() =
        sharedPreference.getString("ECAUCTION_PREF_2LC_KEY", "") == "true"

    @JvmStatic
    fun setPassed2ndLoginChallenge() {
        val editor = editor
        editor.putString("ECAUCTION_PREF_2LC_KEY", "true")
        editor.apply()
    }

    fun clear2ndLoginChallengeCheckStatus() = removeValue("ECAUCTION_PREF_2LC_KEY")

    @JvmStatic
    fun saveAccountEcid(ecid: ECAccountEcid?) {
        val accountEcidstring = toJson(ecid)
        val editor = editor
        editor.putString("ECAUCTION_PREF_ECID_KEY", accountEcidstring)
        editor.apply()
    }

    @JvmStatic
    fun getAccountEcid(): ECAccountEcid? {
        val accountEcidstirng = sharedPreference.getString("ECAUCTION_PREF_ECID_KEY", "")
        // Null or empty stored JSON gives null without calling fromJson.
        return if (accountEcidstirng.isNullOrEmpty()) null else fromJson<ECAccountEcid>(accountEcidstirng, object: TypeReference<ECAccountEcid>() {})
    }

    fun clearAccountEcid() {
        removeValue("ECAUCTION_PREF_ECID_KEY")
    }

    /**
     * Removes every default-preferences key that contains keyPrefix anywhere in its name, not only
     * at the start. Each match is removed with its own apply().
     */
    fun clearKeyAndValues(keyPrefix: String) {
        for ((key, _) in sharedPreference.all) {
            Log.d("PreferenceUtil Key", key)
            if (key.contains(keyPrefix)) {
                removeValue(key)
            }
        }
    }

    @get:StyleRes
    var themeId: Int
        get() {
            val themeId = getValue("app_theme_id", R.style.Theme_ECAuction_Default)
            // Only the Event style survives a read; any other stored id, or none, maps to Default.
            return if (R.style.Theme_ECAuction_Event == themeId) R.style.Theme_ECAuction_Event else R.style.Theme_ECAuction_Default
        }
        set(@StyleRes themeId) {
            setValue("app_theme_id", themeId)
        }
}
