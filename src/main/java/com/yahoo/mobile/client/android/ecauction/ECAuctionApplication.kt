/*
 * Runs the auction app's process-wide startup and tracks its activities. A host Application and an
 * InitOptions are passed to onCreate, which hands each SDK or subsystem step to ColdStartTracker
 * under a label, in a fixed order, between start and end cold-start markers when tracking is on.
 * In non-release builds the companion holds the API environment symbol read from preferences, and
 * the chat SDK setup later uses it to pick its API and pixel environments. Registered as lifecycle
 * callbacks, the object records the resumed activity and saves most-viewed category data each time
 * an activity stops.
 */
package com.yahoo.mobile.client.android.ecauction

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.core.app.NotificationCompat
import com.flurry.android.FlurryModule
import com.flurry.android.marketing.FlurryMarketingModule
import com.flurry.android.marketing.FlurryMarketingOptions
import com.google.android.gms.security.ProviderInstaller
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.SessionTrigger
import com.quatador.mobile.platform.phoenix.core.Phoenix
import com.quatador.mobile.platform.phoenix.core.ThemeManager
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.Environment
import com.yahoo.android.yconfig.analytics.PlatformsConfig
import com.yahoo.android.yconfig.privacy.PrivacyConfig
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MostViewedCategoryManager
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsBehaviorDelegate
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.ECTracker
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.TripleDotsHttpConfiguration
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName
import com.yahoo.mobile.client.android.tripledots.video.TDSDefaultVideoComponent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * This is not an Application subclass: it works on the Application passed to onCreate and
 * registers itself with that app for activity lifecycle callbacks.
 */
class ECAuctionApplication : Application.ActivityLifecycleCallbacks, ProviderInstaller.ProviderInstallListener {
    companion object {
        const val INTENT_ACTION_START_ACTIVITY = "ECAuctionApplication.START_ACTIVITY"
        const val EXTRA_ACTIVITY_INTENT = "ECAuctionApplication.EXTRA_ACTIVITY_INTENT"

        /**
         * Only this class assigns it, in onCreate and only for non-release builds that already
         * have a stored environment setting. Otherwise it stays null, and initTripleDotsTask falls
         * to its production branch.
         */
        @JvmStatic
        var manualApiEnvSymbol: String? = null
            private set

        @JvmStatic
        fun clearAccountData() {
            ECAccountManager.getInstance().clearData()
            FavoriteSellersManager.getInstance().clearData()
            FollowedItemsManager.getInstance().clearData()
            LiveAccountManager.clearData()
        }

        @JvmStatic
        fun restartAuctionApp(context: Context?, triggerType: SessionTrigger.Type, triggerName: String) {
            Log.i(TAG, "restartAuctionApp")
            if (context == null) return
            val startActivity = Intent(context, ECAuctionActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("from_uncaught_exception", true)
                putExtra("com.quatador.mobile.analytics.session_type", triggerType.toString())
                putExtra("com.quatador.mobile.analytics.session_name", triggerName)
            }
            context.startActivity(startActivity)
            // startActivity only queues the launch, so the new activity comes up in a new process
            // with fresh static state. exitProcess follows so that no code after this call runs in
            // the old process.
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }

        private const val TAG = "ECAuctionApplication"

        private val isEnableFeedbackSdk: Boolean
            get() = false
    }

    /**
     * Set in onActivityResumed and cleared in onActivityPaused, so it is non-null only while some
     * activity is between resume and pause.
     */
    private var foregroundActivity: Activity? = null

