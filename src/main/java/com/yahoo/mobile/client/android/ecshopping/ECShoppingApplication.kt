/*
 * Sets up the shopping app's process-wide services when the host Application calls onCreate with
 * an InitOptions set. It initializes analytics, remote config, crash reporting, the Monocle search
 * SDK, payments, push, the message box and more. Some steps run in a fixed order on the calling
 * thread; the independent ones go to a small fixed thread pool, so they may finish after onCreate
 * returns and in any order. The companion object holds the shared state: build-type checks that
 * choose environments and keys, order-source attribution values, and a weak reference to the
 * resumed activity. The lifecycle callbacks keep that reference current, and the like delegate and
 * the start-activity broadcast receiver read it.
 */
package com.yahoo.mobile.client.android.ecshopping

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.platform.phoenix.core.Phoenix
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.android.yconfig.analytics.PlatformsConfig
import com.yahoo.android.yconfig.privacy.PrivacyConfig
import com.yahoo.android.yconfig.shadowfax.ShadowfaxConfig
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.asynctask.AddToWishListTask
import com.yahoo.mobile.client.android.ecshopping.asynctask.DeleteFromWishListTask
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.AuctionEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.constant.Environment
import com.yahoo.mobile.client.android.ecshopping.constant.GqlEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.MapiEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.MembershipEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.PrismEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.RushBuyEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.VvipChatEnvironment
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.constant.WebEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnWishListChangedListener
import com.yahoo.mobile.client.android.ecshopping.models.sas.Store
import com.yahoo.mobile.client.android.ecshopping.models.sas.StoreType
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecshopping.notification.MboxTrackingDelegateImpl
import com.yahoo.mobile.client.android.ecshopping.notification.PushManager
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.util.ChromeCustomTabsUtils
import com.yahoo.mobile.client.android.ecshopping.util.DarkModeOption
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.NPSUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.MboxHostEnv
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCGqlHostEnv
import com.yahoo.mobile.client.android.monocle.MNCPrismHostEnv
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCCustomSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.plugin.video.MNCDefaultVideoComponent
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk
import com.yahoo.mobile.client.share.apps.ApplicationCore
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.widget.FujiSuperToast
import hu.akarnokd.rxjava2.debug.RxJavaAssemblyException
import hu.akarnokd.rxjava2.debug.RxJavaAssemblyTracking
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tech.velreto.tpdirect.api.TPDServerType
import tech.velreto.tpdirect.api.TPDSetup

class ECShoppingApplication {

    /**
     * Each flag gates one step in onCreate, and all default to true. The names do not always match
     * the steps: initFlipper also gates strict mode, initTelemetry gates the config manager, and
     * initShadowfax gates the push manager.
     */
    class InitOptions(
        val trackColdStartTime: Boolean = true,
        val initOathAnalytics: Boolean = true,
        val initTelemetry: Boolean = true,
        val initPhoenix: Boolean = true,
        val initCrashManager: Boolean = true,
        val initShadowfax: Boolean = true,
        val initNps: Boolean = true,
        val initFlipper: Boolean = true,
        val initMessageBox: Boolean = true,
        val initChromeTab: Boolean = true
    )

    companion object {

        /**
         * Reads through activityRef, so it is null before the first resume, after the tracked
         * activity pauses, or once the activity has been collected; every caller must handle null.
         */
        @JvmStatic
        private val curActivity: Activity?
            get() = activityRef?.get()

        /**
         * Fetched from ContextRegistry on every access, so the steps that use it depend on the
         * registry already holding the application context.
         */
        @JvmStatic
        val context: Context
            get() = ContextRegistry.getApplicationContext()

        @JvmStatic
        fun isDebug(): Boolean {
            // The comparison ignores case, so "Debug" also matches. A build type that is none of
            // debug, dogfood or release makes every predicate false: initAnalytics and flurryKey
            // then fall through to production values, while the isRelease checks read preference
            // values.
            return BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)
        }

        @JvmStatic
        fun isDebugOrDogfood(): Boolean {
            return isDebug() || isDogfood()
        }

        @JvmStatic
        fun isDogfood(): Boolean {
            return BuildConfig.BUILD_TYPE.equals("dogfood", ignoreCase = true)
        }

