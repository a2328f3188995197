package com.yahoo.mobile.client.android.monocle

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCCustomSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationGroup
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.IMNCHttpClientConfiguration
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import java.lang.ref.WeakReference
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoader
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoadingStatusListener
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageSearchDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCLikeDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCLikeStatusListener
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroExpressDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroLocationCallback
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroLocationGroupsCallback
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCTrackingDelegate

object MonocleEnvironment {

    private val configMap = mutableMapOf<MNCAppProperty, Config>()

    var appProperty: MNCAppProperty = MNCAppProperty.Yahoo
        private set

    /**
     * Not backed by a field. Every get and set goes straight to preferences, and null is passed
     * through as-is.
     */
    var userDisplayMode: MNCDisplayMode?
        get() = PreferenceUtils.userDisplayMode
        set(value) { PreferenceUtils.userDisplayMode = value }

    /**
     * Configs are cached per app property, so switching back to a property reuses its earlier
     * config. On a cache miss, the config is built from a Params that holds only appProperty, so
     * every other field comes from setupMissingFields.
     */
    fun getConfig(): Config =
        // Return or "memoize" the resulting config object for re-use
        configMap.getOrPut(appProperty) {
            val params = Params().also { it.appProperty = appProperty }
            params.setupMissingFields().createConfig()
        }

    // common side effects for changing app property
    fun setAppProperty(property: MNCAppProperty) {
        appProperty = property

        FilterConfigRegistry.initSections(property)
        MNCConfigManager.enableFeaturesByDefault(appProperty)

        // History storage is migrated before the in-memory cache is dropped, so the next read
        // reloads the migrated data.
        PreferenceUtils.migrateSearchHistoryIfNeed()
        MNCSearchHistorySuggestionDataManager.clearLocalCache()
    }

    fun setConfigManager(configManager: ConfigManager) {
        MNCConfigManager.setUp(configManager)
    }

    /**
     * Throws IllegalStateException when params.appProperty is null. Replaces any config already
     * cached for that property, unlike getConfig, which keeps the first one it stores.
     */
    fun setup(params: Params) {
        val appProperty = checkNotNull(params.appProperty) { "appProperty is missing" }
        // Must be assigned before the registry and feature calls below, because they read
        // MonocleEnvironment.appProperty.
        MonocleEnvironment.appProperty = appProperty
        // Unlike the getConfig path, these params are passed on without going through
        // setupMissingFields.
        val config = params.createConfig()
        configMap[appProperty] = config

        FilterConfigRegistry.initSections(MonocleEnvironment.appProperty)
        MNCConfigManager.enableFeaturesByDefault(MonocleEnvironment.appProperty)
        MNCConfigManager.logExperimentIfNeeded()
    }

    var userProfile: UserProfile? = null

    /**
     * Swapping users drops the cached history so the previous user's entries are not served.
     * clearUserProfile below leaves the cache as it is.
     */
    fun updateUserProfile(profile: UserProfile) {
        this.userProfile = profile
        MNCSearchHistorySuggestionDataManager.clearLocalCache()
    }

    fun clearUserProfile() {
        userProfile = null
    }

    /**
     * Stored history is cleared first, then the cache, so a later read cannot repopulate the cache
     * from old data.
     */
    fun clearSearchHistory() {
        MNCSearchHistorySuggestionDataManager.apply {
            clearSearchHistory()
            clearLocalCache()
        }
    }

    fun haveSearchHistory(): Boolean {
        return MNCSearchHistorySuggestionDataManager.haveSearchHistory()
    }

    /**
     * Kept for Java callers, which reach the object through MonocleEnvironment.getInstance()
     * instead of INSTANCE.
     */
    @JvmStatic
    @Deprecated("If you're using Kotlin, access the object class directly", ReplaceWith("this"))
    fun getInstance(): MonocleEnvironment = this

    fun addCustomSuggestionDataSource(dataSource: MNCCustomSuggestionDataSource) {
        MNCSearchSuggestionDataManager.addDataSources(dataSource)
    }

    fun removeCustomSuggestionDataSource(dataSource: MNCCustomSuggestionDataSource) {
        MNCSearchSuggestionDataManager.removeDataSources(dataSource)
    }

    /**
     * guid is the only required field. The others default to null.
     */
    data class UserProfile(
        val guid: String,
        val cookies: String? = null,
        val displayName: String? = null,
        val profileImageUrl: String? = null
    )

