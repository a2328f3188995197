/*
 * Holds the module's feature flags and experiment buckets, and reads them from a remote config
 * held through a weak reference. setUp registers the module's config domain and a listener. When
 * setup finishes, the listener stores the domain config, logs each enabled experiment and then
 * marks those buckets active. Until then, or once the reference is cleared, bucket checks,
 * endpoints and the questionnaire config give false, empty or null. enableFeaturesByDefault resets
 * the flags and sets per-property defaults, and the extension functions at the end map an
 * ItemCellBucket to its layout resources.
 */
package com.yahoo.mobile.client.android.monocle.manager

import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.mobile.client.android.monocle.BuildConfig
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils
import java.lang.ref.WeakReference
import org.json.JSONObject
import android.content.Context
import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.monocle.R

object MNCConfigManager {

    private const val CONFIG_DOMAIN: String = "com.yahoo.mobile.client.android.monocle"
    private const val MODULE_VERSION: String = "9.1.0"
    /**
     * Each entry pairs a config key with the value that selects it. Several entries share a key,
     * so a config value can enable at most one of them; for example, emo_bucket set to "lowtext"
     * enables only ItemViewLowText.
     */
    enum class MNCBucket(val bucketName: String, val experimentName: String) {
        SmartCollectionDdControl("test_sc_enter", "uniSC"),
        SmartCollectionDdTest("test_sc_enter", "comboSC"),
        ItemViewLowText("emo_bucket", "lowtext"),
        ItemViewHighCell("emo_bucket", "highcell"),
        PriceCompareControl("emo_bucket", "compareprice_control"),
        PriceCompareHasYPromo("emo_bucket", "compareprice_hasYpromo"),
        PriceCompareNoYPromo("emo_bucket", "compareprice_noYpromo");

        companion object {
            /**
             * Does a linear search over all entries for an exact match on both names; a null
             * argument matches nothing, since every entry's names are non-null.
             */
            fun fromValue(bucketName: String?, experimentName: String?): MNCBucket? {
                return values().firstOrNull { bucket ->
                    bucket.bucketName == bucketName && bucket.experimentName == experimentName
                }
            }
        }
    }

    /**
     * These flags are plain mutable state; resetFeatures and enableFeaturesByDefault overwrite all
     * of them except the const below, and some reset values differ from these initializers
     * (isEnableMetroExpress becomes false).
     */
    var isEnableEventBanner: Boolean = true
    var isEnableMetroExpress: Boolean = true
    var isEnableCouponCode: Boolean = true
    var isEnableCouponDd: Boolean = false
    var isEnableFilterBarPromoButton: Boolean = false
    var isEnablePrismV2: Boolean = true
    var isEnableHilifeShipmentFreeTag: Boolean = false
    /**
     * The setter prefetches on every assignment of true, even when the flag was already true;
     * assigning false only stores it.
     */
    var isEnableSmartCollection: Boolean = false
        set(isEnable){
            field = isEnable
            if(isEnable){
                MNCSmartCollectionDataManager.prefetch()
            }
        }
    /**
     * A compile-time constant, so unlike the flags above it cannot be switched at runtime.
     */
    const val isEnableComboSmartCollectionDd: Boolean = false

    var isEnableTrackButton: Boolean = false

    private var configManager: ConfigManager? = null
    private val activeBuckets = mutableSetOf<MNCBucket>()
    private var cachedQuestionnaireConfig: MNCQuestionnaireConfig? = null

    /**
     * Returns the object itself so Java callers can reach it through a static method.
     */
    @JvmStatic
    fun getInstance(): MNCConfigManager {
        return this
    }

    /**
     * Returns null when setUp has not finished or the weakly held config has been collected.
     */
    private fun getBucketValue(name: String): String?{
        return configRef?.get()?.getString(name)
    }

    /**
     * Endpoints that the remote config puts in place of the host environment's ("endpoints":
     * {"uther": ..., "prism": ..., ...}); empty where it names none.
     */
    private fun getEndPoint(name: String): String = getConfigForFeature("endpoints")?.optString(name).orEmpty()

    /**
     * Each access reads the config again, so a value can change between reads; the result is empty
     * before setup finishes.
     */
    val utherEndPoint: String get() = getEndPoint("uther")
    val prismEndPoint: String get() = getEndPoint("prism")
    val prismEndPointV2: String get() = getEndPoint("prismV2")
    val imageSearchEndPoint: String get() = getEndPoint("imageSearch")
    val gqlEndPoint: String get() = getEndPoint("gql")
    val feebeeEndPoint: String get() = getEndPoint("feebee")

    private fun getConfigForFeature(featureName: String): JSONObject?{
        return configRef?.get()?.getJSONObject(featureName)
    }

