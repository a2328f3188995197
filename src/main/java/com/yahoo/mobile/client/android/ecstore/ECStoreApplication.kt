/*
 * Runs the store app's process startup: onCreate takes the platform Application plus an
 * InitOptions and calls a fixed sequence of private init steps, each flagged step skipped when its
 * option is false. Some steps have no flag and run on every call: the preference upgrade, API
 * endpoint, IM and ThreeTen setup, databases, notification channel and preloading. The build type
 * from ECSuperEnvironment decides between fixed production settings and values read from
 * PreferenceUtils for endpoints, search hosts and analytics. The companion object holds
 * process-wide state: the two Room databases, readable only after onCreate has run, and a single
 * shared uncaught exception handler.
 */
package com.yahoo.mobile.client.android.ecstore

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.jakewharton.threetenabp.AndroidThreeTen
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.nps.OASurveyConfig
import com.quatador.mobile.analytics.nps.OASurveyManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.Phoenix
import com.quatador.mobile.platform.phoenix.core.ThemeManager
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.android.yconfig.analytics.PlatformsConfig
import com.yahoo.android.yconfig.privacy.PrivacyConfig
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.engineermode.Environment
import com.yahoo.mobile.client.android.ecshopping.notification.MboxTrackingDelegateImpl
import com.yahoo.mobile.client.android.ecstore.notification.PushManager
import com.yahoo.mobile.client.android.ecstore.search.IMNCHttpClientConfigurationImpl
import com.yahoo.mobile.client.android.ecstore.search.SearchSdkLikeDelegate
import com.yahoo.mobile.client.android.ecstore.search.SearchSdkTrackingDelegate
import com.yahoo.mobile.client.android.ecstore.storage.DraftReviewDatabase
import com.yahoo.mobile.client.android.ecstore.storage.TempDatabase
import com.yahoo.mobile.client.android.ecstore.tasks.GetStoreBannerCollectionTask
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.ChromeCustomTabsUtils
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.StoTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.utils.appendCustomAgent
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.MboxHostEnv
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCPrismHostEnv
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.share.apps.ApplicationCore
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

/**
 * A plain class, not an Application subclass: the caller's own Application must create it and
 * forward its onCreate here, passing itself.
 */
class ECStoreApplication {

    /**
     * Every flag defaults to true, so InitOptions() runs every step; setting one to false skips
     * only that step and leaves the rest of onCreate in the same order.
     */
    class InitOptions(
            val trackColdStartTime: Boolean = true,
            val initUncaughtExceptionHandler: Boolean = true,
            val initSslCertificate: Boolean = true,
            val initOathAnalytics: Boolean = true,
            val initTelemetry: Boolean = true,
            val initPhoenix: Boolean = true,
            val initCrashManager: Boolean = true,
            val initShadowfax: Boolean = true,
            val initNps: Boolean = true,
            val initFlipper: Boolean = true,
            val initMessageBox: Boolean = true,
            val initSearchSdk: Boolean = true,
            val initChromeTab: Boolean = true
    )

    companion object {

        /**
         * Stays null until initDatabase assigns it during onCreate.
         */
        private var tempDatabase: TempDatabase? = null

        private var draftReviewDatabase: DraftReviewDatabase? = null

        /**
         * requireNotNull throws IllegalArgumentException if this is called before onCreate has
         * built the database.
         */
        @JvmStatic
        fun getTempDatabase(): TempDatabase = requireNotNull(tempDatabase)

        /**
         * Same precondition as getTempDatabase: onCreate must have completed initDatabase first.
         */
        @JvmStatic
        fun getDraftReviewDatabase(): DraftReviewDatabase = requireNotNull(draftReviewDatabase)

        /**
         * One handler instance for the whole process; the two companion setters below configure it
         * even when initUncaughtExceptionHandler is false and it was never installed as the
         * default handler.
         */
        private val customizedUncaughtExceptionHandler = StoUncaughtExceptionHandler()
        @JvmStatic
        fun setShouldDisplayCrashHandlingPage(enabled: Boolean) {
            customizedUncaughtExceptionHandler.setShouldDisplayCrashHandlingPage(enabled)
        }

        fun updateTrackingContext(context: Context?) {
            customizedUncaughtExceptionHandler.updateTrackingContext(context)
        }

        var sPreviousAppLaunchTime: Long = 0

    }

