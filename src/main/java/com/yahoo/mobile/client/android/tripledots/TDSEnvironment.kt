/*
 * Holds the SDK's process-wide setup. The nested Builder collects the host's dependencies and
 * environment choices and turns them into a Config. setup() stores that Config in configMap under
 * the ConfigProvider for the chosen country and property. Later reads of config look up whichever
 * provider PropertyRegistry currently holds, so that provider decides which Config the rest of the
 * SDK sees. setProperty switches the provider at runtime by driving TDSCoreServiceManager through
 * save, reset, init and connect, and it keeps PropertyRegistry.isPropertySwitching true until the
 * connection succeeds or fails.
 */
package com.yahoo.mobile.client.android.tripledots

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.os.Parcelable
import android.widget.ImageView

import androidx.annotation.MainThread
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.delegation.TDSAbuseReportDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSimpleBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.TDSHttpClientConfiguration
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.parcelize.Parcelize

/**
 * SDK's environment setting.
 */
object TDSEnvironment {

    private var TAG = TDSEnvironment::class.java.simpleName

    /**
     * Holds one Config per ConfigProvider. Builder.setup() fills it, and so does the config getter
     * when a lookup misses.
     */
    private val configMap = mutableMapOf<ConfigProvider, Config>()

    /**
     * Context from [ContextRegistry].
     */
    internal val context: Context
        get() = ContextRegistry.applicationContext

    /**
     * Provide [ConfigProvider].
     * require [PropertyRegistry].
     */
    internal val configProvider: ConfigProvider
        get() = PropertyRegistry.requireConfigProvider()

    /**
     * Provide [Config] by configProvider.
     */
    internal val config: Config
        get() {
            // On a miss the getter builds a Config from a fresh Builder whose missing fields get
            // placeholders, so the result uses BETA, STAGING, PixelFrame and a no-op image loader
            // instead of throwing. Example: setup() with isMultipleProperties true stores a Config
            // under TW/AUCTION. A later setProperty(TW, STOCK) finds no entry for that provider,
            // so the first read here creates and caches the default Config.
            return configMap[configProvider] ?: kotlin.run {
                configMap[configProvider] = Builder().setupMissingFields().createConfig()
                // configProvider is re-read on each access, so this read hits the entry just
                // stored only if PropertyRegistry was not switched in between.
                configMap[configProvider]!!
            }
        }

    /**
     * Get current user profile.
     */
    @MainThread
    fun getCurrentUserProfile(): TDSUserProfile? {
        return UserProfileRegistry.getCurrentUserProfile()
    }

    /**
     * Get current property.
     */
    fun getProperty(): Pair<Country, Property>? {
        // Returns null while no provider is registered. requireProperty below goes through
        // requireConfigProvider instead, so its result type has no null.
        return PropertyRegistry.getCurrentConfigProvider()?.let { ConfigProvider.get(it) }
    }

    internal fun isDebug(): Boolean {
        return "release".lowercase(Locale.getDefault()).contains("debug")
    }

    internal fun isRelease(): Boolean {
        return "release".lowercase(Locale.getDefault()).contains("release")
    }

    /**
     * Provide current property.
     */
    fun requireProperty(): Pair<Country, Property> = ConfigProvider.get(PropertyRegistry.requireConfigProvider())

    /**
     * Update current user profile.
     */
    @MainThread
    fun setCurrentUserProfile(userProfile: TDSUserProfile?) {
        TDSLog.i(TAG, "Update userProfile")
        UserProfileRegistry.updateUserProfile(userProfile)
    }

    /** The current user profile as a property: reads getCurrentUserProfile(), writes setCurrentUserProfile(). */
    var currentUserProfile: TDSUserProfile?
        @JvmName("currentUserProfileValue") get() = getCurrentUserProfile()
        /**
         * The JvmName annotations give Java callers distinct accessor names, because the default
         * getCurrentUserProfile/setCurrentUserProfile signatures would clash on the JVM with the
         * two functions above.
         */
        @JvmName("updateCurrentUserProfile") set(value) = setCurrentUserProfile(value)

