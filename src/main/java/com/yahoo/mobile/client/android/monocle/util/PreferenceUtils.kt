package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import java.util.concurrent.TimeUnit

/**
 * File access wrapper class
 */
object PreferenceUtils {
    private const val YMNC_PERMISSION = "ymnc_permission"
    private const val YMNC_FEATURECUE_PREFIX = "ymnc_featurecue"
    private const val YMNC_QUESTIONNAIRE_PREFIX = "ymnc_questionnaire_display"
    private const val YMNC_IMAGE_SEARCH = "ymnc_imagesearch"
    private const val YMNC_SHARE_PREFERENCE = "ymnc_share_preference"
    private const val YMNC_SMART_COLLECTION_THEME_CONFIG = "ymnc_smart_collection_theme_config"

    /**
     * Whether has ever request camera permission.
     */
    var everRequestCameraPermission: Boolean by BooleanValue(YMNC_PERMISSION, "ymnc_ever_request_camera_permission", false)

    /**
     * Whether has ever request SDCard permission.
     */
    var everRequestSdcardPermission: Boolean by BooleanValue(YMNC_PERMISSION, "ymnc_ever_request_sdcard_permission", false)

    /**
     * The current using ModelInfo file.
     */
    internal var imageSearchModelInfo: ModelInfo? by ObjectValue(ModelInfo::class.java, YMNC_IMAGE_SEARCH, "ymnc_imagesearch_model_info")

    /**
     * The latest ModelInfo file.
     */
    internal var imageSearchLatestModelInfo: ModelInfo? by ObjectValue(ModelInfo::class.java, YMNC_IMAGE_SEARCH, "ymnc_imagesearch_latest_model_info")

    /**
     * The latest SmartCollection Theme Configure.
     */
    internal var smartCollectionThemeConfig : MNCSmartCollectionThemeConfig? by StringCacheValue(MNCSmartCollectionThemeConfig::class.java, YMNC_SMART_COLLECTION_THEME_CONFIG, TimeUnit.HOURS.toMillis(1), YMNC_SMART_COLLECTION_THEME_CONFIG)
        /**
         * Internal members get module-mangled JVM names; these annotations keep the plain accessor
         * names for callers.
         */
        @JvmName("getSmartCollectionThemeConfig")
        get
        @JvmName("setSmartCollectionThemeConfig")
        set

    private const val SEARCH_HISTORY_VERSION = 2

    /**
     * A missing stored version reads as 1, so installs that never stored a version are treated as
     * format 1 and migrated.
     */
    private var searchHistoryVersion : Int by IntValue(YMNC_SHARE_PREFERENCE, "ymnc_search_history_version", 1)

    /**
     * History is scoped per app name and user guid. Without a user profile, all signed-out use
     * shares the "NOGUID" slot.
     */
    private fun getSearchHistoryKey() = MonocleEnvironment.let {
        "${it.appProperty.name}_${it.userProfile?.guid ?: "NOGUID"}"
    }

    @JvmStatic
    var searchHistoryList : String by StringValue(YMNC_SHARE_PREFERENCE, "") { getSearchHistoryKey() }

    @JvmStatic
    fun clearSearchHistory() {
        // The version is kept at the current format so the next migrateSearchHistoryIfNeed does
        // not run the migration again.
        YMNC_SHARE_PREFERENCE.getSharedPreference().edit().remove(getSearchHistoryKey()).apply()
        searchHistoryVersion = SEARCH_HISTORY_VERSION
    }

    /**
     * User Effect Display Mode.
     */
    @JvmStatic
    var userDisplayMode: MNCDisplayMode? by DisplayModeValue(YMNC_SHARE_PREFERENCE, "key_user_display_mode", null)

    /**
     * Whether the given feature cue has been already displayed to user or not.
     *
     * @return true if the given feature cue has been already displayed.
     */
    @JvmStatic
    fun isFeatureCueDisplayed(featureName: String): Boolean {
        // The prefix and feature name are joined without a separator.
        return YMNC_SHARE_PREFERENCE.getSharedPreference().getBoolean(YMNC_FEATURECUE_PREFIX + featureName, false)
    }

    /**
     * Mark the given feature cue as displayed to users.
     */
    @JvmStatic
    fun setIsFeatureCueDisplayed(featureName: String, isDisplayed: Boolean) {
        YMNC_SHARE_PREFERENCE.getSharedPreference().edit().putBoolean(YMNC_FEATURECUE_PREFIX + featureName, isDisplayed).apply()
    }

    /**
     * Whether the given Questionnaire has been already displayed to user or not.
     *
     * @return true if the given Questionnaire has been already displayed.
     */
    @JvmStatic
    fun isQuestionnaireDisplayed(questionnaireConfig: MNCQuestionnaireConfig): Boolean {
        return YMNC_SHARE_PREFERENCE.getSharedPreference().getBoolean(YMNC_QUESTIONNAIRE_PREFIX + questionnaireConfig.id, false)
    }

    /**
     * Mark the given Questionnaire as displayed to users.
     */
    @JvmStatic
    fun setIsQuestionnaireDisplayed(questionnaireConfig: MNCQuestionnaireConfig, isDisplayed: Boolean) {
        YMNC_SHARE_PREFERENCE.getSharedPreference().edit().putBoolean(YMNC_QUESTIONNAIRE_PREFIX + questionnaireConfig.id, isDisplayed).apply()
    }

    @JvmStatic
    fun migrateSearchHistoryIfNeed() {
        // Already at the current format, so there is nothing to move.
        if (searchHistoryVersion == SEARCH_HISTORY_VERSION) {
            return
        }

        // Format 1 kept history under the bare guid key. It moves to the app-scoped key and the
        // old entry is removed. Any other old version skips the move but is still marked current.
        if (searchHistoryVersion == 1) {
            val key = MonocleEnvironment.userProfile?.guid ?: "NOGUID"
            val existingSearchHistoryList = YMNC_SHARE_PREFERENCE.getSharedPreference().getString(key, "")
            // getString is a platform call and may return null, so fall back to empty history.
            searchHistoryList = existingSearchHistoryList ?: ""
            YMNC_SHARE_PREFERENCE.getSharedPreference().edit().remove(key).apply()
        }

        // Written only after the move, so a run that stops earlier repeats the migration.
        searchHistoryVersion = SEARCH_HISTORY_VERSION
    }

}