    /**
     * Wraps the whole startup between the cold-start start and end marks when tracking is on. The
     * uncaught exception handler is installed first so crashes in any later step reach it. Global
     * libraries (analytics, telemetry, crash manager and others) start before the endpoint and
     * local SDK steps, so the ConfigManager is already handed to MonocleEnvironment before the
     * search SDK runs setup.
     */
    fun onCreate(application: Application, options: InitOptions = InitOptions()) {
        if (options.trackColdStartTime) {
            ColdStartTracker.applicationCreateStart()
        }
        if (options.initUncaughtExceptionHandler) {
            setupUncaughtExceptionHandler(application)
        }
        // Runs before initApiEndpoint and initSearchSdk, which read PreferenceUtils values, so
        // those reads happen after the upgrade.
        PreferenceUtils.upgradePreference()
        if (options.initSslCertificate) {
            // Only starts a background thread and returns at once; the rest of onCreate does not
            // wait for it.
            initSSLCertificate()
        }
        initGlobalLibraries(application, options)
        initApiEndpoint()
        initLocalLibraries(application, options)
        initDatabase(application)
        initNotificationChannel(application)
        if (options.initChromeTab) {
            initChromeTab(application)
        }
        preloadData()
        if (options.trackColdStartTime) {
            ColdStartTracker.applicationCreateEnd()
        }
    }

    private fun setupUncaughtExceptionHandler(application: Application) {
        // Replaces the default handler for every thread in the process, then enables the crash
        // page and gives the handler the application context rather than an activity context.
        Thread.setDefaultUncaughtExceptionHandler(customizedUncaughtExceptionHandler)
        setShouldDisplayCrashHandlingPage(true)
        updateTrackingContext(application.applicationContext)
    }