    /**
     * Switch to the specific property.
     */
    @Synchronized
    fun setProperty(country: Country, property: Property) {
        // Returns early when the requested pair already matches the registered provider, so
        // repeating the same call does not reset or reconnect the service. With no provider
        // registered yet, the match check is skipped and the switch always runs. @Synchronized
        // locks on the TDSEnvironment object, so concurrent callers run one after another, but the
        // flag is cleared later by the listener, outside that lock.
        if (PropertyRegistry.getCurrentConfigProvider() != null && PropertyRegistry.isMatchCurrentProperty(country to property)) {
            return
        }
        TDSLog.i(TAG, "setProperty: $country $property")
        // The flag is raised before any service work and lowered only by the listener below. It
        // therefore stays true through save, reset, init and the asynchronous connect, including
        // after this method returns.
        PropertyRegistry.isPropertySwitching = true
        // Saving happens while the old provider is still registered, before updateConfigProvider
        // replaces it.
        TDSCoreServiceManager.saveState()
        PropertyRegistry.updateConfigProvider(configProvider = ConfigProvider.get(country, property))
        // reset and getService run after the provider is swapped, so the service obtained next is
        // initialised under the new provider and its Config.
        TDSCoreServiceManager.reset()
        TDSCoreServiceManager.getService().init()
        // The listener ignores unread counts. It only clears the switching flag and unregisters
        // itself, on the first CONNECTED status or on a connection error. Any other status leaves
        // it registered and the flag raised.
        val coreListener = object : TDSCoreListener {
            override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {}
            override fun onTotalUnreadCountReceived(count: Int) {}
            override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
                if (status == TDSConnectionStatus.CONNECTED) {
                    PropertyRegistry.isPropertySwitching = false
                    TDSCoreServiceManager.getService().unregisterCoreListener(this)
                }
            }

            override fun onConnectionError(error: Throwable) {
                PropertyRegistry.isPropertySwitching = false
                TDSCoreServiceManager.getService().unregisterCoreListener(this)
            }
        }
        // The listener is registered before connect() so that a status change raised during the
        // connect call is not missed.
        TDSCoreServiceManager.getService().registerCoreListener(coreListener)
        TDSCoreServiceManager.getService().connect()
    }

    /**
     * Country for Triple Dots.
     */
    @Parcelize
    enum class Country : Parcelable {
        /**
         * TW is the only country and the default that setupMissingFields supplies.
         * ConfigProvider.get pairs it with a Property to form the map key.
         */
        TW,
        ;
    }

    /**
     * Property for Triple Dots.
     */
    @Parcelize
    enum class Property : Parcelable {
        /** @suppress **/
        SUPER_APP,

        /**
         * AUCTION is the property setupMissingFields fills in when none was given. setup() does
         * not call setupMissingFields; it checks country and property instead.
         */
        AUCTION,
        STORE,
        STOCK,
    }

    /** @suppress **/
    data class Config(
        val context: Context,
        val imageLoader: TDSImageLoader,
        val trackingDelegate: TDSTrackingDelegate,
        val behaviorDelegate: TDSBehaviorDelegate,
        val spaceIdMap: Map<TDSScreenName, Long>,
        val userAgent: String,
        val foregroundServiceNotification: Notification? = null,
        val foregroundServiceNotificationChannel: NotificationChannel? = null,
        val apiEnv: ApiEnv,
        val pixelFrameEnv: PixelFrameEnv,
        val imageUploadEnv: ImageUploadEnv,
        val httpClientConfiguration: TDSHttpClientConfiguration? = null,
        val videoComponent: TDSVideoComponent? = null,
        val abuseReportDelegate: TDSAbuseReportDelegate? = null,
        val isMultipleProperties: Boolean = false,
    )

    /**
     * API env for using.
     */
    enum class ApiEnv {
        /** Setup for prod environment. */
        PROD {
            // Each environment overrides the three abstract values below. BETA is both the
            // Builder's initial choice and the fallback for apiEnvironment(null).
            override val papiHost = "https://papi.prod.example/api/"
            override val mapiHost = "https://mapi.prod.example/"
            override val isUsingJuikerProdEnv = true
        },

        /** Setup for prod pre-product environment. */
        PP {
            override val papiHost = "https://papi.pp.example/api/"
            // The PP and BETA MAPI hosts carry an explicit port, while PROD uses the default HTTPS
            // port.
            override val mapiHost = "https://mapi.pp.example:4443/"
            override val isUsingJuikerProdEnv = true
        },

        /** Setup for beta environment. */
        BETA {
            override val papiHost = "https://papi.beta.example/api/"
            override val mapiHost = "https://mapi.beta.example:4443/"
            override val isUsingJuikerProdEnv = false
        },
        ;

        /** PAPI endpoint for using. */
        abstract val papiHost: String

        /** MAPI endpoint for using. */
        abstract val mapiHost: String

        /** Is juiker use prod env. */
        abstract val isUsingJuikerProdEnv: Boolean
    }

    /**
     * PF env for using.
     */
    enum class PixelFrameEnv(val endpoint: String) {
        /** Setup for prod environment. */
        PRODUCTION("https://pixelframe.prod.example"),

        /** Setup for staging environment. */
        STAGING("https://pixelframe.staging.example"),
        /**
         * The Builder starts at STAGING, but pixelFrameEnvironment(null) selects PRODUCTION, so
         * passing null is not the same as never calling that setter.
         */
        ;
    }

    /**
     * Image upload env for using.
     */
    enum class ImageUploadEnv {
        /**
         * PixelFrame is both the Builder default and the fallback for imageUploadEnv(null).
         */
        PixelFrame,
        MAPI,
    }

    /**
     * Builder of [TDSEnvironment].
     * Use it to setup TDS SDK.
     */
    class Builder {

        /**
         * A null field means not set yet; setupMissingFields gives these fields defaults, and
         * createConfig rejects the six required ones if still null. Every setter also accepts
         * null, which clears an earlier value.
         */
        private var context: Context? = null
        private var imageLoader: TDSImageLoader? = null
        private var trackingDelegate: TDSTrackingDelegate? = null
        private var behaviorDelegate: TDSBehaviorDelegate? = null
        private var spaceIdMap: Map<TDSScreenName, Long>? = null
        private var userAgent: String? = null
        private var country: Country? = null
        private var property: Property? = null
        private var foregroundServiceNotification: Notification? = null
        private var foregroundServiceNotificationChannel: NotificationChannel? = null
        /**
         * The enum fields start with a value and their setters turn null into a fallback, so they
         * are never null and createConfig does not check them.
         */
        private var apiEnv: ApiEnv = ApiEnv.BETA
        private var pixelFrameEnv: PixelFrameEnv = PixelFrameEnv.STAGING
        private var imageUploadEnv: ImageUploadEnv = ImageUploadEnv.PixelFrame
        private var httpClientConfiguration: TDSHttpClientConfiguration? = null
        private var videoComponent: TDSVideoComponent? = null
        private var abuseReportDelegate: TDSAbuseReportDelegate? = null
        /**
         * Not stored in Config; setup() copies its level into TDSLog.level.
         */
        private var logLevel: LogLevel = LogLevel.NONE
        /**
         * When true, setup() neither registers the provider nor initialises the core service, so a
         * later setProperty is what makes a provider current.
         */
        private var isMultipleProperties = false

        /**
         * Context for SDK to work normally and avoide memory leak.
         *
         * @param context
         */
        fun context(context: Context?): Builder {
            this.context = context
            return this
        }

        /**
         * ImageLoader for TDS ChatRoom to load image.
         *
         * @param imageLoader
         */
        fun imageLoader(imageLoader: TDSImageLoader?): Builder {
            this.imageLoader = imageLoader
            return this
        }

        /**
         * Third party tracking services for Triple Dots SDK.
         * Implement [TDSTrackingDelegate] to link with your own tracking services.
         *
         * @param trackingDelegate
         */
        fun trackingDelegate(trackingDelegate: TDSTrackingDelegate?): Builder {
            this.trackingDelegate = trackingDelegate
            return this
        }

        /**
         * Customized behaviors by using your APIs.
         * Implement [TDSBehaviorDelegate] to link with your customized behaviors.
         *
         * For example:
         * - Block one user.
         * - Click on user profile.
         *
         * @param behaviorDelegate can not be null. Requires implementation of [TDSBehaviorDelegate].
         */
        fun behaviorDelegate(behaviorDelegate: TDSBehaviorDelegate?): Builder {
            this.behaviorDelegate = behaviorDelegate
            return this
        }

        /**
         * Define spaceId in different screen.
         * example: Profile, Post, StoreChat
         */
        fun spaceIdMap(spaceIdMap: Map<TDSScreenName, Long>?): Builder {
            this.spaceIdMap = spaceIdMap
            return this
        }

        /**
         * User agent of Web link in Triple Dots SDK Module.
         *
         * @param userAgent
         */
        fun userAgent(userAgent: String?): Builder {
            this.userAgent = userAgent
            return this
        }

        /**
         * Country property
         *
         * @param country
         */
        fun country(country: Country?): Builder {
            this.country = country
            return this
        }

        /**
         * SDK property
         *
         * @param property
         */
        fun property(property: Property?): Builder {
            this.property = property
            return this
        }

        /**
         * Custom foreground service notification.
         *
         * @param notification
         */
        fun foregroundServiceNotification(notification: Notification?): Builder {
            this.foregroundServiceNotification = notification
            return this
        }

        /**
         * Custom notification channel for the notification.
         *
         * @param notificationChannel
         */
        fun foregroundServiceNotificationChannel(notificationChannel: NotificationChannel?): Builder {
            this.foregroundServiceNotificationChannel = notificationChannel
            return this
        }

        /**
         * API environment.
         *
         * @param apiEnv
         */
        fun apiEnvironment(apiEnv: ApiEnv?): Builder {
            this.apiEnv = apiEnv ?: ApiEnv.BETA
            return this
        }

        /**
         * PF environment.
         *
         * @param pixelFrameEnv
         */
        fun pixelFrameEnvironment(pixelFrameEnv: PixelFrameEnv?): Builder {
            this.pixelFrameEnv = pixelFrameEnv ?: PixelFrameEnv.PRODUCTION
            return this
        }

        /**
         * Image upload environment.
         *
         * @param imageUploadEnv
         */
        fun imageUploadEnv(imageUploadEnv: ImageUploadEnv?): Builder {
            this.imageUploadEnv = imageUploadEnv ?: ImageUploadEnv.PixelFrame
            return this
        }

        /**
         * HTTP client configuration.
         *
         * @param configuration
         */
        fun httpClientConfiguration(configuration: TDSHttpClientConfiguration?): Builder {
            this.httpClientConfiguration = configuration
            return this
        }

        /**
         * Enable Video feature
         * @param component
         */
        fun videoComponent(component: TDSVideoComponent): Builder {
            // The version check runs before the assignment, so a rejected component leaves any
            // earlier one in place. Example: version 109 throws IllegalStateException, while 110
            // is accepted.
            if (component.version < 110) {
                throw IllegalStateException("Please upgrade video submodule to version >= 110")
            }
            this.videoComponent = component
            return this
        }

        /**
         * Report abuse use case
         * @param delegate report target data & behavior
         */
        fun abuseReportDelegate(delegate: TDSAbuseReportDelegate?): Builder {
            this.abuseReportDelegate = delegate
            return this
        }

        /**
         * Log level. The level lower than log level will be shown. VERBOSE will show all of the log messages.
         *
         * @param logLevel the level of the logger. Default is NONE.
         */
        fun logLevel(logLevel: LogLevel?): Builder {
            this.logLevel = logLevel ?: LogLevel.NONE
            return this
        }

        /**
         * To enable the multiple properties setup.
         *
         * @param isMultipleProperties true means don't auto init TDSCoreServiceManager.
         */
        fun isMultipleProperties(isMultipleProperties: Boolean): Builder {
            this.isMultipleProperties = isMultipleProperties
            return this
        }

        /** @suppress */
        internal fun setupMissingFields(): Builder {
            // Each default applies only while its field is still null, so values set by the caller
            // win. Only the config getter calls this; setup() goes straight to createConfig, so a
            // caller of setup() must supply the required fields.
            if (this.context == null) {
                context(ContextRegistry.applicationContext)
            }
            if (this.country == null) {
                country(Country.TW)
            }
            if (this.property == null) {
                property(Property.AUCTION)
            }
            if (this.imageLoader == null) {
                // The placeholder loader drops every request, so no image reaches the ImageView
                // under a default Config.
                imageLoader(imageLoader = object : TDSImageLoader {
                    override fun loadImage(url: String?, imageView: ImageView, config: TDSImageLoader.Config?, listener: TDSImageLoader.StatusListener?) {
                        // do nothing
                    }
                })
            }
            if (this.trackingDelegate == null) {
                trackingDelegate(object : TDSTrackingDelegate {})
            }
            if (this.behaviorDelegate == null) {
                behaviorDelegate(TDSSimpleBehaviorDelegate())
            }
            if (this.spaceIdMap == null) {
                spaceIdMap(mutableMapOf())
            }
            if (this.userAgent == null) {
                userAgent(userAgent = "CUSTOM USER AGENT")
            }
            return this
        }

        /** @suppress */
        internal fun createConfig(): Config {
            // Each check throws IllegalStateException naming the first missing field, in this
            // order, and the !! reads below rely on these checks having passed. country and
            // property are not part of Config; they only pick the map key in setup().
            check(this.context != null) { "context is missing" }
            check(this.imageLoader != null) { "imageLoader is missing" }
            check(this.trackingDelegate != null) { "trackingDelegate is missing" }
            check(this.behaviorDelegate != null) { "behaviorDelegate is missing" }
            check(this.spaceIdMap != null) { "spaceIdMap is missing" }
            check(this.userAgent != null) { "userAgent is missing" }
            return Config(
                context = this.context!!,
                imageLoader = this.imageLoader!!,
                trackingDelegate = this.trackingDelegate!!,
                behaviorDelegate = this.behaviorDelegate!!,
                spaceIdMap = this.spaceIdMap!!,
                userAgent = this.userAgent!!,
                foregroundServiceNotification = foregroundServiceNotification,
                foregroundServiceNotificationChannel = foregroundServiceNotificationChannel,
                apiEnv = apiEnv,
                pixelFrameEnv = pixelFrameEnv,
                imageUploadEnv = imageUploadEnv,
                httpClientConfiguration = httpClientConfiguration,
                videoComponent = videoComponent,
                abuseReportDelegate = abuseReportDelegate,
                isMultipleProperties = isMultipleProperties,
            )
        }

        /**
         * Major setup for Triple Dots SDK.
         *
         * @throws IllegalStateException
         */
        fun setup() {
            // country and property are checked before createConfig, so a builder missing both
            // country and context reports country first.
            check(this.country != null) { "country is missing" }
            check(this.property != null) { "property is missing" }

            val configProvider = ConfigProvider.get(country!!, property!!)
            val config = createConfig()
            // The Config is stored before the provider is registered, so the config getter finds
            // it instead of building defaults. Calling setup() again for the same pair replaces
            // the stored Config.
            configMap[configProvider] = config

            // Only a weak reference is handed to ContextRegistry, while the Config itself still
            // holds the same context strongly.
            val contextRef = WeakReference(config.context)
            ContextRegistry.setApplicationContextRef(contextRef)
            if (!isMultipleProperties) {
                PropertyRegistry.updateConfigProvider(configProvider = configProvider)
                TDSCoreServiceManager.getService().init()
            }

            // Emoji setup runs on every setup() call, whether or not multiple properties are
            // enabled.
            initEmojiCompat(context = config.context)

            // The level is applied before the summary log, so that summary is filtered by the new
            // level. Anything logged earlier in this call used whatever level TDSLog had before.
            TDSLog.level = logLevel.level
            TDSLog.i(TAG, """
                |TDSEnvironment setup completed.
                |contextRef: $contextRef
                |country: $country
                |property: $property
                |apiEnv: $apiEnv
                |level: ${logLevel.level}
            """.trimMargin())
        }

        private fun initEmojiCompat(context: Context) {
            val authority = "com.google.android.gms.fonts"
            val packageName = "com.google.android.gms"
            val id = "Noto Color Emoji Compat"
            // The request names the downloadable-fonts provider by authority and package and asks
            // it for the emoji font id. The certificate array lets the platform verify that
            // provider's package signature.
            val fontRequest = FontRequest(authority, packageName, id, R.array.com_google_android_gms_fonts_certs)

            // setReplaceAll(true) makes EmojiCompat draw every emoji with the downloaded font, not
            // only those the system font lacks. Both callbacks only log, so a failed font load
            // does not stop setup.
            val config = FontRequestEmojiCompatConfig(context, fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(object : EmojiCompat.InitCallback() {
                    override fun onInitialized() {
                        TDSLog.i(TAG, "EmojiCompat initialized")
                    }

                    override fun onFailed(throwable: Throwable?) {
                        TDSLog.e(TAG, "EmojiCompat initialization failed $throwable")
                        // If throwable is null, the safe call yields null and toString() logs the
                        // text "null".
                        TDSLog.e(TAG, throwable?.getStackTraceString().toString())
                    }
                })
            // Configures the process-wide EmojiCompat instance. The font loads asynchronously and
            // the outcome arrives through the callbacks above.
            EmojiCompat.init(config)
        }
    }

    /**
     * The log level of TDSLog.
     */
    enum class LogLevel(val level: Int) {
        /**
         * VERBOSE's 1 through ERROR's 5 rise with severity, and NONE's 65535 sits above all of
         * them. setup() passes only this Int to TDSLog.level.
         */
        VERBOSE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5),
        NONE(65535),
    }
}