    /**
     * Background scope for fire-and-forget startup work. SupervisorJob keeps one failed child from
     * cancelling the others. The handler logs exceptions thrown inside launch, so they are not
     * passed on to the thread's default handler, which in release builds restarts the app.
     */
    internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
        Log.e(TAG, "Something wrong when execute the coroutine: $e")
    })

    /**
     * Lazy, so the handler is only built when it is installed, which happens in release builds
     * only. It logs the crash and restarts the app.
     */
    private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler by lazy {
        // The restart uses trigger type LAUNCHER and the exception's simple class name as the
        // session name; a NullPointerException gives the name "NullPointerException". The context
        // comes from ContextRegistry because the handler receives none.
        Thread.UncaughtExceptionHandler { _, exception ->
            Log.e("Uncaught exception", "Uncaught exception is: $exception")
            SplunkTracker.logUncaughtError()
            YCrashManager.logHandledException(exception)
            restartAuctionApp(
                ContextRegistry.getApplicationContext(),
                SessionTrigger.Type.LAUNCHER,
                exception.javaClass.simpleName)
        }
    }

    /**
     * Built once, on first use inside initOathAnalytics. It holds a single marketing module that
     * uses manual messaging integration and posts to the PERSONAL notification channel by default.
     */
    private val flurryModuleList by lazy {
        val flurryOptions = FlurryMarketingOptions.Builder()
                .setupMessagingWithManualIntegration("")
                .withDefaultNotificationChannelId(
                        NotificationUtils.NotificationChannelType.PERSONAL.id
                )
                .build()
        listOf<FlurryModule>(FlurryMarketingModule(flurryOptions))
    }

    /**
     * The analytics flavor follows the build type, as in the other member apps.
     */
    private val flavor: Config.Flavor by lazy { ECSuperEnvironment.getBuildType().run { when {
        // Debug and QA both map to DEVELOPMENT. Any build that is neither of those nor dogfood,
        // such as release, gets PRODUCTION.
        isDebug || isQa -> Config.Flavor.DEVELOPMENT
        isDogfood -> Config.Flavor.DOGFOOD
        else -> Config.Flavor.PRODUCTION
    } } }

    private fun initActivityLifecycleCallbacks(app: Application) {
        // After this, the overrides below receive callbacks for every activity of app.
        ColdStartTracker.setExtraCustomParams("registerActivityLifecycleCallbacks") {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    private fun initAndroidThreeTen(app: Application) {
        // Like most init helpers here, this only passes a step label and a task object to
        // ColdStartTracker.
        ColdStartTracker.setExtraCustomParams("initAndroidThreeTen", InitAndroidThreeTenTask(app))
    }

    private fun initApiClientEnv() {
        ColdStartTracker.setExtraCustomParams("setApiClientEnv", InitApiClientEnvTask)
    }

    private fun initAppSystemNotificationReceiver(app: Application) {
        ColdStartTracker.setExtraCustomParams("registerAppSystemNotificationReceiver",
                InitAppSystemNotificationReceiverTask(app)
        )
    }

    private fun initCrashManager(app: Application) {
        // The task receives this instance as well as app.
        ColdStartTracker.setExtraCustomParams("initYCrashManager", InitCrashManagerTask(this, app))
    }

    private fun initDefaultStateForNotificationSwitch() {
        ColdStartTracker.setExtraCustomParams("setDefaultStateForNewNotificationSwitch",
                InitDefaultStateForNotificationSwitchTask
        )
    }

    private fun initEventBus() {
        ColdStartTracker.setExtraCustomParams("initEventBus", InitEventBusTask)
    }

    /**
     * Initializes the feedback SDK.
     *
     * @param app Application instance.
     */
    @Suppress("SameParameterValue")
    private fun initFeedbackSdk(app: Application) {
        ColdStartTracker.setExtraCustomParams(
            "initFeedbackSDK",
            InitFeedbackSdkTask(app)
        )
    }

    private fun initFlipper(context: Context) {
        // Every build type except debug returns here, so FlipperProvider is only set up in debug
        // builds. Unlike most steps, it is called directly rather than through ColdStartTracker.
        if (ECSuperEnvironment.getBuildType().isNotDebug) {
            return
        }
        FlipperProvider.init(context)
    }

    private fun initImageLoader() {
        ColdStartTracker.setExtraCustomParams("initImageLoader", InitImageLoaderTask)
    }

    internal fun initLiveMedia() {
        // Internal; InitLiveMediaTask is constructed with this instance. Each call installs a new
        // LiveTrackingDelegate on the shared browser manager.
        LiveMediaBrowserManager.getInstance().setLiveTrackingDelegate(LiveTrackingDelegate())
    }

    private fun initLiveMediaAsync() {
        ColdStartTracker.setExtraCustomParams("initLiveMedia", InitLiveMediaTask(this))
    }

    private fun initNotificationChannel() {
        ColdStartTracker.setExtraCustomParams("initNotificationChannel", InitNotificationChannelTask)
    }

    private fun initOathAnalytics(app: Application) {
        ColdStartTracker.setExtraCustomParams("initOathAnalytics") {
            // Analytics is configured with the Flurry key, the environment and log level from the
            // AucEnvironment profile, the marketing module list and the build-type flavor, and
            // only then initialized. Telemetry is enabled after init for every build type, whereas
            // initTelemetry enables it on its own only for non-release builds.
            OathAnalytics.with(app, ECSuperEnvironment.flurryApiKey, 964310632)
                    .environment(AucEnvironment.getProfile().configEnv)
                    .logLevel(AucEnvironment.getProfile().logLevel)
                    .flurryModules(flurryModuleList)
                    .flavor(flavor)
                    .init()
            OathAnalytics.enableTelemetry(ContextRegistry.getApplicationContext(), true)
        }
    }

    internal fun initPhoenix(app: Application) {
        // Internal; InitPhoenixTask is constructed with this instance. The custom theme is
        // registered before Phoenix.init runs.
        ThemeManager.setThemeResId(com.yahoo.mobile.client.android.ecauction.core.R.style.AucPhoenixCustomTheme)
        Phoenix.init(app)
    }

    private fun initPhoenixAsync(app: Application) {
        ColdStartTracker.setExtraCustomParams("initPhoenix", InitPhoenixTask(this, app))
    }

    private fun initRxJava2() {
        ColdStartTracker.setExtraCustomParams("initRxJava2", InitRxJava2Task)
    }

    private fun initShadowfax() {
        ColdStartTracker.setExtraCustomParams("initShadowfaxFCM", InitShadowfaxTask)
    }

    internal fun initTelemetry(
        context: Application,
        initBeforeSetup: (ConfigManager.() -> Unit)? = null
    ) {
        // Privacy and platform configs are initialized before ConfigManager is configured.
        PrivacyConfig.getInstance().initialize(context)
        PlatformsConfig.getInstance(context).initialize(context)

        val buildType = ECSuperEnvironment.getBuildType()
        ConfigManager.getInstance(context).apply {
            // The config environment is always PRODUCTION, with a fetch interval of 0. Debug mode
            // follows the build type: it is on for every build except release.
            setEnvironment(Environment.PRODUCTION)
            setMinimumFetchInterval(0)
            setIsDebug(buildType.isNotRelease)
            registerListener(InitTelemetryListener())
            // initBeforeSetup runs with ConfigManager as its receiver, after the listener is
            // registered and before setup(). Registrations made in it are therefore in place when
            // setup starts.
            initBeforeSetup?.invoke(this)
            setup()
        }
        if (buildType.isNotRelease) {
            OathAnalytics.enableTelemetry(context, true)
        }
    }

    private fun initTelemetryAsync(app: Application) {
        ColdStartTracker.setExtraCustomParams("initTelemetry", initTelemetryTask(app))
    }

    /**
     * Returns a lambda, so nothing below runs until ColdStartTracker invokes it. Settings setup is
     * launched on scope and runs alongside the builder configuration; builder.setup() does not
     * wait for it.
     */
    private fun initTripleDotsTask(application: Application): () -> Unit = {
        scope.launch {
            AucTripleDotsUtils.setupSettings(application)
        }

        val builder = TDSEnvironment.Builder()
                .context(application)
                .country(TDSEnvironment.Country.TW)
                .property(TDSEnvironment.Property.AUCTION)
                .logLevel(TDSEnvironment.LogLevel.NONE)
                .imageLoader(AucEnvironment.config.tdsImageLoader)
                .trackingDelegate(object : TDSTrackingDelegate {
                    override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
                        // Bridges the chat SDK's tracking callbacks to FlurryTracker.
                        FlurryTracker.logDurationEvent(eventName, duration, params)
                    }

                    override fun logEvent(
                            eventName: String,
                            spaceId: Long,
                            fromUserInteraction: Boolean,
                            params: Map<String, Any>,
                            linkViews: List<Map<String, String>>?,
                            sdkName: String?
                    ) {
                        // Only the event name and params are forwarded. spaceId,
                        // fromUserInteraction, linkViews and sdkName are not passed on.
                        FlurryTracker.logEvent(eventName, ECEventParams.create(params))
                    }

                    override fun logScreenView(
                            eventName: String,
                            spaceId: Long,
                            fromUserInteraction: Boolean,
                            parameters: Map<String, Any>,
                            linkViews: List<Map<String, String>>?,
                            sdkName: String?
                    ) {
                        // The screen view keeps spaceId by wrapping it with the event name in
                        // ScreenName.
                        FlurryTracker.logScreen(ECTracker.ScreenName(eventName, spaceId),
                                ECEventParams.create(parameters))
                    }

                    override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
                        // The last argument is true for every build type except debug.
                        FlurryTracker.logTelemetryEvent(eventName, params, ECSuperEnvironment.buildType.isNotDebug)
                    }
                })
                .behaviorDelegate(TripleDotsBehaviorDelegate)
                .videoComponent(TDSDefaultVideoComponent())
                .userAgent(getCustomUserAgent())
                .spaceIdMap(hashMapOf(
                        TDSScreenName.CHANNEL_LIST to 964322806L,
                        TDSScreenName.CHANNEL_SINGLE to 964322807L,
                        TDSScreenName.CHANNEL_GROUP to 964322808L,
                        TDSScreenName.CHANNEL_BROADCAST_AUDIENCE to 964322810L,
                        TDSScreenName.CHANNEL_BROADCAST_HOST to 964322811L
                ))
                .httpClientConfiguration(TripleDotsHttpConfiguration())
                .isMultipleProperties(ECSuperEnvironment.hasMemberProperty())
        when (manualApiEnvSymbol) {
            "dev" -> {
                // "dev" selects the PP API with the staging pixel frame, and "beta" selects BETA
                // with staging. A null symbol (always the case in release builds) or any other
                // value, such as a stored production symbol, selects PROD and PRODUCTION.
                builder.apiEnvironment(TDSEnvironment.ApiEnv.PP)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.STAGING)
            }
            "beta" -> {
                builder.apiEnvironment(TDSEnvironment.ApiEnv.BETA)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.STAGING)
            }
            else -> {
                builder.apiEnvironment(TDSEnvironment.ApiEnv.PROD)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.PRODUCTION)
            }
        }

        // Foreground service notification shown on the chat service channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26. Older devices skip both the channel
            // and the custom foreground-service notification.
            val notificationChannel = NotificationUtils.NotificationChannelType.CHAT_SERVICE
                    .getNotificationChannel(application)
            builder.foregroundServiceNotificationChannel(notificationChannel)

            // Low priority and not auto-cancelled. VISIBILITY_SECRET hides the notification
            // entirely on a secure lock screen.
            val notification = NotificationCompat.Builder(application, notificationChannel.id)
                    .setSmallIcon(R.drawable.auc_notification_launcher_white)
                    .setLargeIcon(null)
                    .setContentTitle(string(R.string.auc_notification_chat_service_title))
                    .setContentText(string(R.string.auc_notification_chat_service_content))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)

            val notificationIntent = Intent(application, ECAuctionActivity::class.java)
            // Tapping the notification opens ECAuctionActivity. FLAG_IMMUTABLE is required for
            // PendingIntents when targeting Android 12 and later. UPDATE_CURRENT replaces the
            // extras of an existing PendingIntent that has the same request code and intent.
            notification.setContentIntent(PendingIntent.getActivity(application, 15,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            builder.foregroundServiceNotification(notification.build())
        }

        builder.setup()

        if (!ECSuperEnvironment.hasMemberProperty()) {
            // The core service is started here only after builder.setup(), and only when the app
            // has no member property; otherwise this method does not start it.
            TDSCoreServiceManager.getService().init()
        }
    }

    /**
     * The returned lambda only launches a coroutine and returns, so the "initTelemetry" step ends
     * before telemetry is set up. The nested "blockInitTelemetry" step labels the work that runs
     * on the Default dispatcher.
     */
    private fun initTelemetryTask(application: Application): () -> Unit = {
        scope.launch {
            ColdStartTracker.setExtraCustomParams("blockInitTelemetry") {
                initTelemetry(application) {
                    // Inside this block, this is the ConfigManager. Phoenix, Monocle and the
                    // optional extra config delegate all register with it before setup() is
                    // called.
                    Phoenix.registerRemoteConfig(application)
                    MonocleEnvironment.setConfigManager(this)
                    AucEnvironment.config.extraAppConfigDelegate
                            ?.registerExtraAppConfig(this)
                }
            }
        }
    }

    private fun initTripleDots(app: Application) {
        ColdStartTracker.setExtraCustomParams("initTripleDots",
                initTripleDotsTask(app)
        )
    }

    private fun initUncaughtExceptionHandler() {
        ColdStartTracker.setExtraCustomParams("setDefaultUncaughtExceptionHandler"){
            // Only release builds install the restarting handler. Other builds keep whatever
            // default handler is already set.
            if (ECSuperEnvironment.getBuildType().isRelease) {
                Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared on any pause. During a switch between two activities, the field is null after
        // the first pauses and before the second resumes.
        foregroundActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        // Runs on every activity's stop, including switches between this app's own activities.
        MostViewedCategoryManager.getInstance().saveDataToPreference()
    }

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) { }

    override fun onProviderInstalled() { }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityDestroyed(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityStarted(activity: Activity) { }

    /**
     * Each step is handed over in this order. The environment preference is read before
     * initApiClientEnv and before initTripleDots, whose task reads manualApiEnvSymbol. Lifecycle
     * callbacks are registered near the end, and the end marker is recorded only after every step
     * has been handed over.
     */
    fun onCreate(app: Application, options: InitOptions = InitOptions()) {
        if (options.trackColdStartTime) {
            ColdStartTracker.applicationCreateStart()
        }

        initAndroidThreeTen(app)

        if (options.initFlipper) {
            initFlipper(app)
        }

        // For non-release build, we get api config environment value from user preference
        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            if (PreferenceUtils.hasEnvironmentSetting()) {
                // A stored setting wins. On the first run the production symbol is stored, but
                // manualApiEnvSymbol stays null, so production endpoints are used in that run.
                manualApiEnvSymbol = PreferenceUtils.getEnvironmentSetting()
            } else {
                PreferenceUtils.setEnvironmentSetting(AucEnvironment.ApiEnv.Production.symbol)
            }
        }
        initEventBus()
        if (options.initCrashManager) {
            initCrashManager(app)
        }
        initApiClientEnv()

        if (options.initOathAnalytics) {
            initOathAnalytics(app)
        }
        if (options.initTelemetry) {
            initTelemetryAsync(app)
        }
        if (options.initPhoenix) {
            initPhoenixAsync(app)
        }
        if (options.initShadowfax) {
            initShadowfax()
        }
        initNotificationChannel()

        initLiveMediaAsync()
        initImageLoader()
        if (options.initUncaughtExceptionHandler) {
            initUncaughtExceptionHandler()
        }
        initDefaultStateForNotificationSwitch()
        initFeedbackSdk(app)
        initActivityLifecycleCallbacks(app)
        initRxJava2()
        initAppSystemNotificationReceiver(app)
        initTripleDots(app)

        if (options.trackColdStartTime) {
            ColdStartTracker.applicationCreateEnd()
        }
    }

    /**
     * Every flag defaults to true, so InitOptions() runs every optional step. Steps without a
     * flag, such as the event bus, notification channel, live media, image loader and triple dots,
     * always run in onCreate.
     */
    class InitOptions(
        val trackColdStartTime: Boolean = true,
        val initUncaughtExceptionHandler: Boolean = true,
        val initOathAnalytics: Boolean = true,
        val initTelemetry: Boolean = true,
        val initPhoenix: Boolean = true,
        val initCrashManager: Boolean = true,
        val initShadowfax: Boolean = true,
        val initFlipper: Boolean = true
    )
}