    private fun preloadData() {
        StoCollectionManager.getStoreCollection().preloadItems()
        // The banner task goes on the thread pool executor, so it can run in parallel with other
        // tasks instead of queuing behind them on a serial executor.
        GetStoreBannerCollectionTask().executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    private fun initApiEndpoint() {
        // Release builds always use the fixed production API setting and PROD web host. Other
        // builds take both from preferences, so engineer-mode choices apply only outside release.
        if (ECSuperEnvironment.getBuildType().isRelease) {
            ECConstants.initAPISettings("api_production")
            ECConstants.initWebViewHost(Environment.PROD)
        } else {
            // A missing stored setting becomes an empty string rather than null.
            ECConstants.initAPISettings(PreferenceUtils.apiServerSetting ?: "")
            ECConstants.initWebViewHost(PreferenceUtils.getWebViewHost())
        }
    }

    /**
     * Flipper, message box and search SDK are optional, but the IM SDK and ThreeTen are set up on
     * every call.
     */
    private fun initLocalLibraries(application: Application, options: InitOptions) {
        if (options.initFlipper) {
            initFlipper(application)
        }
        if (options.initMessageBox) {
            initMessageBox(application)
        }
        if (options.initSearchSdk) {
            initSearchSdk(application)
        }
        initImSdk(application)
        initThreeTen(application)
    }

    private fun initGlobalLibraries(application: Application, options: InitOptions) {
        if (options.initOathAnalytics) {
            initAnalytics(application)
        }
        if (options.initTelemetry) {
            initTelemetry(application)
        }
        if (options.initPhoenix) {
            initPhoenix(application)
        }
        if (options.initCrashManager) {
            initCrashManager(application)
        }
        if (options.initShadowfax) {
            initShadowfax(application)
        }
        if (options.initNps) {
            initNPS(application)
        }
    }

    private fun initSSLCertificate() {
        // A plain thread that is started and never joined. A CertificateException is printed and
        // also reported through YCrashManager as a handled exception; the result of getInstance is
        // discarded.
        val thread = object : Thread() {
            override fun run() {
                try {
                    // Loads the X.509 certificate factory off the main thread.
                    CertificateFactory.getInstance("X509")
                } catch (e: CertificateException) {
                    e.printStackTrace()
                    YCrashManager.logHandledException(e)
                }
            }
        }
        // Naming the thread makes it identifiable in thread dumps.
        thread.name = "initCertificate"
        thread.start()
    }

    private fun initFlipper(context: Context) {
        // Flipper starts only in debug builds; every other build type returns before
        // FlipperProvider is touched.
        if (ECSuperEnvironment.getBuildType().isNotDebug) {
            return
        }
        FlipperProvider.init(context)
    }

    private fun initMessageBox(context: Context) {
        // The host environment is always Production here, unlike the search SDK, whose hosts can
        // come from preferences.
        MboxEnvironment.setContext(context)
            .setImageLoader(StoEnvironment.config.mboxImageLoader)
            .setTrackingDelegate(MboxTrackingDelegateImpl())
            .setHostEnvironment(MboxHostEnv.Production)
    }

    private fun initImSdk(application: Application) {
        StoTripleDotsUtils.initSdk(application.applicationContext)
    }

    private fun initSearchSdk(context: Context) {
        // Params is filled through apply and passed to MonocleEnvironment.setup only after the
        // build-type and user-agent settings below are added.
        val params = MonocleEnvironment.Params().apply {
            appProperty = MNCAppProperty.Store
            this.context = context
            imageLoader = StoEnvironment.config.mncImageLoader
            // Several keys share an id: SearchListing and HashtagListing map to the same value, as
            // do BoothSearchListing and BoothHashtagListing.
            spaceIdMap = (
                mapOf(
                    MNCSpaceId.None to 985591287L,
                    MNCSpaceId.SearchListing to 985591289L,
                    MNCSpaceId.SearchNoResult to 964320781L,
                    MNCSpaceId.SearchErrorPage to 964320782L,
                    MNCSpaceId.CategoryListing to 985591294L,
                    MNCSpaceId.HashtagListing to 985591289L,
                    MNCSpaceId.BoothSearchListing to 964321112L,
                    MNCSpaceId.BoothCategoryListing to 964321565L,
                    MNCSpaceId.BoothHashtagListing to 964321112L,
                    MNCSpaceId.BoothSearchNoResult to 964321113L,
                    MNCSpaceId.SearchMerchantListing to 985591290L,
                    MNCSpaceId.SearchMerchantNoResult to 964321281L,
                )
            )
            trackingDelegate = SearchSdkTrackingDelegate()
            likeDelegate = SearchSdkLikeDelegate()
            crossPropertyBackFill = (
                listOf(
                    MNCAppProperty.Sas,
                    MNCAppProperty.Auction
                )
            )
        }
        // Release forces both Uther and Prism hosts to Production; other builds read both from
        // preferences.
        if (ECSuperEnvironment.getBuildType().isRelease) {
            params.apply {
                utherHostEnvironment = MNCUtherHostEnv.Production
                prismHostEnvironment = MNCPrismHostEnv.Production
            }
        } else {
            params.utherHostEnvironment = PreferenceUtils.getMonocleUtherHostEnv()
            params.prismHostEnvironment = PreferenceUtils.getMonoclePrismHostEnv()
        }

        params.apply {
            // Uses the UserAgentContainer's agent with the custom agent appended; if getUserAgent
            // returns null, the whole expression falls back to getCustomUserAgent().
            customUserAgent = (
                ApplicationCore.UserAgentContainer(context).getUserAgent(context)
                    ?.appendCustomAgent()
                    ?: getCustomUserAgent()
            )
            searchSuggestionDelegate = (object :
                MonocleEnvironment.IMNCSearchSuggestionDelegate {
                // A getter, not a stored value, so every read checks the current preference and
                // later toggles of search history take effect without a new setup.
                override val isSearchHistoryEnabled: Boolean get() =
                    PreferenceUtils.isSearchHistoryEnabled

                override val recommendedCategoryLevels: String get() = "3"
            })
            // Only debug and dogfood builds install the custom HTTP client configuration; other
            // builds leave the field as the Params default.
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                httpClientConfiguration = IMNCHttpClientConfigurationImpl()
            }
        }

        MonocleEnvironment.setup(params)
    }

