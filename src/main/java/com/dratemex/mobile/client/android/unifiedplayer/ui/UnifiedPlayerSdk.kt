/*
 * Sets up the video player SDK once per process through a singleton and a background handler
 * thread. init() checks the site id and device type, builds the video config, feature provider,
 * feature manager, SnoopyManager, SkyhighInit and SAPI networking, and then waits. When the
 * feature provider reports finished config, the shared callback runs the rest of setup exactly
 * once: Nielsen, OMSDK, the shared PlayerConfig.DEFAULT and the per-player analytics factory. It
 * then tells the caller's listener. From then on, each new player passes through
 * OathAnalyticsPlayerConfigFactory, which attaches telemetry, OM and Comscore hooks. Failures
 * along the way are sent as coded warnings through SnoopyManager.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.comscore.streaming.StreamingAnalytics
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.dratemex.mobile.client.android.comscore.ComscoreExtent
import com.dratemex.mobile.client.android.comscore.SnoopyEmitter
import com.dratemex.mobile.client.android.nielsen.NielsenAnalytics
import com.dratemex.mobile.client.android.nielsen.NielsenParams
import com.dratemex.mobile.client.android.om.AdSessionWrapperFactory
import com.dratemex.mobile.client.android.om.OMSDK
import com.dratemex.mobile.client.android.om.WhiteList
import com.dratemex.mobile.client.android.om.clientsideom.ClientSideAdSessionWrapperFactory
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.BucketResolver
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator
import com.dratemex.mobile.client.android.videoconfig.AnalyticsConfig
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.yahoo.mobile.client.android.OathVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig
import com.yahoo.mobile.client.android.OathVideoAnalyticsCopy
import com.yahoo.mobile.client.android.analtyics.skyhigh.SkyhighInit
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

import java.util.Locale

class UnifiedPlayerSdk private constructor() {
    private lateinit var context: Context
    private lateinit var oathVideoConfig: OathVideoConfig
    lateinit var featureManager: FeatureManager
    private lateinit var featureProvider: OathFeatureProvider
    private lateinit var snoopyManager: SnoopyManager
    /**
     * Set to true only inside the config-complete callback, never in init(), so isInitialized()
     * stays false until remote config has finished, and repeated init() calls redo the setup until
     * then.
     */
    private var initialized: Boolean
    /**
     * Holds the activated OMSDK object once it is created; stays null while GDPR or the US privacy
     * opt-out blocks it, or when loading fails before assignment.
     */
    private var omSdk: Any? = null
    private lateinit var skyhighInit: SkyhighInit
    private var analyticsConfig: AnalyticsConfig? = null
    /**
     * Set at most once by initializeNielsenSdk; the getter below casts it back and returns null
     * until then.
     */
    private var nielsenSdk: Any? = null
    val nielsenAnalytics: NielsenAnalytics?
        get() = if (nielsenSdk != null) nielsenSdk as NielsenAnalytics else null
    /**
     * Replaced by every init() call, so only the most recent listener is told when setup
     * completes.
     */
    private var configListener: UnifiedPlayerSdkConfigListener? = null
    /**
     * Started in the initializer and never quit; its handler is shared by every SnoopyManager and
     * by the SAPI media item config.
     */
    private val backgroundThread: HandlerThread
    private val backgroundLooper: Looper
    private val handler: Handler
    /**
     * Stays empty until init() accepts its input; warnings raised before that carry the siteId
     * passed by the caller instead.
     */
    private var siteId = ""
    private val configSetupListener: FeatureProvider.ConfigSetupListener
    private val sapiMediaItemProviderConfig: SapiMediaItemProviderConfig = SapiMediaItemProviderConfig.getInstance()
    private val randomGenerator: RandomGenerator = RandomGenerator()

    /**
     * Checks devType before siteId, and failWith throws, so when both are empty only the devType
     * reason with code 29 is reported; the buffer never holds two reasons.
     */
    @Throws(IllegalArgumentException::class)
    private fun validateInput(siteId: String, devType: String) {
        val errorReason = StringBuffer("Failed to load video with reason: ")

        if (TextUtils.isEmpty(devType)) {
            errorReason.append("Invalid devType: ").append(devType)
            failWith(siteId, errorReason.toString(), "29")
        }

        if (TextUtils.isEmpty(siteId)) {
            errorReason.append("Invalid siteId: ").append(siteId)
            failWith(siteId, errorReason.toString(), "28")
        }
    }

    /**
     * Runs for each player. The class lookup detects whether the OMSDK library is present, and the
     * cast requires a VDMSPlayerImpl. Any failure, including a failed cast, is logged with code
     * 37, and the player goes on without OM.
     */
    private fun enableOmSdk(player: VDMSPlayer, playerView: View) {
        try {
            Class.forName("com.dratemex.mobile.client.android.om.OMSDK")
            (player as VDMSPlayerImpl).setIsOmEnabledProvider(IsOMEnabledProviderImpl(featureManager))
            // The enabled-provider is set on every player, but the ad session factories are
            // created only when OMSDK was activated and GDPR does not apply.
            if (OMSDK.isActivated() && !featureManager.isGDPR) {
                AdSessionWrapperFactory.createAdSessionWrapperFactory(player, playerView)
                ClientSideAdSessionWrapperFactory.Companion.createClientSideAdSessionWrapperFactory(player, playerView)
            }
        } catch (e: ClassNotFoundException) {
            logWarning(siteId, e.toString() + " Unable to load OMSDK", "37")
            com.yahoo.mobile.client.share.logging.Log.w(TAG, "OMSDK binary missing", e)
        } catch (e: NoClassDefFoundError) {
            logWarning(siteId, e.toString() + " Unable to load OMSDK", "37")
            com.yahoo.mobile.client.share.logging.Log.w(TAG, "OMSDK binary missing", e)
        } catch (e: Exception) {
            logWarning(siteId, e.toString() + " Unable to load OMSDK", "37")
            com.yahoo.mobile.client.share.logging.Log.w(TAG, "something went wrong while enabling OMSDK", e)
        }

    }

    /**
     * Installed into PlayerRepository once setup completes. Each player gets its own SnoopyManager
     * on the shared background handler, an analytics telemetry listener, OM and Comscore hooks,
     * and OPSS debug text.
     */
    inner class OathAnalyticsPlayerConfigFactory(private val config: OathVideoAnalyticsConfig) : PlayerRepository.PlayerConfigFactory {
        override fun onConfigurePlayer(player: VDMSPlayer, playerView: PlayerView) {
            val snoopyManager = SnoopyManager(config, handler)
            player.addTelemetryListener(OathVideoAnalytics(config, null, snoopyManager))
            enableOmSdk(player, playerView)
            possiblyConfigureComscoreOnPlayer(player)
            playerView.initializeOpss(featureManager.isOPSSEnabled)
            playerView.setOPSSPlayerConfigText(featureManager.getDebugInfo())
            playerView.setOPSSContextConfigText(oathVideoConfig.getDebugInfo())

            // A second, copied analytics listener is attached only when the feature flag routes
            // analytics through player telemetry.
            if (featureManager.isAnalyticsViaPlayerTelemetry) {
                player.addTelemetryListener(OathVideoAnalyticsCopy(config))
            }
        }
    }

    /**
     * Throws if the JSON is malformed; the exception surfaces in the catch of initOmSdk.
     */
    private fun parseOmSdkWhitelist(whitelistData: String): List<String> {
        val whitelist = Gson().fromJson<WhiteList>(whitelistData, WhiteList::class.java)
        return whitelist.omsdkWhitelist
    }

    /**
     * Needs both the remote flag and the crash manager class on the classpath.
     */
    private fun shouldEnableCrashManager(): Boolean {
        if (!featureManager.isCrashManagerEnabled) {
            return false
        }
        val yCrashManagerAvailable = isYCrashManagerAvailable()
        return yCrashManagerAvailable
    }

    /**
     * Returns early when there is no config, Nielsen is disabled, or the app name or id is empty.
     * Otherwise it creates the analytics object only once, with every event logged through the
     * shared NielsenLogListener. A load failure is reported as code 36 without throwing.
     */
    private fun initializeNielsenSdk(analyticsConfig: AnalyticsConfig?) {
        if (analyticsConfig == null || !isNielsenConfigured(analyticsConfig)) {
            Log.d(TAG, "nielsen analytics not initialized")
            return
        }
        Log.d(TAG, "Initialize nielsenSdk")
        if (nielsenSdk == null) {
            try {
                Class.forName("com.dratemex.mobile.client.android.nielsen.NielsenAnalytics")
                val appContext = context.applicationContext
                val params = NielsenParams.builder()
                        .setAppId(analyticsConfig.nielsenAppId)
                        .setAppName(analyticsConfig.nielsenAppName)
                        .setAppVersion(analyticsConfig.nielsenAppVersion)
                        .build()
                val eventListener = NielsenLogListener.Companion.instance
                nielsenSdk = NielsenAnalytics(appContext, params, eventListener)
                Log.d(TAG, "setup nielsen analytics $nielsenSdk")
            } catch (e: Exception) {
                logWarning(siteId, e.toString() + " Unable to load Nielsen", "36")
                warn("Unable to load Nielsen")
                Log.e(TAG, "Nielsen sdk not initialized " + e.message)
            }

        }
    }

    /**
     * Both privacy checks return before anything is created, which leaves omSdk null. Otherwise
     * OMSDK is created and activated once, and then the whitelist is loaded.
     */
    private fun initOmSdk() {
        Log.d(TAG, "Initializing OMSDK")
        if (featureManager.isGDPR) {
            Log.w(TAG, "As per GDPR we are not allowed to share data with thirdparty OMSDK")
            return
        }

        if (featureManager.isCCPAEnabled && featureManager.isSellOptedOut) {
            Log.w(TAG, "As per US Privacy we are not allowed to share data with thirdparty OMSDK")
            return
        }

        val start = System.currentTimeMillis()
        if (omSdk == null) {
            try {
                Class.forName("com.dratemex.mobile.client.android.om.OMSDK")
                omSdk = OMSDK.createAndActivateOMSDK(context.applicationContext)
                // If the whitelist is null or malformed, the exception lands in the catch below
                // after omSdk has already been assigned.
                loadOmSdkWhitelist()
            } catch (e: Exception) {
                logWarning(siteId, e.toString() + " Unable to load OMSDK", "37")
                warn("Unable to load OMSDK")
            }

            Log.d(TAG, "init OMSDK time ms =" + (System.currentTimeMillis() - start))
        }
    }

    /**
     * Detects the optional crash manager library by looking up its class by name.
     */
    private fun isYCrashManagerAvailable(): Boolean {
        var available = false
        try {
            Class.forName("com.yahoo.mobile.client.share.crashmanager.YCrashManager")
            available = true
        } catch (e: ClassNotFoundException) {
        }

        return available
    }

    /**
     * Every warning is tagged with the affected site through WarningParamProvider and is sent
     * through the shared SnoopyManager.
     */
    private fun logWarning(affectedSiteId: String, reason: String, errorCode: String) {
        val warningParamProvider = WarningParamProvider(affectedSiteId)
        val params = warningParamProvider.getDefaultParams()
        // An input rejected by the first init() comes before the SnoopyManager is made: it is not
        // logged, and failWith still throws.
        if (::snoopyManager.isInitialized) snoopyManager.logWarn(params, errorCode, reason)
    }

    private fun warn(reason: String) {
        Log.w(TAG, reason)
    }

    /**
     * Public, so that other code can report and abort in one call; the warning is sent before the
     * IllegalArgumentException is thrown.
     */
    @Throws(IllegalArgumentException::class)
    fun failWith(siteId: String, reason: String, errorCode: String) {
        logWarning(siteId, reason, errorCode)
        throw IllegalArgumentException(reason)
    }

    /**
     * If the percentage cannot be read, code 38 is logged and 100 is used instead; the resolved
     * bucket group is stored on the shared SAPI config.
     */
    private fun configureBucketGroup() {
        var percentSkyhigh: Int
        try {
            percentSkyhigh = sapiMediaItemProviderConfig.adsResolverBucketPercentageSkyhigh
        } catch (e: Exception) {
            logWarning(siteId, e.message ?: "", "38")
            percentSkyhigh = 100
        }

        val bucketGroup = BucketResolver.resolveDistribution(percentSkyhigh, randomGenerator)

        sapiMediaItemProviderConfig.bucketGroup = bucketGroup
    }

    /**
     * Called once remote config has finished and setup has run, or straight away when init() is
     * called after setup is already done.
     */
    interface UnifiedPlayerSdkConfigListener {
        fun onSetupComplete()
    }

    companion object {

        private const val TAG = "UnifiedPlayerSdk"
        /**
         * Created eagerly with the companion, so the background thread starts the first time the
         * class is used.
         */
        private val sharedInstance = UnifiedPlayerSdk()

        fun getInstance(): UnifiedPlayerSdk {
            return sharedInstance
        }
    }

    /**
     * Prepares only the thread, the handler and the config callback; nothing else can be used
     * until init() has run.
     */
    init {
        initialized = false
        backgroundThread = HandlerThread("UnifiedPlayerSdk Background", Process.THREAD_PRIORITY_BACKGROUND)
        backgroundThread.start()
        backgroundLooper = backgroundThread.looper
        handler = Handler(backgroundLooper)
        configSetupListener = object : FeatureProvider.ConfigSetupListener {
            override fun onComplete() {
                Log.d(TAG, "UnifiedPlayerSdk onCompleted entered. getFeatureManager().isConfigFinished()=" + featureManager.isConfigFinished + " !isInitialized=" + !initialized)

                // Both conditions stop the setup from running twice. initialized is set before any
                // step, so a repeated callback is ignored even if a later step throws.
                if (featureManager.isConfigFinished && !initialized) {
                    initialized = true

                    initializeNielsenSdk(analyticsConfig)
                    initOmSdk()
                    // Replaces the SkyhighInit made in init(), using the same context, feature
                    // manager, SnoopyManager and video config.
                    skyhighInit = SkyhighInit(context, featureManager, snoopyManager, oathVideoConfig)

                    // The settings below are written to the shared PlayerConfig.DEFAULT object
                    // itself.
                    val mPlayerConfig = PlayerConfig.DEFAULT

                    // Uses the same site id and log host as the SnoopyManager built in init(), but
                    // the host is read again now that config has finished.
                    val config = OathVideoAnalyticsConfig.builder().setAppName(siteId).setHostName(featureManager.getLogVideoDirectUrl()).build()
                    configPlayerAnalytics(config)

                    mPlayerConfig.setYCrashManagerEnabled(shouldEnableCrashManager())

                    val list = featureManager.surfaceWorkaroundDeviceList
                    mPlayerConfig.setSurfaceWorkaroundDeviceList(list)

                    mPlayerConfig.initializeNtpClock(context, featureManager.ntpServerList)

                    val w3SServiceUrl = featureManager.getW3sServiceUrl()
                    mPlayerConfig.w3ServerUrl = w3SServiceUrl

                    mPlayerConfig.androidSyncOffsetMs = featureManager.androidSyncLatencyOffsetMs
                    mPlayerConfig.setUseServerSync(featureManager.getUseServerSync())

                    // The listener is told only after all player settings are in place.
                    if (configListener != null) {
                        configListener!!.onSetupComplete()
                    }

                    Log.d(TAG, "UnifiedPlayerSdk onCompleted finished")
                }
            }
        }
    }

    /**
     * Stores the context, the analytics config and the listener on every call. Only calls made
     * before setup completes do the work, and an empty siteId or devType throws
     * IllegalArgumentException before any other state is set.
     */
    @Throws(IllegalArgumentException::class)
    fun init(application: Application, siteId: String, devType: String, analyticsConfig: AnalyticsConfig?, unifiedPlayerSdkConfigListener: UnifiedPlayerSdkConfigListener?) {
        Log.e(TAG, "init called")
        this.analyticsConfig = analyticsConfig
        this.context = application
        this.configListener = unifiedPlayerSdkConfigListener
        // Until the config callback sets initialized, a second call rebuilds every object here,
        // including a new feature provider and a new SnoopyManager.
        if (!initialized) {
            validateInput(siteId, devType)

            this.siteId = siteId

            oathVideoConfig = OathVideoConfig(context.applicationContext, 1).apply {
                setAppParameters(siteId, devType)
            }
            // The feature provider receives the shared callback, which finishes setup once its
            // config is ready.
            featureProvider = OathFeatureProvider(context.applicationContext, this.configSetupListener, "vsdk-android", "8.10.7.0")
            featureManager = FeatureManager(context.applicationContext, featureProvider, GoogleApiAvailability.getInstance())

            val builder = OathVideoAnalyticsConfig.builder().setAppName(siteId)
            val config = builder.setHostName(featureManager.getLogVideoDirectUrl()).build()
            // Created here so that warnings can be logged from this point on; logWarning drops any
            // warning raised before it exists.
            snoopyManager = SnoopyManager(config, handler)
            skyhighInit = SkyhighInit(context, featureManager, snoopyManager, oathVideoConfig)

            val packageName = application.applicationContext.packageName
            // Order matters here: SapiOkHttp is initialised from the config instance set up on
            // this line, and the player repository then takes its client.
            sapiMediaItemProviderConfig.init(featureManager, oathVideoConfig,
                    false, "8.10.7.0", handler, packageName, skyhighInit)
            SapiOkHttp.init(SapiMediaItemProviderConfig.getInstance())
            val client = SapiOkHttp.getInstance().client
            PlayerRepository.INSTANCE.setOkHttpClient(client)

            configureBucketGroup()
        } else {
            // Setup has already run, so the listener is answered straight away, and the new siteId
            // and devType are only logged, not applied.
            if (unifiedPlayerSdkConfigListener != null) {
                unifiedPlayerSdkConfigListener.onSetupComplete()
            }
            val message = String.format(Locale.US, "VideoSDK already initialized, trying to re-init with siteId=%s, devType=%s", siteId, devType)
            warn(message)
        }
    }

    /**
     * True only after remote config has finished and the completion callback has run.
     */
    fun isInitialized(): Boolean {
        return initialized
    }

    private fun configPlayerAnalytics(config: OathVideoAnalyticsConfig?) {
        if (config == null) {
            // No analytics config: clear the player config factory.
            PlayerRepository.INSTANCE.setPlayerConfigFactory(null)
        } else {
            PlayerRepository.INSTANCE.setPlayerConfigFactory(OathAnalyticsPlayerConfigFactory(config))
        }
    }

    /**
     * Catches Throwable, so a missing Comscore library is logged as code 39 instead of breaking
     * player setup; errors the extent reports later are logged as code 40.
     */
    fun possiblyConfigureComscoreOnPlayer(player: VDMSPlayer) {
        try {
            if (featureManager.isNewComscoreImplEnabled) {
                ComscoreExtent(player, StreamingAnalytics(), object : SnoopyEmitter() {
                    override fun logSnoopyWarning(comscoreThrowable: Throwable) {
                        logWarning(siteId, comscoreThrowable.toString() + " Exception in ComscoreExtent", "40")
                    }
                })
            }
        } catch (err: Throwable) {
            logWarning(siteId, err.toString() + " Unable to load Comscore analytics", "39")
            Log.w(TAG, "Comscore missing", err)
        }

    }

    private fun applyOmSdkWhitelist(omsdkWhitelist: List<String>) {
        featureManager.setParsedWhitelist(omsdkWhitelist)
    }

    /**
     * Reads the whitelist JSON from remote config, parses it, and hands the list back to the
     * feature manager.
     */
    private fun loadOmSdkWhitelist() {
        Log.d(TAG, "setting up OMSDKWhitelist: ")
        val whitelistData = featureManager.getOmSdkWhitelist()
        val whitelist = parseOmSdkWhitelist(whitelistData!!)
        applyOmSdkWhitelist(whitelist)
    }

    /**
     * A null analyticsConfig makes both the name and the id count as empty, so the result is
     * false.
     */
    private fun isNielsenConfigured(analyticsConfig: AnalyticsConfig?): Boolean {
        return (featureManager.isNielsenEnabled
                && !TextUtils.isEmpty(analyticsConfig?.nielsenAppName) && !TextUtils.isEmpty(analyticsConfig?.nielsenAppId))
    }
}