    /**
     * True only when the config value for the bucket's key equals its experiment name; a missing
     * config gives null, which never matches.
     */
    private fun isBucketEnabled(bucket: MNCBucket): Boolean{
        return getBucketValue(bucket.bucketName) == bucket.experimentName
    }

    /**
     * Set iteration follows insertion order, so when addActiveBucket has added two buckets with
     * the same key, the earlier one is returned.
     */
    fun getActiveBucket(bucketName: String): MNCBucket?{
        return activeBuckets.firstOrNull { bucket -> bucket.bucketName == bucketName }
    }

    /**
     * LowText is checked first, so if both item-view buckets are active, LowText wins; with
     * neither active the result is Control.
     */
    internal fun getItemCellBucket(): ItemCellBucket{
        return when{
            isActiveBucket(MNCBucket.ItemViewLowText) -> ItemCellBucket.LowText
            isActiveBucket(MNCBucket.ItemViewHighCell) -> ItemCellBucket.HighCell
            else -> ItemCellBucket.Control
        }
    }

    /**
     * Requires the Auction property and one of the two promo buckets; PriceCompareControl alone
     * gives false.
     */
    val isEnablePriceComparison: Boolean
        get() = (MonocleEnvironment.appProperty == MNCAppProperty.Auction &&
        (isActiveBucket(MNCBucket.PriceCompareHasYPromo) || isActiveBucket(MNCBucket.PriceCompareNoYPromo)))


    /**
     * Both bounds are strict. A missing config, start or end time gives false, so the
     * questionnaire shows only while the current time lies strictly between the two parsed times.
     */
    val isEnableQuestionnaire: Boolean
        get(){
            val questionnaireConfig = this.questionnaireConfig ?: return false
            val currentTimeMillis = System.currentTimeMillis()
            val startTime = questionnaireConfig.startTime ?: return false
            val endTime = questionnaireConfig.endTime ?: return false
            return questionnaireConfig.isValid() && DateTimeUtils.getTimeForISO8601(startTime) < currentTimeMillis &&
                    DateTimeUtils.getTimeForISO8601(endTime) > currentTimeMillis
        }

    fun isActiveBucket(bucket: MNCBucket): Boolean{
        return activeBuckets.contains(bucket)
    }

    /**
     * Logs on every call, including a repeated add, using the experiment name.
     */
    fun addActiveBucket(bucket: MNCBucket){
        activeBuckets.add(bucket)
        logExperiment(bucket.experimentName)
    }

    /**
     * Removes every bucket that shares the key; "emo_bucket" clears all five item-view and
     * price-compare entries at once.
     */
    fun removeActiveBucket(bucketName: String){
        activeBuckets.removeAll{ bucket -> bucket.bucketName == bucketName }
    }

    /**
     * Only adds buckets, so buckets added earlier stay active; the set ignores duplicates.
     */
    private fun loadActiveBuckets(){
        MNCBucket.values().forEach { bucket ->
            if (isBucketEnabled(bucket)) {
                activeBuckets.add(bucket)
            }
        }
    }

    /**
     * Setting isEnableSmartCollection to false goes through its setter but does not prefetch.
     */
    private fun resetFeatures(){
        isEnableTrackButton = false
        isEnableEventBanner = true
        isEnableMetroExpress = false
        isEnableCouponCode = true
        isEnableCouponDd = false
        isEnableFilterBarPromoButton = false
        isEnablePrismV2 = true
        isEnableHilifeShipmentFreeTag = false
        isEnableSmartCollection = false
    }

    /**
     * Reset runs first, so earlier flag values never leak across properties. Sas turns on smart
     * collection, which prefetches through the setter; Auction turns on four flags; any other
     * property keeps the reset values.
     */
    internal fun enableFeaturesByDefault(property: MNCAppProperty){
        resetFeatures()
        when(property){
            MNCAppProperty.Sas -> {
                this.isEnableSmartCollection = true
            }
            MNCAppProperty.Auction -> {
                this.isEnableTrackButton = true
                this.isEnableMetroExpress = true
                this.isEnableCouponDd = true
                this.isEnableFilterBarPromoButton = true
            }
            else -> {
            }
        }
    }

    val isDebug: Boolean
        get() {
            return BuildConfig.BUILD_TYPE == "debug"
        }

    val isFunctionalTest: Boolean
        get() {
            // Only the exact string "true" counts; a missing property gives null and so false.
            return "true" == System.getProperty("functionalTest")
        }