        @JvmStatic
        fun isRelease(): Boolean {
            return BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)
        }

        @JvmStatic
        fun isReleaseOrDogfood(): Boolean {
            return isRelease() || isDogfood()
        }

        private val TAG = ECShoppingApplication::class.java.simpleName
        private const val FLURRY_PRODUCTION_ID = "YOUR_FLURRY_PRODUCTION_ID"
        private const val FLURRY_DOGFOOD_ID = "YOUR_FLURRY_DOGFOOD_ID"
        private const val FLURRY_DEVELOP_ID = "YOUR_FLURRY_DEVELOP_ID"

        private const val TAPPAY_SANDBOX_APP_ID = 0
        private const val TAPPAY_PRODUCTION_APP_ID = 0
        private const val TAPPAY_SANDBOX_APP_KEY = "YOUR_TAPPAY_SANDBOX_APP_KEY"
        private const val TAPPAY_PRODUCTION_APP_KEY = "YOUR_TAPPAY_PRODUCTION_APP_KEY"

        const val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"

        /**
         * Debug gets the develop ID and dogfood the dogfood ID; release, or any other build type,
         * gets the production ID. The same key is also passed to the crash manager.
         */
        val flurryKey: String
            @JvmStatic
            get() = when {
                isDebug() -> FLURRY_DEVELOP_ID
                isDogfood() -> FLURRY_DOGFOOD_ID
                else -> FLURRY_PRODUCTION_ID
            }

        /**
         * Action for a local broadcast that asks the current activity to start an Intent; the
         * sender must put that Intent under KEY_ACTIVITY_INTENT.
         */
        const val ACTION_START_ACTIVITY = "ECShoppingApplication.START_ACTIVITY"
        const val KEY_ACTIVITY_INTENT = "ECShoppingApplication.KEY_ACTIVITY_INTENT"

        /**
         * Held in the companion object, so the value is shared across the process and is DIRECT
         * again in a new process; the observer only logs.
         */
        @JvmStatic
        public var orderSourceTypeInApp: ECReferralCodeUtils.OrderSourceInAppType by Delegates.observable(ECReferralCodeUtils.OrderSourceInAppType.DIRECT) { _, _, new ->
            Log.d(TAG, "orderSourceTypeInApp : $new")
        }

        /**
         * Delegates.observable fires on every assignment, so ECReferralCodeUtils is updated even
         * when the same value is assigned again.
         */
        @JvmStatic
        public var orderSourceTypeExternal: ECReferralCodeUtils.OrderSourceExternalType by Delegates.observable(ECReferralCodeUtils.OrderSourceExternalType.DIRECT) { _, _, new ->
            ECReferralCodeUtils.setOrderSourceExternalActCode(new)
            Log.d(TAG, "orderSourceTypeExternal : $new")
        }

        /**
         * Set on resume and cleared on pause only when the paused activity is the one held, so a
         * late pause from an older activity cannot clear a newer one.
         */
        private var activityRef: WeakReference<Activity>? = null
    }

    /**
     * Derives endpoint, flavor and log level from the build type, initializes OathAnalytics, then
     * sets sampling, the user id and telemetry; the settings after init() depend on init having
     * run first.
     */
    private fun initAnalytics(application: Application, startAppOnCreateTime: Long) {
        val endpoint = if (isDebug()) {
            Config.Environment.DEVELOPMENT
        } else if (isDogfood()) {
            Config.Environment.DOGFOOD
        } else {
            Config.Environment.PRODUCTION
        }

        val flavor = if (isDebug()) {
            Config.Flavor.DEVELOPMENT
        } else if (isDogfood()) {
            Config.Flavor.DOGFOOD
        } else {
            Config.Flavor.PRODUCTION
        }

        // Only dogfood gets BASIC; debug and release both get NONE.
        val logLevel = when {
            isDebug() -> {
                Config.LogLevel.NONE
            }
            isDogfood() -> {
                Config.LogLevel.BASIC
            }
            else -> {
                Config.LogLevel.NONE
            }
        }

        // The builder calls must come before init(), which applies them.
        OathAnalytics.with(application, flurryKey, 964312655L)
            .environment(endpoint)
            .flavor(flavor)
            .logLevel(logLevel)
            .init()

        // Debug builds sample telemetry at 1 and every other build at 0.01, a hundredth of that
        // rate.
        OathAnalytics.setTelemetryDefaultSamplingPercentage(if (isDebug()) 1f else 0.01f)
        // The id is derived from the onCreate time passed in, so a start time of 12345 gives
        // "User-12345".
        OathAnalytics.setUserId("User-$startAppOnCreateTime")
        OathAnalytics.enableTelemetry(application, true)
    }

    /**
     * Registers the config consumers (Phoenix, privacy, platforms, Shadowfax) before taking the
     * manager, then registers a listener and hands the manager to Monocle and to the optional
     * extra-config delegate. setup() comes last, so all of these are registered before it starts.
     */
    private fun initConfigManager(application: Application) {
        Phoenix.registerRemoteConfig(application)
        PrivacyConfig.getInstance().initialize(application)
        PlatformsConfig.getInstance(application).initialize(application)
        ShadowfaxConfig.getInstance().initialize(application)

        val configManager = ConfigManager.getInstance(application)
        // Debug config mode is on for both debug and dogfood builds.
        configManager.setIsDebug(isDebugOrDogfood())
        // All three callbacks are empty, so setup results and errors are not acted on here.
        configManager.registerListener(object : ConfigManagerEventListener {
            override fun onSetupFinished() {
            }

            override fun onLoadExperiments() {
            }

            override fun onError(error: ConfigManagerError?) {
            }
        })
        MonocleEnvironment.setConfigManager(configManager)
        // The delegate is optional; when it is null, the safe call skips the registration.
        ShpEnvironment.config.extraAppConfigDelegate?.registerExtraAppConfig(configManager)
        configManager.setup()
    }

    private fun initCrashManager(application: Application) {
        // Uses the same build-dependent key as analytics; this runs on the init pool only when
        // initCrashManager is set.
        YCrashManager.initialize(application, flurryKey)
    }

    private fun initFirebase(application: Application) {
        FirebaseApp.initializeApp(application)
    }

    private fun initFlipper(application: Application) {
        FlipperProvider.init(application)
    }

    /**
     * Uses the registry context, not the Application argument, and always selects the Production
     * host whatever the build type; this runs on the init pool.
     */
    private fun initMbox() {
        MboxEnvironment.setContext(context)
            .setImageLoader(ShpEnvironment.config.mboxImageLoader)
            .setTrackingDelegate(MboxTrackingDelegateImpl())
            .setHostEnvironment(MboxHostEnv.Production)
    }

    /**
     * Builds the full Params object, calls setup, then adds the custom suggestion source and
     * enables smart collection; this runs on the init pool, so Monocle may not be ready when
     * onCreate returns.
     */
    private fun initMonocle(application: Application) {
        val mParams = MonocleEnvironment.Params().apply {
            appProperty = MNCAppProperty.Sas
            context = application
            crossPropertyBackFill = arrayListOf(MNCAppProperty.Store, MNCAppProperty.Auction)
            // The screen-to-id table passed to Monocle; SearchListing and HashtagListing share the
            // same value.
            spaceIdMap = mapOf(
                    Pair(MNCSpaceId.SearchListing, 964320379L),
                    Pair(MNCSpaceId.SearchNoResult, 964313127L),
                    Pair(MNCSpaceId.SearchErrorPage, 964320780L),
                    Pair(MNCSpaceId.CategoryListing, 964313107L),
                    Pair(MNCSpaceId.HashtagListing, 964320379L),
                    Pair(MNCSpaceId.Similar, 964321688L)
                )
            // Wraps the platform user agent for this application through NetworkUtils.
            customUserAgent = NetworkUtils.getCustomUserAgent(
                    ApplicationCore.UserAgentContainer(application).getUserAgent(application)
                )
            videoComponent = MNCDefaultVideoComponent()
            // Release builds always use production hosts; other builds read each host from
            // preferences, so the three hosts can be switched separately.
            utherHostEnvironment = if (isRelease()) MNCUtherHostEnv.Production else PreferenceUtils.getMonocleUtherHost()
            prismHostEnvironment = if (isRelease()) MNCPrismHostEnv.Production else PreferenceUtils.getMonoclePrismHost()
            gqlHostEnvironment = if (isRelease()) MNCGqlHostEnv.Production else PreferenceUtils.getMonocleGqlHost()
            imageLoader = ShpEnvironment.config.mncImageLoader
            // Answers whether a product or seller is liked and toggles that state: products go
            // through the wish list and sellers through store or flagship collections. Each result
            // is reported back through the weak listener.
            likeDelegate = object : MonocleEnvironment.IMNCLikeDelegate {
                // When the listener reference is null or its referent has been collected, the
                // result is dropped without notice.
                fun notifyUpdateComplete(
                    weakReference: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>?,
                    target: Any,
                    isAdd: Boolean,
                    isSuccess: Boolean
                ) {
                    weakReference?.get()?.onLikeUpdateComplete(target, isAdd, isSuccess)
                }

                // Returns false when the user is not logged in, the id is empty, the type is
                // unknown, or the product id list is null. A seller check blocks the calling
                // thread until getCollectionStores returns.
                override fun isLiked(target: Any): Boolean {
                    if (!ECAccountUtils.isLogin()) {
                        return false
                    }
                    if (target is MNCProduct) {
                        if (target.id.isEmpty()) {
                            return false
                        }
                        return ECShoppingClient.getInstance().getAllWishlistProductIds(false)?.contains(target.id) ?: false
                    }
                    if (target is MNCSeller) {
                        if (target.id.isEmpty()) {
                            return false
                        }
                        val responseModel = ECShoppingClient.getInstance().getCollectionStores(false).blockingGet()
                        if (responseModel != null && responseModel.hasStores()) {
                            // The ids must match exactly, case included.
                            return responseModel.stores.firstOrNull { x -> x.id.equals(target.id, ignoreCase = false) } != null
                        }
                        return false
                    }
                    return false
                }

                override fun updateStatus(
                    target: Any,
                    isAdd: Boolean,
                    listener: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>
                ) {
                    // Any other target type is reported as a failure at once, with no sign-in
                    // prompt.
                    if (target !is MNCProduct && target !is MNCSeller) {
                        notifyUpdateComplete(listener, target, isAdd, false)
                        return
                    }

                    // If not logged in, shows sign-in over the current activity, which may be
                    // null. On success the whole call is retried, so login and type are checked
                    // again; on failure the listener gets false.
                    if (!ECAccountUtils.isLogin()) {
                        ECAccountUtils.displaySignInActivity(
                            curActivity,
                            object : ECAccountUtils.OnAccountSignInResponse {
                                override fun onSignInSuccess() {
                                    // retry shortly after signing in
                                    GlobalScope.launch {
                                        delay(100L)
                                        updateStatus(target, isAdd, listener)
                                    }
                                }

                                override fun onSignInFailure(r: Int) {
                                    notifyUpdateComplete(listener, target, isAdd, false)
                                }
                            }
                        )
                        return
                    }

                    // Wish-list tasks report their isSuccess straight to the listener; unlike
                    // sellers, no toast is shown here.
                    if (target is MNCProduct) {
                        if (isAdd) {
                            AddToWishListTask(
                                target.id,
                                object : OnWishListChangedListener {
                                    override fun onWishListItemAdded(successId: Int, isSuccess: Boolean) {
                                        notifyUpdateComplete(listener, target, isAdd, isSuccess)
                                    }
                                }
                            ).executeParallel()
                        } else {
                            DeleteFromWishListTask(
                                target.id,
                                object : OnWishListChangedListener {
                                    override fun onWishListItemDeleted(successId: Int, isSuccess: Boolean) {
                                        notifyUpdateComplete(listener, target, isAdd, isSuccess)
                                    }
                                }
                            ).executeParallel()
                        }
                    } else if (target is MNCSeller) {
                        // Each consumer notifies the listener first and then shows a toast, using
                        // a different message for success and failure.
                        val addSuccessConsumer = Consumer<Boolean> { t ->
                            notifyUpdateComplete(listener, target, isAdd, t)
                            if (t) {
                                ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_success, 2)
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_error, 1)
                            }
                        }
                        val deleteSuccessConsumer = Consumer<Boolean> { t ->
                            notifyUpdateComplete(listener, target, isAdd, t)
                            if (t) {
                                ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_success, 2)
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_error, 1)
                            }
                        }
                        // Any error counts as failure and shows the "system busy" message.
                        val errorConsumer = Consumer<Throwable> {
                            notifyUpdateComplete(listener, target, isAdd, false)
                            ViewUtils.showFujiToast(application.getString(R.string.shp_error_hint_system_is_busy), 1)
                        }
                        // SAS sellers are saved as STORE entries built from the seller's id, name
                        // and logo; shopping sellers go to the flagship collection by id alone.
                        // observeOn moves the consumers to the main thread for toasts.
                        if (target.isSas) {
                            if (isAdd) {
                                val store = Store(target.id, target.storeName, StoreType.STORE, target.logoUrl)
                                ECShoppingClient.getInstance().addStoreToCollection(store)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(addSuccessConsumer, errorConsumer)
                            } else {
                                ECShoppingClient.getInstance().removeStoreFromCollection(target.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(deleteSuccessConsumer, errorConsumer)
                            }
                        } else if (target.isShopping) {
                            if (isAdd) {
                                ECShoppingClient.getInstance().addFlagshipToCollection(target.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(addSuccessConsumer, errorConsumer)
                            } else {
                                ECShoppingClient.getInstance().removeFlagshipFromCollection(target.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(deleteSuccessConsumer, errorConsumer)
                            }
                        }
                    }
                }
            }
            // Forwards Monocle tracking into OathAnalytics. logEvent ignores spaceId, linkViews
            // and sdkName; logScreenView passes spaceId but also ignores the other two.
            trackingDelegate = object : MonocleEnvironment.IMNCTrackingDelegate {
                override fun logEvent(
                    name: String,
                    spaceId: Long,
                    fromUserInteraction: Boolean,
                    params: Map<String, Any?>?,
                    linkViews: List<Map<String, String>>?,
                    sdkName: String?
                ) {
                    OathAnalytics.logEvent(
                        name,
                        Config.EventType.STANDARD,
                        Config.EventTrigger.UNCATEGORIZED,
                        EventParamMap.withDefaults()
                            .userInteraction(fromUserInteraction)
                            .customParams(params)
                            .reasonCode(Config.ReasonCode.USER_ANALYTICS)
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
                    OathAnalytics.logEvent(
                        name,
                        Config.EventType.SCREEN_VIEW,
                        Config.EventTrigger.SCREEN_VIEW,
                        EventParamMap.withDefaults()
                            .eventSpaceId(spaceId)
                            .userInteraction(fromUserInteraction)
                            .customParams(parameters)
                            .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                    )
                }

                // ignoreSampling(true) logs every duration event, whatever the telemetry sampling
                // rate.
                override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
                    OathAnalytics.logDurationEvent(
                        eventName,
                        duration,
                        ColdStartParamMap.withDefaults()
                            .ignoreSampling(true)
                            .customParams(params)
                    )
                }

                override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
                    // The last argument is true for debug and dogfood builds.
                    OathAnalytics.logTelemetryEvent(eventName, params, isDebugOrDogfood())
                }
            }
            imageSearchDelegate = object : MonocleEnvironment.IMNCImageSearchDelegate {
                // Uses the product's own itemUrl when it is present. Otherwise it formats a URL
                // from the id, choosing the NSM or the product format by item type.
                override fun showProductItemPage(fragment: Fragment, product: MNCProduct) {
                    val urlToItem = if (!product.itemUrl.isNullOrEmpty()) {
                        product.itemUrl
                    } else {
                        // A missing extra counts as type 0 in the NSM check.
                        val itemType = product.extra?.type ?: 0
                        if (ItemPageUtils.isNSM(itemType)) {
                            String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, product.id)
                        } else {
                            String.format(WebConstants.URL_FORMAT_SHOPPING_PRODUCT, product.id)
                        }
                    }

                    val activity = fragment.activity
                    // Inside ECShoppingActivity the link is handled in place; any other activity
                    // starts ECShoppingActivity with ACTION_VIEW. A detached fragment with a null
                    // activity does nothing.
                    if (activity is ECShoppingActivity) {
                        activity.handleExternalLink(urlToItem)
                    } else if (activity != null) {
                        Intent(activity, ECShoppingActivity::class.java).let {
                            it.action = Intent.ACTION_VIEW
                            it.data = Uri.parse(urlToItem)
                            activity.startActivity(it)
                        }
                    }
                }
            }
            searchSuggestionDelegate = object : MonocleEnvironment.IMNCSearchSuggestionDelegate {
                // Read from preferences on every access, so a change takes effect without
                // re-running setup.
                override val isSearchHistoryEnabled: Boolean
                    get() = PreferenceUtils.getIsSearchHistoryEnabled()

                override val recommendedCategoryLevels: String
                    get() = "2"
            }
        }
        // Called only after every Params field above has been set.
        MonocleEnvironment.setup(mParams)

        MonocleEnvironment.addCustomSuggestionDataSource(object : MNCCustomSuggestionDataSource() {
            // Returns an empty list unless the keyword is non-empty and the search is scoped to a
            // store or seller. In that case it adds a store-name suggestion, plus a product-id
            // suggestion when the keyword could be an id. For example, keyword "123" in seller
            // scope gives two items if couldBeProductId accepts it, and one item otherwise.
            override fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData> {
                val data: MutableList<MNCSuggestionItemData> = ArrayList()
                if (keyword != null && keyword.isNotEmpty() && isSearchStoreAndIdAvailable(conditionData)) {
                    // store name
                    val searchStoreCondition = SearchStoreCondition().apply {
                        // Works on a clone, so the caller's condition keeps its keyword. If the
                        // clone is not an MNCSearchConditionData, conditionData is null, but the
                        // store suggestion is still added.
                        this.conditionData = (conditionData.clone() as? MNCSearchConditionData)?.apply {
                            this.keyword = keyword
                        }
                    }
                    data.add(
                        MNCSuggestionItemData.Builder()
                            .setDisplayPrimaryText(keyword)
                            .setDisplaySecondaryText(application.getString(R.string.shp_search_store_name))
                            .setActionData(searchStoreCondition).build()
                    )
                    // product id
                    if (ItemPageUtils.couldBeProductId(keyword)) {
                        (conditionData.clone() as? MNCSearchConditionData)?.apply {
                            this.keyword = keyword
                        }?.let {
                            data.add(
                                MNCSuggestionItemData.Builder()
                                    .setDisplayPrimaryText(keyword)
                                    .setDisplaySecondaryText(application.getString(R.string.shp_search_product_id))
                                    .setActionData(it).build()
                            )
                        }
                    }
                }
                return data
            }

            private fun isSearchStoreAndIdAvailable(conditionData: MNCConditionData?): Boolean {
                // A null condition or any other condition type gives false.
                return (conditionData as? MNCSearchConditionData)?.isInStoreOrSeller() == true
            }
        })

        // Set after setup, on the init-pool thread.
        MNCConfigManager.getInstance().isEnableSmartCollection = true
    }

    private fun initNPS() {
        NPSUtils.init(context)
    }

    private fun initNotificationChannel() {
        // Notification channels exist only from API 26, so earlier versions return without doing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        ECNotificationManager.initNotificationChannel(context)
    }

    private fun initPhoenix(application: Application) {
        Phoenix.init(application)
    }

    private fun initPushManager(application: Application) {
        PushManager.initialize(application)
    }

    /**
     * Assembly tracking attaches the place where each Rx chain was built. The global handler logs
     * the error and leaves a crash breadcrumb, preferring the assembly stack trace. Because the
     * handler does not rethrow, undeliverable Rx errors do not end the process.
     */
    private fun initRxJavaPlugins() {
        RxJavaAssemblyTracking.enable()
        RxJavaPlugins.setErrorHandler { e ->
            val ae = RxJavaAssemblyException.find(e)
            if (ae != null) {
                Log.w(TAG, ae.stacktrace() ?: "No assembled stacktrace")
                YI13NTracker.leaveBreadcrumb(ae.stacktrace())
            } else if (e != null) {
                Log.w(TAG, e.message ?: "No throwable message")
                YI13NTracker.leaveBreadcrumb(e.message)
            }
        }
    }

    private fun initStrictMode() {
        // Violations are only logged, never fatal. This runs only in debug builds with initFlipper
        // set, and the thread policy covers only the thread that calls onCreate.
        val threadPolicy = StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectNetwork()
            .penaltyLog()
            .build()
        StrictMode.setThreadPolicy(threadPolicy)

        val vmPolicy = StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects()
            .detectLeakedClosableObjects()
            .penaltyLog()
            .build()
        StrictMode.setVmPolicy(vmPolicy)
    }

    /**
     * Only debug builds get the sandbox ID, key and server; dogfood and release both get
     * production values.
     */
    private fun initTapPay(application: Application) {
        TPDSetup.initInstance(
            application,
            if (isDebug()) TAPPAY_SANDBOX_APP_ID else TAPPAY_PRODUCTION_APP_ID,
            if (isDebug()) TAPPAY_SANDBOX_APP_KEY else TAPPAY_PRODUCTION_APP_KEY,
            if (isDebug()) TPDServerType.Sandbox else TPDServerType.Production
        )
    }

    private fun initThreeTen(application: Application) {
        AndroidThreeTen.init(application)
    }

    private fun initVideoSdk(application: Application) {
        YVideoSdk.getInstance().init(application, "twshopping", 1, "smartphone-app")
    }

    private fun initWebEnvironment() {
        // Release builds fix every backend and the web view host to production; other builds read
        // each value from preferences. This runs on the init pool, so the values are not
        // guaranteed to be set when onCreate returns.
        if (isRelease()) {
            WebEnvironment.setMapiEnvironment(MapiEnvironment.PRODUCTION)
            WebEnvironment.setRushBuyEnvironment(RushBuyEnvironment.PRODUCTION)
            WebEnvironment.setPrismEnvironment(PrismEnvironment.PRODUCTION)
            WebEnvironment.setAuctionEnvironment(AuctionEnvironment.PRODUCTION)
            WebEnvironment.setGqlEnvironment(GqlEnvironment.PRODUCTION)
            WebEnvironment.setVvipChatEnvironment(VvipChatEnvironment.PRODUCTION)
            WebEnvironment.setMembershipEnvironment(MembershipEnvironment.PRODUCTION)

            ECConstants.initWebViewHost(Environment.PROD)
        } else {
            // init environments from preferences
            WebEnvironment.setMapiEnvironment(PreferenceUtils.getMapiEnvironment())
            WebEnvironment.setRushBuyEnvironment(PreferenceUtils.getRushBuyEnvironment())
            WebEnvironment.setPrismEnvironment(PreferenceUtils.getPrismEnvironment())
            WebEnvironment.setAuctionEnvironment(PreferenceUtils.getAuctionEnvironment())
            WebEnvironment.setGqlEnvironment(PreferenceUtils.getGqlEnvironment())
            WebEnvironment.setVvipChatEnvironment(PreferenceUtils.getVvipChatEnvironment())
            WebEnvironment.setMembershipEnvironment(PreferenceUtils.getMembershipEnvironment())

            ECConstants.initWebViewHost(PreferenceUtils.getWebViewHost())
        }
    }

    private fun logAvailableMemoryHeapSize(application: Application) {
        // The ActivityManager is fetched only on API 23 and later; earlier versions get null, and
        // the run block is skipped.
        val activityManager: ActivityManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        } else {
            null
        }
        activityManager?.run {
            // maxMemory is in bytes, so 268435456 / 1048576 logs 256; the two memory classes are
            // already in megabytes.
            val mb = 1024L * 1024L
            Log.v(
                TAG,
                """
            memory class: $memoryClass
            large memory class: $largeMemoryClass
            allowed max:: ${Runtime.getRuntime().maxMemory() / mb}
            """.trimIndent()
            )
        }
    }

    /**
     * Order matters: cold-start tracking begins first, lifecycle tracking is registered before
     * anything can resume, and the synchronous steps run before the pool tasks are queued. Pool
     * work may still be running when onCreate returns, since nothing waits for it.
     */
    fun onCreate(application: Application, options: InitOptions = InitOptions()) {
        ColdStartTracker.applicationCreateStart()

        // Strict mode and Flipper need both a debug build and the initFlipper option.
        if (isDebug() && options.initFlipper) {
            initStrictMode()
            initFlipper(application)
        }

        // track the current activity
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The toasts are detached from this activity before the reference is dropped, so none
            // stay attached to a paused screen.
            override fun onActivityPaused(activity: Activity) {
                if (curActivity == activity) {
                    FujiSuperToast.getInstance().detachToastsFromActivity(curActivity)
                    activityRef = null
                }
            }

            // The resumed activity becomes current, and toasts are shown over it from now on.
            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity)
                FujiSuperToast.getInstance().attachToastsToActivity(curActivity, false)
            }

            // The platform calls onActivityPreCreated only on API 29 and later, so this hook
            // applies nothing on older versions.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                // apply dark mode before the activity is created
                DarkModeOption.applyDarkMode(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // no-op
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // no-op
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // no-op
            }

            override fun onActivityStopped(activity: Activity) {
                // no-op
            }

            override fun onActivityStarted(activity: Activity) {
                // no-op
            }
        })

        // The start time passed in is the moment onCreate reaches this line, and it becomes part
        // of the analytics user id.
        if (options.initOathAnalytics) {
            initAnalytics(application, System.currentTimeMillis())
        }

        if (options.initTelemetry) {
            initConfigManager(application)
        }

        if (options.initNps) {
            initNPS()
        }

        if (options.initPhoenix) {
            initPhoenix(application)
        }

        // These four run on every launch, in this order, on the calling thread, whatever the
        // options.
        initVideoSdk(application)
        initFirebase(application)
        initRxJavaPlugins()
        initThreeTen(application)

        val availableProcessors = Runtime.getRuntime().availableProcessors()
        // Pool size is max(2, min(cores - 1, 4)): 8 cores give 4 threads, 4 cores give 3, and 2
        // cores give 2, so there are always between 2 and 4 threads.
        val initExecutor = Executors.newFixedThreadPool(
            Math.max(
                2,
                Math.min(availableProcessors - 1, 4)
            )
        )

        // Tasks start in submission order but run at the same time, so none of them may depend on
        // another having finished.
        initExecutor.execute {
            initWebEnvironment()
        }
        initExecutor.execute {
            initMonocle(application)
        }
        initExecutor.execute {
            initNotificationChannel()
        }
        initExecutor.execute {
            initTapPay(application)
        }

        if (options.initCrashManager) {
            initExecutor.execute {
                initCrashManager(application)
            }
        }

        // The initShadowfax option gates the push manager.
        if (options.initShadowfax) {
            initExecutor.execute {
                initPushManager(application)
            }
        }

        if (options.initMessageBox) {
            initExecutor.execute {
                initMbox()
            }
        }

        if (options.initChromeTab) {
            initExecutor.execute {
                ChromeCustomTabsUtils.bindCustomTabsService(context)
            }
        }
        // shutdown rejects new tasks but lets queued ones finish, then lets the threads end; it
        // does not wait, so onCreate keeps going.
        initExecutor.shutdown()

        if (isDebug()) {
            logAvailableMemoryHeapSize(application)
        }

        // starts the intent carried by the broadcast from the current activity
        LocalBroadcastManager.getInstance(application).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The action is checked again here, ignoring case, on top of the IntentFilter
                // match.
                if (intent != null && ACTION_START_ACTIVITY.equals(intent.action, true)) {
                    curActivity?.let {
                        // The intent is dropped when no activity is current or the current one is
                        // finishing or destroyed.
                        if (!it.isDestroyed && !it.isFinishing) {
                            val activityIntent = intent.getParcelableExtra<Intent>(KEY_ACTIVITY_INTENT)
                            if (activityIntent != null) {
                                it.startActivity(activityIntent)
                            }
                        }
                    }
                }
            }
        }, IntentFilter(ACTION_START_ACTIVITY))

        // Lets vector drawables load from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // The end mark comes before the option check. When tracking is off, both cold-start times
        // are marked as already logged.
        ColdStartTracker.applicationCreateEnd()
        // no need to track
        if (!options.trackColdStartTime) {
            ColdStartTracker.setColdStartNoContentTimeLogged()
            ColdStartTracker.setColdStartRefreshContentTimeLogged()
        }
    }
}