    data class Config(
        val applicationContext: Context,
        @Deprecated("This will be removed", ReplaceWith("MonocleEnvironment.appProperty"))
        val appProperty: MNCAppProperty,
        val utherHostEnvironment: MNCUtherHostEnv,
        val prismHostEnvironment: MNCPrismHostEnv,
        val gqlHostEnvironment: MNCGqlHostEnv,
        val imageLoader: IMNCImageLoader,
        val spaceIdMap: Map<MNCSpaceId, Long>,
        val trackingDelegate: IMNCTrackingDelegate,
        val likeDelegate: IMNCLikeDelegate,
        val cpbProperties: List<MNCAppProperty>,
        val moreButtonDelegate: IMNCMoreButtonDelegate?,
        val metroExpressDelegate: IMNCMetroExpressDelegate?,
        val imageSearchDelegate: IMNCImageSearchDelegate?,
        val customUserAgent: String?,
        val httpClientConfiguration: IMNCHttpClientConfiguration?,
        val searchSuggestionDelegate: IMNCSearchSuggestionDelegate? = null,
        val videoComponent: IMNCVideoComponent? = null
    ) {
        val recommendedCategoryLevels: String? get() = searchSuggestionDelegate?.recommendedCategoryLevels
        /**
         * False whenever no searchSuggestionDelegate was provided.
         */
        val isEnableSearchHistory: Boolean get() = searchSuggestionDelegate?.isSearchHistoryEnabled ?: false
        /**
         * An empty cpbProperties list disables back-fill. For example, listOf() gives false, and
         * listOf(Yahoo) gives true.
         */
        val isEnableCrossPropertyBackFill: Boolean get() = cpbProperties.isNotEmpty()
    }

    interface IMNCImageLoader {
        fun loadImage(imagePath: String?, imageView: ImageView, listener: IMNCImageLoadingStatusListener?)
        fun loadBlurredImage(
            imagePath: String?,
            imageView: ImageView,
            blurRadius: Int,
            blurSampling: Int,
            listener: IMNCImageLoadingStatusListener?
        )
    }

    interface IMNCImageLoadingStatusListener {

        /**
         * Notify when image loading process start
         */
        fun onLoadStarted()

        /**
         * Notify when image loading process has been finished successfully.
         * @imageView: the image view which holds the recently loaded bitmap
         * @bitmap: recently loaded bitmap
         */
        fun onLoadComplete(imageView: ImageView, bitmap: Bitmap)

        /**
         * Notify when image loading process failed (could due to network error)
         * @throwable: the exception
         */
        fun onLoadFailed(throwable: Throwable?)
    }

    interface IMNCTrackingDelegate {
        /**
         * onScreenView analytics tracking call back handler
         *
         * @param name Name of the screen
         * @param spaceId the page space id
         * @param fromUserInteraction whether page-view has been resulted because of user interaction, deep-link, etc.
         * @param parameters A map of additional key/value
         * @param linkViews The list of the LinkView of which the map format is as;
         *                  linkView: {"linkName": "link_nam", "linkUrl": "<url>", "linkPos": 0}
         * @param sdkName SDK that will handle this, null will mean the default sdk
         */
        fun logScreenView(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            parameters: Map<String, Any?>?,
            linkViews: List<Map<String, String>>?,
            sdkName: String?
        )

        /**
         * onEvent analytics tracking call back handler
         *
         * @param name event parameter
         * @param spaceId the page space id
         * @param fromUserInteraction whether event has been resulted because of user interaction, deep-link, etc.
         * @param parameters A map of additional key/value
         * @param linkViews The list of the LinkView of which the map format is as;
         *                  linkView: {"linkName": "link_nam", "linkUrl": "<url>", "linkPos": 0}
         * @param sdkName SDK that will handle this, null will mean the default sdk
         */
        fun logEvent(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            parameters: Map<String, Any?>?,
            linkViews: List<Map<String, String>>?,
            sdkName: String?
        )

        /**
         * onTelemetry api call
         *
         * @param eventName Name of the event to be logged.
         * @param params    A map of additional key/value mapping to be passed.
         */
        fun logTelemetryEvent(eventName: String, params: Map<String, String>)