    /**
     * Sends one BucketTest event with no space id and an empty search condition, tagged with the
     * experiment name.
     */
    private fun logExperiment(experimentName: String) {
        val trackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.None)
        }

        TrackEventName.BucketTest
                .createEvent(trackingParams, MNCSearchConditionData())
                .withBucketName(experimentName)
                .send()
    }

    val isRelease: Boolean
        get() {
            return BuildConfig.BUILD_TYPE == "release"
        }

    /**
     * Active buckets and the config reference are filled only in onSetupFinished; the error and
     * experiment-load callbacks do nothing, so a failed setup leaves every bucket inactive.
     */
    fun setUp(configManager: ConfigManager) {
        this.configManager = configManager
        configManager.registerSdkIntoYconfig(CONFIG_DOMAIN, MODULE_VERSION)
        configManager.registerListener(object : ConfigManagerEventListener {

            override fun onError(error: ConfigManagerError) {
            }

            override fun onSetupFinished() {
                val config = configManager.getDomainConfig(CONFIG_DOMAIN)
                // The reference is weak, so once the config is collected every reader falls back
                // to null, empty or false, while active buckets already loaded stay.
                configRef = WeakReference(config)

                logExperimentIfNeeded()
                // Each enabled bucket is logged once, by experimentName above; here it is only
                // made active.
                loadActiveBuckets()
            }

            override fun onLoadExperiments() {

            }
        })
    }

    // Cached only once a valid config has been read
    val questionnaireConfig: MNCQuestionnaireConfig? get() {
        // A cached value is returned even after the config changes or its reference is cleared,
        // while an absent or invalid config is read again on each access.
        cachedQuestionnaireConfig?.let { return it }
        val questionnaireJson = getConfigForFeature("questionnaire") ?: return null
        // optString gives an empty string for a missing key rather than null, so any gap is left
        // to isValid to reject.
        val queriedConfig = MNCQuestionnaireConfig(
                questionnaireJson.optString("id"),
                questionnaireJson.optString("startTime"),
                questionnaireJson.optString("endTime"),
                questionnaireJson.optString("url"),
                questionnaireJson.optString("title"),
                questionnaireJson.optString("subtitle"))
        if(queriedConfig.isValid()){
            cachedQuestionnaireConfig = queriedConfig
            return queriedConfig
        }
        return null
    }

    /**
     * Public and not guarded against repeats, so each call re-logs every enabled bucket; it does
     * nothing before a config is held.
     */
    fun logExperimentIfNeeded() {
        if(configRef?.get() == null){
            return
        }

        MNCBucket.values().forEach { bucket ->
            if(isBucketEnabled(bucket)){
                logExperiment(bucket.experimentName)
            }
        }

    }

    private var configRef: WeakReference<Config>? = null
}

/**
 * Module config manager
 */

/**
 * Get grid layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.gridLayout(): Int {
    // Each of the three buckets maps to its own grid layout.
    return when (this) {
        ItemCellBucket.Control -> R.layout.ymnc_item_srp_grid_common
        ItemCellBucket.LowText -> R.layout.ymnc_item_srp_grid_common_lowtext
        ItemCellBucket.HighCell -> R.layout.ymnc_item_srp_grid_common_highcell
    }
}

/**
 * Get list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.listLayout(context: Context): Int {
    // Control switches to the high-cell layout when the font scale exceeds 1; a scale of 1.15
    // gives the high-cell layout, while 1.0 gives the common one.
    return when (this) {
        ItemCellBucket.Control -> {
            if (context.resources.configuration.fontScale > 1) {
                R.layout.ymnc_item_srp_list_common_highcell
            } else {
                R.layout.ymnc_item_srp_list_common
            }
        }
        ItemCellBucket.LowText -> R.layout.ymnc_item_srp_list_common_lowtext
        ItemCellBucket.HighCell -> R.layout.ymnc_item_srp_list_common_highcell
    }
}

/**
 * Get campaign dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.campaignDDListLayout(): Int {
    // Control and LowText share the plain campaign layout, and only HighCell gets its own variant;
    // the following functions follow the same split.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_campaign_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_campaign_list_highcell
    }
}

/**
 * Get coupon dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.couponDDListLayout(): Int {
    // HighCell alone selects the high-cell coupon layout.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_coupon_list
        ItemCellBucket.HighCell -> R.layout.ymnc_dd_coupon_list_highcell
    }
}

/**
 * Get event dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.eventDDListLayout(): Int {
    // HighCell alone selects the high-cell event layout.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_event_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_event_list_highcell
    }
}

/**
 * Get promotion dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.promotionDDListLayout(): Int {
    // HighCell alone selects the high-cell promotion layout.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_promotion_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_promotion_list_highcell
    }
}

/**
 * Get related store dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.relatedStoreDDListLayout(): Int {
    // HighCell alone selects the high-cell related-store layout.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_related_store_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_related_store_list_highcell
    }
}

/**
 * Get related store social pack dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.relatedStoreSocialPackDDListLayout(): Int {
    // HighCell alone selects the high-cell social-pack layout.
    return when (this) {
        ItemCellBucket.Control,
        ItemCellBucket.LowText -> R.layout.ymnc_dd_related_store_social_pack_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_related_store_social_pack_list_highcell
    }
}
