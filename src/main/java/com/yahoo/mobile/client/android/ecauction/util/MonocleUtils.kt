/*
 * Sets up the Monocle search library for the auction app and keeps it in step with app state.
 * initMonocle builds one Params object with the delegates, the tracking bridge, the space IDs and
 * the host environment, then passes it to MonocleEnvironment.setup. After setup it reads the
 * config back to give the activity to the like delegate, and sets MNCConfigManager flags.
 * enableSearchDD can add a single native ad entry, built from the search keyword and category, to
 * a search condition's UI spec. updateMonocleProfile pushes the active account to Monocle as a
 * profile, or clears the profile when there is no usable account.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.search.MonocleLikeDelegate
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object MonocleUtils {

    /**
     * Remote config keys for the ad's two image URLs; each lookup below also passes a default URL.
     */
    private const val YCONFIG_BUYEE_MNC_AD_PRODUCT_URL = "buyeeMncAdProductUrl"
    private const val YCONFIG_BUYEE_MNC_AD_DESC_URL = "buyeeMncAdDescUrl"

    private fun buildBuyeeIntentNativeAds(conditionData: MNCSearchConditionData): MNCIntentNativeAds? {

        if (!FeatureControlUtils.isEnableBuyeeSearchDD()) {
            return null
        }

        val baseUrl = "shop.example"

        val baseUrlBuilder = Uri.Builder()
            .scheme("https")
            .authority(baseUrl)
            .appendPath("yahoo")
            .appendPath("auction")
            .appendQueryParameter("utm_source", "twy")

        // Blank or null keywords add no path segment. The keyword segment comes before the
        // category segment.
        if (!conditionData.keyword.isNullOrBlank()) {
            baseUrlBuilder.appendPath("query").appendPath(conditionData.keyword)
            baseUrlBuilder.appendQueryParameter("utm_medium", "twy_search_appa")
        }
        val categoryID = conditionData.category?.id
        if (!categoryID.isNullOrBlank()) {
            baseUrlBuilder.appendPath("category").appendPath(categoryID)
            // A category-only search gets the category medium, so exactly one utm_medium is added
            // whenever a keyword or a category is present. With neither, only utm_source is added.
            if (conditionData.keyword.isNullOrBlank()) {
                baseUrlBuilder.appendQueryParameter("utm_medium", "twy_category_appa")
            }
        }

        val buyeeUrl = baseUrlBuilder.build().toString()
        val productUrl = FeatureControlUtils.config.getLatestString(
            YCONFIG_BUYEE_MNC_AD_PRODUCT_URL,
            "https://cdn.example/apiv2/default/partner/tw_banner_top@2x.png"
        )
        val descUrl = FeatureControlUtils.config.getLatestString(
            YCONFIG_BUYEE_MNC_AD_DESC_URL,
            "https://cdn.example/apiv2/default/partner/tw_banner_down@2x.png"
        )
        val buyeeExtraData = Bundle()
        // Packs the built link, both image URLs, a fixed number, the "buyee" label and an empty
        // extras bundle.
        val buyeeAdData = MNCIntentNativeAds(
            10,
            buyeeUrl, productUrl,
            descUrl,
            "buyee",
            buyeeExtraData
        )
        return buyeeAdData
    }

    /**
     * Removes the current emo_bucket entry before adding the new one, so only one value stays
     * active. If fromValue returns null, nothing is added and the bucket is left removed.
     */
    private fun enablePriceCompareWithYahooPromotion(mgr: MNCConfigManager) {
        mgr.removeActiveBucket("emo_bucket")
        MNCConfigManager.MNCBucket.fromValue("emo_bucket", "compareprice_hasYpromo")?.let {
            mgr.addActiveBucket(it)
        }
    }

    /**
     * Store or seller scoped searches are left untouched.
     */
    fun enableSearchDD(conditionData: MNCSearchConditionData) {
        if (conditionData.isInStoreOrSeller()) {
            // Skip when searching within a store or seller
            return
        }
        val ads = buildBuyeeIntentNativeAds(conditionData)
        // When the flag is off, the existing intentNativeAds list is kept. Otherwise it is
        // replaced by a list holding only this entry.
        if (ads != null) {
            conditionData.uiSpec.intentNativeAds = listOf(ads)
        }
    }

    /**
     * Every setting has to be in Params before setup, because the config, the like delegate and
     * the MNCConfigManager flags are read or set only after that call.
     */
    fun initMonocle(activity: AppCompatActivity) {
        val monocleParams = MonocleEnvironment.Params().apply {
            appProperty = MNCAppProperty.Auction
            context = ContextRegistry.getApplicationContext()
            customUserAgent = getCustomUserAgent()
            metroExpressDelegate = MonocleMetroExpressDelegate
            imageLoader = AucEnvironment.getConfig().mncImageLoader
            // Maps each listing or no-result screen to the space ID sent with its analytics
            // events. The two merchant entries are mapped to 0.
            val spaceIdMap = hashMapOf(
                MNCSpaceId.SearchListing to 964316508L,
                MNCSpaceId.SearchNoResult to 964316510L,
                MNCSpaceId.SearchErrorPage to 964320779L,
                MNCSpaceId.CategoryListing to 964316498L,
                MNCSpaceId.HashtagListing to 964321006L,
                MNCSpaceId.BoothSearchListing to 964321104L,
                MNCSpaceId.BoothCategoryListing to 964321564L,
                MNCSpaceId.BoothHashtagListing to 964321150L,
                MNCSpaceId.BoothSearchNoResult to 964321105L,
                MNCSpaceId.SearchMerchantListing to 0L,
                MNCSpaceId.SearchMerchantNoResult to 0L
            )
            this.spaceIdMap = spaceIdMap
            // Routes Monocle's tracking calls to the app's analytics. logEvent and logScreenView
            // build the same parameter map and differ only in event type and trigger. Telemetry
            // and duration events go to FlurryTracker.
            trackingDelegate = object : MonocleEnvironment.IMNCTrackingDelegate {
                override fun logEvent(
                    name: String,
                    spaceId: Long,
                    fromUserInteraction: Boolean,
                    params: Map<String, Any?>?,
                    linkViews: List<Map<String, String>>?,
                    sdkName: String?
                ) {
                    val eventParamMap = EventParamMap.withDefaults()
                        .eventSpaceId(spaceId)
                        .userInteraction(fromUserInteraction)
                        .customParams(params)
                        .linkedViews(linkViews)
                        .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                        .sdkName(sdkName)

                    OathAnalytics.logEvent(
                        name,
                        Config.EventType.STANDARD,
                        Config.EventTrigger.UNCATEGORIZED,
                        eventParamMap
                    )
                }

                override fun logScreenView(
                    name: String,
                    spaceId: Long,
                    fromUserInteraction: Boolean,
                    parameters: Map<String, Any?>?,
                    linkViews: List<Map<String, String>>?,
                    sdkName: String?
                ) {
                    val eventParamMap = EventParamMap.withDefaults()
                        .eventSpaceId(spaceId)
                        .userInteraction(fromUserInteraction)
                        .customParams(parameters)
                        .linkedViews(linkViews)
                        .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                        .sdkName(sdkName)
                    OathAnalytics.logEvent(
                        name,
                        Config.EventType.SCREEN_VIEW,
                        Config.EventTrigger.SCREEN_VIEW,
                        eventParamMap
                    )
                }

                override fun logTelemetryEvent(
                    eventName: String,
                    params: Map<String, String>
                ) {
                    // The third argument is true for every build type except debug.
                    FlurryTracker.logTelemetryEvent(
                        eventName,
                        params,
                        ECSuperEnvironment.getBuildType().isNotDebug
                    )
                }

                override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
                    FlurryTracker.logDurationEvent(
                        eventName,
                        duration,
                        params
                    )
                }
            }
            crossPropertyBackFill = listOf(MNCAppProperty.Store, MNCAppProperty.Sas)
            likeDelegate = MonocleLikeDelegate()
            searchSuggestionDelegate = MonocleSearchSuggestionDelegate()
            // Staging is chosen only when the build is not a release build and the stored
            // environment setting is "beta". Release builds always use Production, whatever the
            // preference says.
            utherHostEnvironment = (
                if (ECSuperEnvironment.getBuildType().isNotRelease &&
                    PreferenceUtils.getEnvironmentSetting() == "beta"
                ) {
                    MNCUtherHostEnv.Staging
                } else {
                    MNCUtherHostEnv.Production
                }
            )
        }
        MonocleEnvironment.setup(monocleParams)

        val monocleConfig = MonocleEnvironment.config
        val likeDelegate = monocleConfig.likeDelegate as MonocleLikeDelegate
        likeDelegate.setActivity(activity)

        MNCConfigManager.isEnableMetroExpress = FeatureControlUtils.isEnableMetroExpress()
        MNCConfigManager.isEnableTrackButton = true
        MNCConfigManager.isEnableFilterBarPromoButton = true

        // The price-compare bucket is turned on only in non-release builds.
        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            enablePriceCompareWithYahooPromotion(MNCConfigManager)
        }
    }

    /**
     * An active account with a null or empty guid counts the same as having no account, so the
     * profile is cleared. Otherwise the guid, display name, an empty string and the image URI form
     * the profile.
     */
    fun updateMonocleProfile() {
        val userProfile = ECAccountManager.getInstance().getActiveAccount()?.let { activeAcount ->
            val uid = activeAcount.guid?.ifEmpty { null }
            uid?.let {
                MonocleEnvironment.UserProfile(it, activeAcount.displayName, "", activeAcount.imageUri)
            }
        }

        // With a profile, it updates Monocle. Without one, it clears the stored profile so a
        // signed-out user leaves no stale identity behind.
        userProfile?.let {
            MonocleEnvironment.updateUserProfile(userProfile)
        } ?: run {
            MonocleEnvironment.clearUserProfile()
        }
    }
}