    private fun initShadowfax(context: Context) {
        PushManager.initialize(context)
    }

    private fun initDatabase(application: Application) {
        val context = application.applicationContext
        // Both databases use destructive migration, so a schema version change drops their data
        // instead of migrating it. Only the temp database allows main-thread queries; Room rejects
        // main-thread access to the draft review database.
        tempDatabase =
            Room.databaseBuilder(context, TempDatabase::class.java, "temp").allowMainThreadQueries()
                .fallbackToDestructiveMigration().build()
        draftReviewDatabase =
            Room.databaseBuilder(context, DraftReviewDatabase::class.java, "draftReview")
                .fallbackToDestructiveMigration().build()
    }

    /**
     * Below Android O there are no channels, so only the status is logged, with an empty map. On O
     * and later a null NotificationManager returns without logging anything.
     */
    private fun initNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ShadowfaxAnalytics.logNotificationPermissionStatus(context, HashMap<String, String>())
            return
        }
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
        val channel = notificationManager.getNotificationChannel("default")
        // The "default" channel is created only when absent, and then logged with an empty map; an
        // existing channel is left as is and its state is reported instead.
        if (channel == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "default",
                    ECConstants.defaultNotificationChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            ShadowfaxAnalytics.logNotificationPermissionStatus(context, HashMap<String, String>())
        } else {
            // Example: if the user set the channel to IMPORTANCE_NONE, app_permission is "no"; any
            // other importance gives "yes". The channel's current name is sent as msg_channel.
            ShadowfaxAnalytics.logNotificationPermissionStatus(context, mutableMapOf(
                "app_permission" to if (channel.importance != NotificationManager.IMPORTANCE_NONE) "yes" else "no",
                "msg_channel" to channel.name.toString()
            ))
        }
    }

    private fun initChromeTab(application: Application) {
        ChromeCustomTabsUtils.bindCustomTabsService(application.applicationContext)
    }

    private fun initPhoenix(application: Application) {
        // The theme resource is set before Phoenix.init runs.
        ThemeManager.setThemeResId(R.style.StoPhoenixCustomTheme)
        Phoenix.init(application)

        // Re-applies the currently stored account.
        CurrentAccount.set(application, CurrentAccount.get(application))
    }

    private fun initCrashManager(application: Application) {
        // Takes the same key from getFlurryApiKey that initAnalytics passes to OathAnalytics.
        YCrashManager.initialize(application, ECSuperEnvironment.getFlurryApiKey(), true)
    }


    /**
     * Debug and Qa both map to DEVELOPMENT; any build type not listed throws
     * IllegalStateException, which propagates out of initAnalytics and onCreate.
     */
    private val flavor: Config.Flavor
        get() = when (ECSuperEnvironment.getBuildType()) {
            ECSuperBuildType.Debug -> Config.Flavor.DEVELOPMENT
            ECSuperBuildType.Qa -> Config.Flavor.DEVELOPMENT
            ECSuperBuildType.Dogfood -> Config.Flavor.DOGFOOD
            ECSuperBuildType.Release -> Config.Flavor.PRODUCTION
            else -> throw IllegalStateException("Undefine build type")
        }

    private fun initAnalytics(application: Application) {
        val buildType = ECSuperEnvironment.getBuildType()
        // Environment and log level come from the isDebug and isDogfood checks, while flavor
        // matches exact build types; a dogfood build gives DOGFOOD environment, BASIC logging and
        // DOGFOOD flavor.
        val environment: Config.Environment = when {
            buildType.isDebug -> {
                Config.Environment.DEVELOPMENT
            }
            buildType.isDogfood -> {
                Config.Environment.DOGFOOD
            }
            else -> {
                Config.Environment.PRODUCTION
            }
        }
        val logLevel: Config.LogLevel = when {
            buildType.isDebug -> {
                Config.LogLevel.VERBOSE
            }
            buildType.isDogfood -> {
                Config.LogLevel.BASIC
            }
            else -> {
                Config.LogLevel.NONE
            }
        }

        // Configures and starts OathAnalytics in one builder chain; init() must come after
        // environment, logLevel and flavor are set.
        OathAnalytics.with(application, ECSuperEnvironment.getFlurryApiKey(),
            985587439L
        )
            .environment(environment)
            .logLevel(logLevel)
            .flavor(flavor)
            .init()

        // Set analytics global parameters here
        OathAnalytics.setGlobalParameter("bucket", BucketUtils.generateBucketParameter())

        // initialize telemetry tracing in OathAnalytics library
        val samplingRate = if (ECSuperEnvironment.getBuildType().isDebug) 1.0f else 0.01f
        // Debug builds pass 1.0 and all other builds pass 0.01; the rate is set before telemetry
        // is enabled.
        OathAnalytics.setTelemetryDefaultSamplingPercentage(samplingRate)
        OathAnalytics.enableTelemetry(application.applicationContext, true)
    }

    private fun initTelemetry(application: Application) {
        // Privacy and platforms config are initialized before the ConfigManager is obtained, and
        // Phoenix registers its remote config before setup is called.
        PrivacyConfig.getInstance().initialize(application.applicationContext)
        PlatformsConfig.getInstance(application.applicationContext)
            .initialize(application.applicationContext)
        val configManager = ConfigManager.getInstance(application.applicationContext)

        Phoenix.registerRemoteConfig(application)
        configManager.setBuildEnvironment(
            when {
                ECSuperEnvironment.getBuildType().isDebug -> {
                    com.yahoo.android.yconfig.Environment.DEV
                }
                ECSuperEnvironment.getBuildType().isDogfood -> {
                    com.yahoo.android.yconfig.Environment.STAGING
                }
                else -> {
                    com.yahoo.android.yconfig.Environment.PRODUCTION
                }
            }
        )
        configManager.setMinimumFetchInterval(300000L)
        configManager.setIsDebug(ECSuperEnvironment.getBuildType().isDebug)
        // The registered listener leaves onLoadExperiments, onSetupFinished and onError empty, so
        // none of these events triggers any action here.
        configManager.registerListener(object : ConfigManagerEventListener {
            override fun onLoadExperiments() {}

            override fun onSetupFinished() {}

            override fun onError(error: ConfigManagerError?) {}
        })
        MonocleEnvironment.setConfigManager(configManager)
        // The extra app config delegate is optional; when it is null, nothing extra is registered.
        StoEnvironment.config.extraAppConfigDelegate?.registerExtraAppConfig(configManager)
        // Called last, after the environment, fetch interval, listener, Monocle link and extra
        // config are in place.
        configManager.setup()
    }

    private fun initNPS(context: Context) {
        // Survey setup is skipped when the bucket disables NPS or the URL is blank, meaning empty
        // or only whitespace; otherwise the URL is parsed into the survey config.
        if (!BucketUtils.isEnableNPS()) {
            return
        }

        val npsUrl = BucketUtils.getNpsUrl()
        if (npsUrl.isBlank()) {
            return
        }
        val config = OASurveyConfig.Builder()
            .setSurveyUri(Uri.parse(npsUrl))
            .build()

        OASurveyManager.getInstance().updateConfig(context, config)
    }

    private fun initThreeTen(application: Application) {
        // Initializes ThreeTen with the application.
        AndroidThreeTen.init(application)
    }
}