        /**
         * Log an event together with its duration
         *
         * @param eventName Name of the event to be logged.
         * @param duration  duration in milliseconds
         * @param params    A map of additional key/value mapping to be passed
         */
        fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>)
    }

    interface IMNCLikeDelegate {
        fun isLiked(item: Any): Boolean
        /**
         * The listener is passed weakly, so a delegate holding it does not keep the caller alive.
         * By completion time the reference may have been cleared.
         */
        fun updateStatus(item: Any, isLike: Boolean, listener: WeakReference<IMNCLikeStatusListener?>)
    }

    interface IMNCLikeStatusListener {
        fun onLikeUpdateComplete(item: Any, isLike: Boolean, isSuccess: Boolean)
    }

    interface IMNCMoreButtonDelegate {
        fun notifyReplenish(product: MNCProduct)
    }

    interface IMNCMetroExpressDelegate {
        fun loadPickerData(callback: IMNCMetroLocationGroupsCallback)
        fun loadUserLocation(searchFragment: MNCSearchFragment, callback: IMNCMetroLocationCallback)
        fun onUserLocationChanged(metroLocation: MNCMetroLocation)
        fun showFeeDetails(fragment: Fragment)
    }

    interface IMNCImageSearchDelegate {
        fun showProductItemPage(fragment: Fragment, product: MNCProduct)
    }

    interface IMNCMetroLocationCallback {
        fun onCallback(error: MNCMetroLocationError?, metroLocation: MNCMetroLocation?)
    }

    interface IMNCMetroLocationGroupsCallback {
        fun onCallback(metroLocationGroups: MutableList<MNCMetroLocationGroup>)
    }

    interface IMNCSearchSuggestionDelegate {
        val isSearchHistoryEnabled: Boolean
        /**
         * Defaults to null, which Config exposes as recommendedCategoryLevels when a delegate
         * omits it.
         */
        val recommendedCategoryLevels: String? get() = null
    }

    /**
     * Mutable builder for setup. Only appProperty is required. Host environments default to
     * Production, and every other field may stay null.
     */
    class Params {
        var appProperty: MNCAppProperty? = null

        var utherHostEnvironment: MNCUtherHostEnv = MNCUtherHostEnv.Production
        var prismHostEnvironment: MNCPrismHostEnv = MNCPrismHostEnv.Production
        var gqlHostEnvironment: MNCGqlHostEnv = MNCGqlHostEnv.Production
        var imageLoader: IMNCImageLoader? = null
        var spaceIdMap: Map<MNCSpaceId, Long>? = null
        var trackingDelegate: IMNCTrackingDelegate? = null
        var likeDelegate: IMNCLikeDelegate? = null
        /**
         * Becomes Config.cpbProperties, and its emptiness decides isEnableCrossPropertyBackFill.
         */
        var crossPropertyBackFill: List<MNCAppProperty>? = null
        var moreButtonDelegate: IMNCMoreButtonDelegate? = null
        var metroExpressDelegate: IMNCMetroExpressDelegate? = null
        var imageSearchDelegate: IMNCImageSearchDelegate? = null
        var customUserAgent: String? = null
        var httpClientConfiguration: IMNCHttpClientConfiguration? = null
        var searchSuggestionDelegate: IMNCSearchSuggestionDelegate? = null
        var videoComponent: IMNCVideoComponent? = null

        /**
         * Every assignment also updates the shared ContextRegistry. Setting null clears the
         * registered reference. Only a WeakReference is kept there, so the registry does not keep
         * the context alive.
         */
        var context: Context? = null
            set(value) {
                field = value
                // Share the application context through the registry
                ContextRegistry.setApplicationContextRef(value?.let { WeakReference(it) })
            }
    }
}

/** Creates a [Config] from this instance, throws [IllegalStateException] if any required properties are missing */
fun MonocleEnvironment.Params.createConfig(): MonocleEnvironment.Config {
    // Application mandatory configuration: throw
    val appProperty = this.appProperty ?: error("appProperty is missing")
    // Arguments are evaluated top to bottom, so when several required fields are missing, the
    // first one listed here names the error.
    return MonocleEnvironment.Config(
        // throw if Auction and metroExpressDelegate is missing
        metroExpressDelegate = metroExpressDelegate
            ?: if (appProperty == MNCAppProperty.Auction) error("metroExpressDelegate is missing") else null,
        // throw if SAS and imageSearchDelegate is missing
        imageSearchDelegate = imageSearchDelegate
            ?: if (appProperty == MNCAppProperty.Sas) error("imageSearchDelegate is missing") else null,
        // Critical error if missing: throw
        applicationContext = context ?: error("context is missing"),
        // The app's own property is never back-filled
        cpbProperties = (crossPropertyBackFill ?: emptyList()).filter { it != appProperty },
        customUserAgent = customUserAgent,
        httpClientConfiguration = httpClientConfiguration,
        imageLoader = imageLoader ?: error("imageLoader is missing"),
        // Application mandatory configuration: throw
        trackingDelegate = trackingDelegate ?: error("trackingDelegate is missing"),
        // Application mandatory configuration: throw
        likeDelegate = likeDelegate ?: error("likeDelegate is missing"),
        // Optional app level configurations
        moreButtonDelegate = moreButtonDelegate,
        appProperty = appProperty,
        spaceIdMap = appProperty.defaultSpaceIdMap.let { defaultMap ->
            mutableMapOf<MNCSpaceId, Long>().apply {
                // Defaults go in first so that any key also present in spaceIdMap takes the
                // caller's value.
                putAll(defaultMap)
                // A null spaceIdMap leaves the defaults for this appProperty unchanged.
                putAll(spaceIdMap ?: mapOf())
            }
        },
        searchSuggestionDelegate = searchSuggestionDelegate,
        utherHostEnvironment = utherHostEnvironment,
        prismHostEnvironment = prismHostEnvironment,
        gqlHostEnvironment = gqlHostEnvironment,
        videoComponent = videoComponent
    )
}

/** Fill-up any missing params with defaults */
fun MonocleEnvironment.Params.setupMissingFields(): MonocleEnvironment.Params {

    // This fills the receiver in place and returns the same instance, so a later createConfig call
    // does not fail on the fields defaulted here.
    if (context == null) context = ContextRegistry.getApplicationContext()
    // appProperty must be settled before the Auction and Sas checks below, which compare against
    // it.
    if (appProperty == null) appProperty = MNCAppProperty.Yahoo
    // createConfig demands this delegate only for Auction, so only Auction gets a stub. All of its
    // methods do nothing, so the location callbacks are never invoked.
    if (metroExpressDelegate == null && appProperty == MNCAppProperty.Auction) {
        metroExpressDelegate = object : IMNCMetroExpressDelegate {
            override fun showFeeDetails(fragment: Fragment) {}
            override fun onUserLocationChanged(metroLocation: MNCMetroLocation) {}
            override fun loadPickerData(callback: IMNCMetroLocationGroupsCallback) {}
            override fun loadUserLocation(fragment: MNCSearchFragment, callback: IMNCMetroLocationCallback) {}
        }
    }
    // Sas is the only property for which createConfig requires an image search delegate.
    if (imageSearchDelegate == null && appProperty == MNCAppProperty.Sas) {
        imageSearchDelegate = object : IMNCImageSearchDelegate {
            override fun showProductItemPage(fragment: Fragment, item: MNCProduct) {}
        }
    }
    // The stub loads nothing and never calls the listener, so views keep whatever image they
    // already had.
    if (imageLoader == null) {
        imageLoader = object : IMNCImageLoader {
            override fun loadImage(imageUrl: String?, imageView: ImageView, listener: IMNCImageLoadingStatusListener?) {}

            override fun loadBlurredImage(
                imageUrl: String?,
                imageView: ImageView,
                radius: Int,
                sampling: Int,
                listener: IMNCImageLoadingStatusListener?
            ) {
            }
        }
    }
    // The stub drops every telemetry, duration, event and screen-view call.
    if (trackingDelegate == null) {
        trackingDelegate = object : IMNCTrackingDelegate {
            override fun logTelemetryEvent(eventName: String, parameters: Map<String, String>) {}

            override fun logEvent(
                eventName: String,
                spaceId: Long,
                isBeacon: Boolean,
                parameters: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                screenName: String?
            ) {
            }

            override fun logDurationEvent(eventName: String, d: Long, parameters: Map<String, String>) {}

            override fun logScreenView(
                screen: String,
                spaceId: Long,
                isBeacon: Boolean,
                parameters: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                refererScreenName: String?
            ) {
            }
        }
    }

    // The stub reports every target as not liked and never notifies the listener passed to
    // updateStatus.
    if (likeDelegate == null) {
        likeDelegate = object : IMNCLikeDelegate {
            override fun isLiked(target: Any): Boolean {
                return false
            }

            override fun updateStatus(
                target: Any,
                isLike: Boolean,
                listenerRef: WeakReference<IMNCLikeStatusListener?>
            ) {
            }
        }
    }
    return this
}
